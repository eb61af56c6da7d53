package com.obvono.biz.pay.payment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.constants.PayApi;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.ShowTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On the pay screen a pay way and the pay button, tapped on a phone's screen, start that way's payment; WeChat's
 * billing stand-in (no client, then its QR code left unpaid) leaves the order unpaid, in the unpaid list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentActivityTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void aTappedPayWayLeavesTheOrderUnpaid() throws Exception {
        String addressId = JSON.parseObject(AccountTestSupport.post(PayApi.getHttpApiUrl("/me/addresses/api2")))
                .getJSONArray("rows").getJSONObject(0).getString("addressId");
        JSONObject order = JSON.parseObject(AccountTestSupport.post(PayApi.getHttpApiUrl("/app/order/do"), "skuBuy", "3000131",
                "skuBuyNum", "1", "addressID", addressId)).getJSONObject("data");
        // as order confirm opens it after the order is made
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("orderSn", order.getString("orderSN")).putExtra("orderId", order.getString("orderID"))
                .putExtra("orderAmount", 259.0);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "微信支付"));
        ShowTestSupport.settle();

        ShowTestSupport.tap(AccountTestSupport.findText(screen, "微信支付"));
        ShowTestSupport.tap(activity.findViewById(R.id.biz_pay_payment_action_select_tv_pay));
        DialogFragment qrCode = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QRCodePayFragmentDialog");
        assertTrue(qrCode != null);
        // the code is not paid; the user closes it
        qrCode.getDialog().cancel();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "支付失败"));
        assertTrue(AccountTestSupport.hasText(screen, "支付失败"));

        // still in the unpaid list
        assertTrue(AccountTestSupport.post(PayApi.getHttpApiUrl("/app/order/idDesc/100")).contains(order.getString("orderSN")));
    }

    /**
     * A presell's deposit, as its confirm opens the pay screen, left unpaid and given up: the unpaid list that opens holds
     * it at its deposit (it read 暂无待付款的订单).
     */
    @Test
    public void aDepositGivenUpIsAnUnpaidOrder() throws Exception {
        ZZUIBusDispatcher.gotoPayPresell("实木摇椅预售", "7001", 50);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, AccountTestSupport.nextStarted()).setup().get();
        View screen = activity.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "微信支付"));
        ShowTestSupport.settle();
        ShowTestSupport.tap(AccountTestSupport.findText(screen, "微信支付"));
        ShowTestSupport.tap(activity.findViewById(R.id.biz_pay_payment_action_select_tv_pay));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QRCodePayFragmentDialog")).getDialog().cancel();
        activity.onBackPressed();
        DialogFragment leave = ShowTestSupport.await(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("payment_activity"));
        ShowTestSupport.tap(leave.getDialog().findViewById(R.id.lib_widget_alertdialog_tv_cancel_btn));

        OrderListActivity unpaid = Robolectric.buildActivity(OrderListActivity.class, AccountTestSupport.nextStarted()).setup().get();
        View list = unpaid.getWindow().getDecorView();
        AccountTestSupport.await(() -> AccountTestSupport.hasText(list, "实木摇椅预售"));
        assertTrue(AccountTestSupport.hasText(list, "实木摇椅预售"));
        assertTrue(AccountTestSupport.hasText(list, "实付：¥50"));
    }
}
