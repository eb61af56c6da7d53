/*
 * Fills a payment-result header with the amount, the account nickname and the order number. The
 * constructor reads the screen height and three format strings once. initView sizes the container
 * to a third of that height, and bindData formats the PaymentHeader's payInfo and the account
 * nickname into the three text views.
 */
package com.obvono.biz.pay.common.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.PaymentHeader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class PaymentSuccessItem extends ZZBaseItem<PaymentHeader.PaymentHeaderGetter> {

    protected View rootView;

    protected TextView bizPayPaymentSuccessTvPrice;

    protected TextView bizPayPaymentSuccessTvName;

    protected TextView bizPayPaymentSuccessTvNo;

    protected RelativeLayout bizPayPaymentSuccessRlContainer;

    private final int screenHeight;


    private final String remarkString;

    private final String orderSnString;

    private final String siginSuccess;

    public PaymentSuccessItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // Read once here and reused by initView for every view this item inflates.
        screenHeight = DevicesUtils.getScreenResolution(activity).heightPixels;
        remarkString = activity.getResources().getString(R.string.biz_pay_payment_remark_success1);
        orderSnString = activity.getResources().getString(R.string.biz_pay_payment_no_success);
        siginSuccess = activity.getResources().getString(R.string.biz_pay_payment_sigin_success);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizPayPaymentSuccessTvPrice = rootView.findViewById(R.id.biz_pay_payment_success_tv_price);
        bizPayPaymentSuccessTvName = rootView.findViewById(R.id.biz_pay_payment_success_tv_name);
        bizPayPaymentSuccessTvNo = rootView.findViewById(R.id.biz_pay_payment_success_tv_no);
        bizPayPaymentSuccessRlContainer = this.rootView.findViewById(R.id.biz_pay_payment_success_rl_container);


        ViewGroup.LayoutParams layoutParams = bizPayPaymentSuccessRlContainer.getLayoutParams();
        // Params can be null while the view has no parent, and then the height is left unchanged;
        // otherwise a 1920 px screen gives a 640 px container.
        if (layoutParams != null) {
            layoutParams.height = screenHeight / 3;
        }
    }

    /**
     * No listeners are set, so nothing in this header reacts to taps.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void bindData(PaymentHeader.PaymentHeaderGetter paymentHeaderGetter, int position) {
        PaymentHeader paymentHeader = paymentHeaderGetter.getPaymentHeader();

        // payInfo must be non-null, because both the amount and orderSn are read from it.
        String orderAmountShow = paymentHeader.payInfo.orderAmountShow;
        bizPayPaymentSuccessTvPrice.setText(String.format(siginSuccess, orderAmountShow));
        String NickName = ProxyFactory.getProxy().getAccountManager().getNickName();
        // A null or empty nickname is formatted as an empty string, so the placeholder in
        // remarkString is still filled.
        if (!TextUtils.isEmpty(NickName)) {
            bizPayPaymentSuccessTvName.setText(String.format(remarkString, NickName));
        } else {
            bizPayPaymentSuccessTvName.setText(String.format(remarkString, ""));
        }
        bizPayPaymentSuccessTvNo.setText(String.format(orderSnString, paymentHeader.payInfo.orderSn));
    }
}
