package com.obvono.biz.order.orderconfirm;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.loginbind.BindPhoneDialogFragment;
import com.obvono.biz.order.R;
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

/**
 * J15–J17, J33: the user without a phone holds a coupon that covers the cheapest goods; the order of it comes to 0, which the
 * confirm page shows and hands to the payment page, is paid by coupon (/pay/bycoupon), reaches pay complete, and that asks to
 * bind a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @Test
    public void zeroAmountOrderIsPaidByCouponAndAsksForAPhone() throws Exception {
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("nophone@shop.example", "pass1234");
        ZZUIBusDispatcher.openActivityOrderEditBuyItem(3000131, 1); // a desk lamp, 259
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, nextStarted()).setup().get();
        View rows = confirm.findViewById(R.id.biz_order_orderconfirm_rcv);
        TextView toPay = (TextView) outside(confirm.getWindow().getDecorView(), R.id.biz_order_orderconfirm_price_now_tv, rows);
        String zero = NumberUtils.getPriceWithYuanSigin(0, true);
        AccountTestSupport.await(() -> zero.equals(toPay.getText().toString()));
        assertEquals(zero, toPay.getText().toString());

        outside(confirm.getWindow().getDecorView(), R.id.biz_order_orderconfirm_submit_tv, rows).performClick();
        Intent pay = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getDoubleExtra("orderAmount", -1), 0);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        outside(payment.getWindow().getDecorView(), com.obvono.biz.pay.R.id.biz_pay_payment_action_select_root,
                payment.findViewById(com.obvono.biz.pay.R.id.biz_pay_payment_rcv)).performClick();

        Intent done = ShowTestSupport.await(AccountTestSupport::nextStarted);
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        PayCompleteActivity complete = Robolectric.buildActivity(PayCompleteActivity.class, done).setup().get();
        assertNotNull(ShowTestSupport.await(() -> ShowTestSupport.fragment(complete.getSupportFragmentManager(), BindPhoneDialogFragment.class)));
        ProxyFactory.getAccountManager().logout();
    }

    /** The page's own view with this id, not a row's of the list (the rows' layouts reuse the page's ids). */
    private static View outside(View v, int id, View list) {
        if (v == list) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = outside(((ViewGroup) v).getChildAt(i), id, list);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
