/*
 * Renders the payment-page header: order title, number and amount, a background one third of the
 * screen tall, a remark, a tag image, and either the method-selection area or the failure area.
 * initView must run before setListener and bindData, because both use the views it finds. bindData
 * fills those views from the PaymentHeader returned by the getter. Tapping the order number copies
 * it to the clipboard and shows a toast; taps on the failure call and contact areas go to
 * handleItemClickListener, with the list position as the view tag.
 */
package com.obvono.biz.pay.common.viewholder;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.PaymentHeader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class PaymentHeaderItem extends ZZBaseItem<PaymentHeader.PaymentHeaderGetter> implements View.OnClickListener {

    protected View rootView;

    protected LinearLayout bizPayPaymentHeaderLlSelect;
    protected LinearLayout bizPayPaymentHeaderLlFail;

    protected TextView bizPayPaymentHeaderTvTitle;
    protected TextView bizPayPaymentHeaderTvNo;
    protected TextView bizPayPaymentHeaderTvPrice;

    protected RelativeLayout bizPayPaymentHeaderRlBkg;
    protected TextView bizPayPaymentHeaderTvRemark;
    protected ImageView bizPayPaymentHeaderIvTag;
    protected TextView bizPayPaymentHeaderTvNokey;
    protected TextView mFailInfoTv;
    private LinearLayout mFailCallLayout;
    private LinearLayout mFailContactLayout;

    /**
     * Read once from the activity's screen resolution in the constructor, and used to size the
     * background.
     */
    private final int screenHeight;

    public PaymentHeaderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        DisplayMetrics resolution = DevicesUtils.getScreenResolution(activity);
        screenHeight = resolution.heightPixels;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;

        bizPayPaymentHeaderTvTitle = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_tv_title);
        bizPayPaymentHeaderTvNo = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_tv_no);
        bizPayPaymentHeaderTvPrice = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_tv_price);
        bizPayPaymentHeaderRlBkg = (RelativeLayout) rootView.findViewById(R.id.biz_pay_payment_header_rl_bkg);
        bizPayPaymentHeaderTvRemark = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_tv_remark);
        bizPayPaymentHeaderIvTag = (ImageView) rootView.findViewById(R.id.biz_pay_payment_header_iv_tag);
        bizPayPaymentHeaderLlSelect = (LinearLayout) rootView.findViewById(R.id.biz_pay_payment_header_ll_select);
        bizPayPaymentHeaderLlFail = (LinearLayout) rootView.findViewById(R.id.biz_pay_payment_header_ll_fail);
        bizPayPaymentHeaderTvNokey = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_tv_nokey);
        mFailCallLayout = (LinearLayout) rootView.findViewById(R.id.biz_pay_payment_header_ll_fail_call_layout);
        mFailContactLayout = (LinearLayout) rootView.findViewById(R.id.biz_pay_payment_header_ll_fail_contact_layout);
        mFailInfoTv = (TextView) rootView.findViewById(R.id.biz_pay_payment_header_ll_fail_info_tv);

        ViewGroup.LayoutParams layoutParams = bizPayPaymentHeaderRlBkg.getLayoutParams();
        if (layoutParams != null) {
            //三分之一屏幕高度
            int height = screenHeight / 3;
            layoutParams.height = height;
        }

    }

    @Override
    public void setListener() {
        mFailCallLayout.setOnClickListener(this);
        mFailContactLayout.setOnClickListener(this);
        bizPayPaymentHeaderTvNo.setOnClickListener(this);
    }


    @Override
    public void bindData(PaymentHeader.PaymentHeaderGetter value, int position) {
        // Tags the two failure-action views with the list position before their clicks reach
        // handleItemClickListener.
        mFailCallLayout.setTag(position);
        mFailContactLayout.setTag(position);

        PaymentHeader header = value.getPaymentHeader();

        // Exactly one of the selection area and the failure area is visible.
        if (header.isFail) {
            bizPayPaymentHeaderLlSelect.setVisibility(View.GONE);
            bizPayPaymentHeaderLlFail.setVisibility(View.VISIBLE);
        } else {
            bizPayPaymentHeaderLlSelect.setVisibility(View.VISIBLE);
            bizPayPaymentHeaderLlFail.setVisibility(View.GONE);
        }

        bizPayPaymentHeaderTvTitle.setText(header.title);

        if (header.payInfo != null) {
            bizPayPaymentHeaderTvNo.setText(header.payInfo.orderSnShow);
            bizPayPaymentHeaderTvPrice.setText(header.payInfo.orderAmountShow);
            // An amount of 10000 or more selects the alternate contact tip; for example, 9999
            // shows the normal text and 10000 the alternate.
            int tipResId = header.payInfo.orderAmount >= 10000 ? R.string.biz_pay_payment_fail_info_contact_super : R.string.biz_pay_payment_fail_info_contact;
            mFailInfoTv.setText(tipResId);
        } else {
            // On this path the failure tip is left unchanged.
            bizPayPaymentHeaderTvNo.setText(null);
            bizPayPaymentHeaderTvPrice.setText(null);
        }

        // The empty-state text depends on the presell flag, and falls back to the normal wording
        // when there is no payInfo.
        if (header.payInfo != null && header.payInfo.isPresell) {
            bizPayPaymentHeaderTvNokey.setText(R.string.biz_pay_payment_no_presell);
        } else {
            bizPayPaymentHeaderTvNokey.setText(R.string.biz_pay_payment_no_item);
        }
        // header.bkg must be a valid drawable resource id.
        bizPayPaymentHeaderRlBkg.setBackgroundResource(header.bkg);
        bizPayPaymentHeaderTvRemark.setText(header.remark);

        // header.tag must be a valid drawable id, because getDrawable throws for an unknown id.
        bizPayPaymentHeaderIvTag.setImageDrawable(ProxyFactory.getContext().getResources().getDrawable(header.tag));

    }


    @Override
    public void onClick(View view) {
        //是否为 复制功能
        boolean isCopyed = copyOrderNum(view);
        if (isCopyed) {
            return;
        }
        handleItemClickListener(view, R.layout.biz_pay_item_payment_header);
    }


    /**
     * 复制订单编号功能
     *
     * @param view
     * @return 是否为复制功能
     */
    private boolean copyOrderNum(View view) {
        if (view != bizPayPaymentHeaderTvNo) {
            return false;
        }
        //复制
        String orderNum = bizPayPaymentHeaderTvNo.getText().toString();

        // The shown text may include the label; every occurrence is removed so that, for example,
        // "订单编号：123" copies "123".
        if (!TextUtils.isEmpty(orderNum) && orderNum.contains("订单编号：")) {
            orderNum = orderNum.replace("订单编号：", "");
        }
        // Empty text is copied as it is.
        DevicesUtils.copy2Clipboard(ProxyFactory.getContext(), orderNum);
        //显示toast
        ToastUtils.showToast(ProxyFactory.getContext(), R.string.biz_pay_payment_order_num_copy, true);
        return true;
    }

}
