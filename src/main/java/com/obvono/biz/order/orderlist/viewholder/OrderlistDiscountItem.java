/*
 * Binds one order's price breakdown row in the order list: original price, coupon, promotion
 * deduction, total discount, amount paid, and a confirm-payment area. initView must run before
 * setListener and bindData, because both use the views it looks up. bindData stores the adapter
 * position as a tag on the confirm-payment amount, and onClick passes that view to
 * handleItemClickListener with this row's layout id. The confirm-payment layout is shown only for
 * unpaid orders whose header exists and is not expired.
 */
package com.obvono.biz.order.orderlist.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderDiscountInfo;
import com.obvono.biz.order.orderlist.entity.OrderlistHeader;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 优惠明细
 */
public class OrderlistDiscountItem extends ZZBaseItem<OrderDiscountInfo.OrderDiscountInfoGetter> implements View.OnClickListener {

    /**
     * View references looked up once in initView; they stay null until it runs, so setListener and
     * bindData depend on that call order.
     */
    protected TextView mTotalPriceTv;
    protected TextView mCouponTv;
    //抵扣
    protected TextView mPromotionsTv;
    //总共优惠
    protected TextView mDiscountAllTv;
    //实付
    protected TextView mActualPaymentTv;
    //确认付款显示的金额，红色字体
    protected TextView mActualConfirmPaymentTv;
    //确认付款按钮
    protected LinearLayout mConfirmPaymentLayout;
    protected View rootView;

    public OrderlistDiscountItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        // Each lookup casts to a concrete widget type, so the layout must declare these ids with
        // matching view classes or a ClassCastException follows.
        mTotalPriceTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_total_price_tv);
        mCouponTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_coupon_tv);
        mPromotionsTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_promotions_tv);
        mActualPaymentTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_actual_payment_tv);
        mActualConfirmPaymentTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_actual_confirm_payment_tv);
        mConfirmPaymentLayout = (LinearLayout) this.rootView.findViewById(R.id.biz_order_orderlist_discount_actual_confirm_payment_layout);
        mDiscountAllTv = (TextView) this.rootView.findViewById(R.id.biz_order_orderlist_discount_all_tv);
    }

    @Override
    public void setListener() {
        // Only the confirm-payment amount text gets a listener; the surrounding confirm-payment
        // layout has none of its own.
        mActualConfirmPaymentTv.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderDiscountInfo.OrderDiscountInfoGetter orderDiscountInfoGetter, int position) {
        //设置tag
        mActualConfirmPaymentTv.setTag(position);
        // The coupon, promotion and total-discount lines pass the same string to both
        // TextUtils.setText and TextUtils.setVisibility, while the original price and paid amount
        // only get text.
        OrderDiscountInfo orderDiscountInfo = orderDiscountInfoGetter.getOrderDiscountInfo();
        TextUtils.setText(mTotalPriceTv, orderDiscountInfo.getOrderOriginalpriceShow());
        TextUtils.setText(mCouponTv, orderDiscountInfo.getOrderCouponUseShow());
        TextUtils.setVisibility(mCouponTv, orderDiscountInfo.getOrderCouponUseShow());
        TextUtils.setText(mPromotionsTv, orderDiscountInfo.getOrderDiscountUseShow());
        TextUtils.setVisibility(mPromotionsTv, orderDiscountInfo.getOrderDiscountUseShow());
        TextUtils.setText(mDiscountAllTv, orderDiscountInfo.getAllDiscountUseShow());
        TextUtils.setVisibility(mDiscountAllTv, orderDiscountInfo.getAllDiscountUseShow());
        TextUtils.setText(mActualPaymentTv, orderDiscountInfo.getOrderPayPriceShow());
        // The confirm-payment layout is only touched when a header is present; with a null header
        // its visibility is left unchanged by this bind.
        OrderlistHeader orderlistHeader = orderDiscountInfo.getOrderlistHeader();
        if (orderlistHeader != null) {
            //ORDER_TYPE_NOPAY：待付款
            if (orderDiscountInfo.getOrderType() == OrderExtConstants.ORDER_TYPE_NOPAY) {
                //在同时满足待支付 过期的时候，
                // 不展示实际支付和确认支付
                if (orderlistHeader.isExpired) {
                    //已经失效不展示确认支付
                    mConfirmPaymentLayout.setVisibility(View.GONE);
                    // Each setVisibility call is mirrored by VdsAgent.onSetViewVisibility with the
                    // same value, a pattern repeated throughout these items.
                    VdsAgent.onSetViewVisibility(mConfirmPaymentLayout, View.GONE);
                } else {
                    mConfirmPaymentLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mConfirmPaymentLayout, View.VISIBLE);
                }
            } else {
                // Any order type other than ORDER_TYPE_NOPAY never shows the confirm-payment
                // button.
                mConfirmPaymentLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mConfirmPaymentLayout, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The VdsAgent and SensorsDataAutoTrackHelper calls bracket the real handling, which
        // forwards the clicked view, carrying the position tag set in bindData, together with this
        // row's layout id.
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_order_item_orderlist_discount);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
