/*
 * Walks through order confirmation under Robolectric. Each test signs in through
 * AccountTestSupport, opens OrderConfirmActivity for one SKU and waits for the asynchronous price
 * lines. It then taps rows and follows the intents the page starts, into the address list, the buy
 * layer, the coupon and gift-card sheets, payment and pay complete. Robolectric only records
 * started activities, so the test builds each next activity from AccountTestSupport.nextStarted.
 * Price lines are read through priceLine, and results are also checked against the backend's
 * /app/order/idDesc/100 answer.
 */
package com.obvono.biz.order.orderconfirm;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.loginbind.BindPhoneDialogFragment;
import com.obvono.biz.address.addresslist.AddressListActivity;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.pay.payment.PaymentActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.paycompete.PayCompleteActivity;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user without a phone holds a coupon that covers the cheapest goods; the order of it comes to 0, which the
 * confirm page shows and hands to the payment page, is paid by coupon (/pay/bycoupon), reaches pay complete, and that asks to
 * bind a phone. On order confirm, the address row, tapped on a phone's screen, opens the address list and the address
 * chosen there replaces it; the coupon row opens the coupon sheet, and the coupon chosen there sets the price lines; a goods' gift
 * is picked in the buy layer that its row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    /**
     * Uses the account without a phone number, so pay complete asks to bind one.
     */
    @Test
    public void zeroAmountOrderIsPaidByCouponAndAsksForAPhone() throws Exception {
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("nophone@shop.example", "pass1234");
        // The dispatcher starts order confirm for one piece of 3000131; the test takes that intent
        // from nextStarted.
        ZZUIBusDispatcher.openActivityOrderEditBuyItem(3000131, 1); // a desk lamp, 259
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, nextStarted()).setup().get();
        TextView toPay = confirm.findViewById(R.id.biz_order_orderconfirm_price_now_tv);
        String zero = NumberUtils.getPriceWithYuanSigin(0, true);
        // The coupon covers the 259, so the page waits for 0 formatted with the yuan sign.
        AccountTestSupport.await(() -> zero.equals(toPay.getText().toString()));
        assertEquals(zero, toPay.getText().toString());

        // performClick works without a laid-out screen, so this test needs no qualifiers.
        confirm.findViewById(R.id.biz_order_orderconfirm_submit_tv).performClick();
        // ShowTestSupport.await returns the intent that nextStarted yields once the order has been
        // created.
        Intent pay = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, pay.getDoubleExtra("orderAmount", -1), 0);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // On an order of 0, the select button pays by coupon and goes straight on to pay complete.
        payment.findViewById(com.obvono.biz.pay.R.id.biz_pay_payment_action_select_root).performClick();

        Intent done = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        PayCompleteActivity complete = Robolectric.buildActivity(PayCompleteActivity.class, done).setup().get();
        // The bind-phone dialog is looked up on pay complete after it has started.
        assertNotNull(ShowTestSupport.await(() -> ShowTestSupport.fragment(complete.getSupportFragmentManager(), BindPhoneDialogFragment.class)));
        // Logging out keeps the phone-less account from staying signed in for the next test.
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void addressAndCouponAreChangedByTaps() throws Exception {
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        // Creates an address for the signed-in user; a later check looks for its street text on
        // the confirm page after it is picked in the list.
        assertTrue(AccountTestSupport.post(OrderApi.getHttpApiUrl("/me/address/create"), "consignee", "李四", "mobile",
                "13900000009", "province", "2", "city", "201", "district", "20102", "address", "世纪大道2号").contains("\"success\":true"));
        // "buy now" of the sofa, white and small
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("buyType", (byte) 1).putExtra("skuBuy", 3000011).putExtra("skuNum", 1);
        // buyType 1 with skuBuy and skuNum builds a buy-now order without the cart.
        OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The page has loaded once the coupon line shows the default -100.00. priceLine returns
        // null until that line exists, so the comparison stays false in the meantime.
        AccountTestSupport.await(() -> "-100.00".equals(priceLine(screen, "优惠券")));
        ShowTestSupport.settle();

        // Tapping the address name starts AddressListActivity.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_address_tv_name));
        Intent list = AccountTestSupport.nextStarted();
        assertEquals(AddressListActivity.class.getName(), list.getComponent().getClassName());
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, list).setup().get();
        View listScreen = addresses.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(listScreen, "李四"));
        ShowTestSupport.settle();
        // Choosing the new address in the list updates the confirm page's own address views; the
        // test hands no result back itself.
        ShowTestSupport.tap(AccountTestSupport.findText(listScreen, "李四"));
        TextView address = activity.findViewById(R.id.biz_order_orderconfirm_address_tv_address);
        AccountTestSupport.await(() -> address.getText().toString().contains("世纪大道2号"));
        assertTrue(address.getText().toString(), address.getText().toString().contains("世纪大道2号"));

        // The coupon row opens its sheet under the tag "order_coupon_list".
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_ticket_name_tv));
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("order_coupon_list"))
                .getDialog().getWindow().getDecorView();
        // a row tells the use that its coupon allows and the coupon's kind
        assertNotNull(AccountTestSupport.findText(sheet, "满2000减100"));
        assertNotNull(AccountTestSupport.findText(sheet, "满2000可用"));
        // Picks the 50 coupon by its text; the sheet is then closed and the price lines update.
        ShowTestSupport.tap(AccountTestSupport.findText(sheet, "￥50"));
        ShowTestSupport.settle();
        ShowTestSupport.tap(sheet.findViewById(R.id.biz_res_list_dialog_close_iv));
        AccountTestSupport.await(() -> "-50.00".equals(priceLine(screen, "优惠券")));

        assertEquals("-50.00", priceLine(screen, "优惠券"));
        // The payable line now reflects the 50 coupon.
        assertEquals("2949.00", priceLine(screen, "应付金额"));
    }

    /** The bed comes with a pillow; the gift's row opens the buy layer, and the pillow picked there goes with the order, at no price. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void giftPickedInTheBuyLayerGoesWithTheOrder() throws Exception {
        // 3000101 is the bed, whose gift row the test waits for by name.
        OrderConfirmActivity activity = signedInBuyNow(3000101);
        View screen = activity.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "羽绒枕"));
        assertTrue(AccountTestSupport.hasText(screen, "羽绒枕"));
        ShowTestSupport.settle();

        // The gift row's arrow opens the buy layer for the gift.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_next));
        Intent layer = AccountTestSupport.nextStarted();
        assertEquals(BuyConfirmActivity.class.getName(), layer.getComponent().getClassName());
        BuyConfirmActivity buy = Robolectric.buildActivity(BuyConfirmActivity.class, layer).setup().get();
        View layerScreen = buy.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(layerScreen, "灰色"));
        ShowTestSupport.settle();
        // Choosing the colour and confirming in the layer sends the gift's SKU back to the page.
        ShowTestSupport.tap(AccountTestSupport.findText(layerScreen, "灰色"));
        ShowTestSupport.settle();
        ShowTestSupport.tap(buy.findViewById(R.id.biz_resource_bottom_action_confirm_ll_center));
        TextView sku = activity.findViewById(R.id.biz_order_orderconfirm_giftgoods_tv_sku);
        // The gift row then shows colour and size joined by a slash.
        AccountTestSupport.await(() -> "灰色/中号".equals(sku.getText().toString()));
        assertEquals("灰色/中号", sku.getText().toString());

        // Submitting places the order; the payment intent shows that it was created.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_submit_tv));
        Intent pay = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Reads the gift, the placed order's second goods entry, from the first row of
        // /app/order/idDesc/100.
        JSONObject gift = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/100"))).getJSONObject("data")
                .getJSONArray("rows").getJSONObject(0).getJSONArray("goodses").getJSONObject(1).getJSONArray("children").getJSONObject(0);
        assertEquals("3000122", gift.getString("metaSkuId")); // grey, medium
        // The gift is charged nothing.
        assertEquals(0, gift.getDoubleValue("skuPrice"), 0);
    }

    /** The gift-card row lists the user's cards in its sheet; ticking it takes their balance off the sum that the pay page charges. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void giftCardTickedOnTheRowPaysPartOfTheOrder() throws Exception {
        OrderConfirmActivity activity = signedInBuyNow(3000031); // the chair, 999
        View screen = activity.getWindow().getDecorView();
        // The gift-card row is looked up until the page has drawn it.
        AccountTestSupport.await(() -> activity.findViewById(R.id.biz_order_orderconfirm_giftcard_name_tv) != null);
        ShowTestSupport.settle();
        // The payable amount before the card is kept for comparison after the card is ticked.
        double before = Double.parseDouble(priceLine(screen, "应付金额"));

        // The row's price opens the sheet of the user's cards under "order_gift_list"; the sheet
        // only lists them and is closed again.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_giftcard_tv_price));
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("order_gift_list"))
                .getDialog().getWindow().getDecorView();
        assertNotNull(AccountTestSupport.findText(sheet, "NO.80001"));
        ShowTestSupport.tap(sheet.findViewById(R.id.biz_res_list_dialog_close_iv));
        ShowTestSupport.settle();

        // Tapping the row's name ticks the card.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_giftcard_name_tv));
        // The card's balance shows as a -300.00 deduction line, so the payable amount must drop by
        // exactly 300.
        AccountTestSupport.await(() -> "-300.00".equals(priceLine(screen, "礼品卡抵扣")));
        double after = Double.parseDouble(priceLine(screen, "应付金额"));
        assertEquals(before - 300, after, 0);
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_orderconfirm_submit_tv));
        Intent pay = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment page charges the reduced amount.
        assertEquals(after, pay.getDoubleExtra("orderAmount", -1), 0);
        // The backend's stored orderAmount matches it too.
        assertEquals(after, JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/100"))).getJSONObject("data")
                .getJSONArray("rows").getJSONObject(0).getDoubleValue("orderAmount"), 0);
    }

    /** Order confirm of "buy now" of one piece of the SKU, for the signed-in 13800000001. */
    private static OrderConfirmActivity signedInBuyNow(int sku) throws Exception {
        // Each call runs setUp and signs in afresh, so the tests that use it share no state beyond
        // what setUp leaves.
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("buyType", (byte) 1).putExtra("skuBuy", sku).putExtra("skuNum", 1);
        // Returns right after setup; the page loads its prices afterwards, so callers wait before
        // reading them.
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    /** The amount beside a price line's name. */
    private static String priceLine(View screen, String name) {
        // Finds the label by its text and returns null when it is absent, so waits that compare
        // with the result stay false until the line is drawn.
        TextView left = AccountTestSupport.findText(screen, name);
        if (left == null) {
            return null;
        }
        // The amount is the view with this id inside the label's parent, which is the same row.
        TextView right = ((View) left.getParent()).findViewById(R.id.biz_order_confirm_last_right_tv);
        return right.getText().toString();
    }
}
