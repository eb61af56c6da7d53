/*
 * Drives OrderListActivity against the test backend through AccountTestSupport. order() resets the
 * backend, signs in, posts an order to the first address and returns its number. list(type) then
 * opens the list whose kind the intent's type picks (100 is the unpaid list, 200 the paid list).
 * Rows load asynchronously, so each test polls the adapter or the screen with await, lays the
 * RecyclerView out by hand where it needs child views, then clicks buttons and checks the dialogs,
 * the started intents and the backend's own lists.
 */
package com.obvono.biz.order.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.ordercomment.OrderCommentActivity;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.pay.payment.PaymentActivity;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.utils.number.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cancelling an unpaid order from the unpaid list (/order/cancle) takes it off the list and off the backend's
 * unpaid orders. The buttons of the lists, tapped on a phone's screen: an unpaid order is paid again, a paid goods'
 * receipt is confirmed and it is then shared.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void cancelledOrderLeavesTheUnpaidList() throws Exception {
        // The order has to exist before list() runs, because setup() starts the activity and its
        // first load.
        order("skuBuy", "3000131", "skuBuyNum", "1");
        OrderListActivity activity = list(100);
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // One order of one goods gives three rows, header, goods and totals, matching what
        // OrderListReformerTest expects for an unpaid order.
        assertEquals(3, list.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no children, and getChildAt(0) below
        // would be null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.biz_order_orderlist_header_cancel_img).performClick();
        // Idling the main looper lets the pending fragment transaction commit. Without it
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CancelOrderDialog");
        // The view with id cancel_btn carries the confirm-cancel label, so the assertion checks
        // the label before clicking to make sure it is the confirming action.
        TextView yes = alert.getDialog().findViewById(R.id.lib_widget_alertdialog_tv_cancel_btn);
        assertEquals(activity.getString(R.string.biz_order_orderlist_alert_confirm_cancel), yes.getText().toString());
        yes.performClick();
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        // The backend's unpaid list is queried directly, to prove the cancel reached the server
        // and not only the adapter.
        assertEquals(0, JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/100")))
                .getJSONObject("data").getJSONArray("rows").size());
    }

    /**
     * The qualifier fixes a phone-sized screen of 411 by 891 dp for the taps on laid-out views.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ordersArePaidAgainConfirmedAndShared() throws Exception {
        // The order number is kept so the payment intent can be checked against it.
        String sn = order("skuBuy", "3000131", "skuBuyNum", "1");
        OrderListActivity unpaid = list(100);
        // ShowTestSupport.await returns the view once it exists, and settle runs before the tap.
        View payAgain = ShowTestSupport.await(() -> unpaid.findViewById(R.id.biz_order_orderlist_discount_actual_confirm_payment_tv));
        ShowTestSupport.settle();
        ShowTestSupport.tap(payAgain);
        ShowTestSupport.settle();
        // Paying again must open PaymentActivity for this same order, passed as the orderSn extra.
        Intent pay = AccountTestSupport.nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(sn, pay.getStringExtra("orderSn"));

        // A second activity opens the paid list, type 200. Its confirm-shipping button is found by
        // its label, not by an id.
        OrderListActivity paid = list(200);
        View screen = paid.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, paid.getString(R.string.biz_order_orderlist_confirm_shipping)));
        ShowTestSupport.settle();
        ShowTestSupport.tap(AccountTestSupport.findText(screen, paid.getString(R.string.biz_order_orderlist_confirm_shipping)));
        // Tapping confirm shipping shows ConfirmGoodsDialog, and its confirm button sends the
        // receipt.
        DialogFragment sure = (DialogFragment) paid.getSupportFragmentManager().findFragmentByTag("ConfirmGoodsDialog");
        ShowTestSupport.tap(sure.getDialog().findViewById(R.id.lib_widget_alertdialog_tv_confirm_btn));
        // Once the receipt goes through, the row shows the share label, so waiting for that label
        // means the confirm finished.
        String share = paid.getString(R.string.biz_order_orderlist_look_comment_soon);
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, share));
        // the only goods of the paid order is received: the order is done
        assertEquals(0, JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/200")))
                .getJSONObject("data").getJSONArray("rows").size());

        // Share opens OrderCommentActivity.
        ShowTestSupport.tap(AccountTestSupport.findText(screen, share));
        Intent comment = AccountTestSupport.nextStarted();
        assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
    }

    /** An order of a suite is listed: the suite's row at what the suite cost (it read ¥0), then its goods. */
    @Test
    public void orderOfASuiteIsListed() throws Exception {
        // A suite is ordered by suiteId and suiteBuyNum instead of the skuBuy pair.
        order("suiteId", "5001", "suiteBuyNum", "1");
        OrderListActivity activity = list(100);
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // the order's header, the suite, its two goods
        assertEquals(R.layout.biz_order_item_orderlist_suite, list.getAdapter().getItemViewType(1));
        assertEquals(R.layout.biz_order_item_orderlist_goods_new, list.getAdapter().getItemViewType(2));
        assertEquals(R.layout.biz_order_item_orderlist_goods_new, list.getAdapter().getItemViewType(3));
        // the order holds the suite alone: its goods' sum is the suite's price
        double paid = ((ZZBaseAdapter<OrderlistWrapper>) list.getAdapter()).getItem(4).getOrderDiscountInfo().orderOriginalprice;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView price = list.getChildAt(1).findViewById(R.id.biz_order_orderlist_suite_tv_price);
        // The text must start with the formatted price followed by a space. The message argument
        // prints the actual text on failure.
        assertTrue(price.getText().toString(), price.getText().toString().startsWith(NumberUtils.getPriceWithYuanSigin(paid, true) + " "));
    }

    /** 13800000001, signed in on a fresh backend, orders to the first address: the order's number. */
    private static String order(String... goods) throws Exception {
        // Each call resets the backend first, so every test starts from fresh data and signs in
        // again.
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        String addressId = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/me/addresses/api2")))
                .getJSONArray("rows").getJSONObject(0).getString("addressId");
        // copyOf pads the goods array with two nulls, which are then filled with the address key
        // and value. Parameters alternate key and value, for example skuBuy, 3000131, skuBuyNum,
        // 1, addressID, the address id.
        String[] params = java.util.Arrays.copyOf(goods, goods.length + 2);
        params[goods.length] = "addressID";
        params[goods.length + 1] = addressId;
        // The new order's number is read from data.orderSN.
        return JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/do"), params))
                .getJSONObject("data").getString("orderSN");
    }

    private static OrderListActivity list(int type) {
        // setup() runs the activity through create, start and resume, so loading has already begun
        // when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }
}
