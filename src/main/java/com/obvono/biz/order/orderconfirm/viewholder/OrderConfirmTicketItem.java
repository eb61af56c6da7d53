/*
 * Shows the discount row of the order confirmation list: the coupon and fee discounts summed into
 * one price, a selection icon when a company discount exists, and an arrow when coupons can be
 * chosen. bindData keeps the bound OrderConfirmInfo in a field that onClick reads later, and
 * setListener makes the price frame the only view wired to onClick. A tap on that frame hands a
 * new list of coupon copies to OrderCouponListFragment and shows it on the activity's fragment
 * manager.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.biz.order.ordercoupon.OrderCouponListFragment;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.number.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderConfirmTicketItem extends ZZBaseItem<OrderConfirmInfo.OrderConfirmInfoGetter> implements View.OnClickListener {

    protected TextView bizOrderOrderconfirmTicketTvPrice;
    protected ImageView bizOrderOrderconfirmTicketIvStatus;
    protected TextView bizOrderOrderconfirmTicketNameTv;
    protected ImageView bizOrderOrderconfirmTicketTvPriceNext;
    protected FrameLayout bizOrderOrderconfirmTicketFlPrice;
    protected TextView bizOrderOrderconfirmTicketDescTv;

    protected View rootView;
    /**
     * Null until the first bindData, so a tap before binding opens nothing.
     */
    private OrderConfirmInfo info;

    public OrderConfirmTicketItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderOrderconfirmTicketTvPrice = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_tv_price);
        bizOrderOrderconfirmTicketIvStatus = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_iv_status);
        bizOrderOrderconfirmTicketNameTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_name_tv);
        bizOrderOrderconfirmTicketTvPriceNext = (ImageView) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_tv_price_next);
        bizOrderOrderconfirmTicketFlPrice = (FrameLayout) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_fl_price);
        bizOrderOrderconfirmTicketDescTv = (TextView) rootView.findViewById(R.id.biz_order_orderconfirm_ticket_desc_tv);
    }

    @Override
    public void setListener() {
        bizOrderOrderconfirmTicketFlPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The VdsAgent call at the start and the SensorsDataAutoTrackHelper call at the end run on
        // every click, whether or not the list opens.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_order_orderconfirm_ticket_fl_price) {
            // Without bound info, or with a null or empty coupon list, the tap does nothing beyond
            // tracking.
            if (info != null && info.orderCouponList != null && info.orderCouponList.size() > 0) {
                // The fragment gets a new list filled with each coupon's copy() result, not
                // info.orderCouponList itself.
                ArrayList<OrderCoupon> orderCouponList = new ArrayList<>();
                for (OrderCoupon orderCoupon : info.orderCouponList) {
                    orderCouponList.add(orderCoupon.copy());
                }
                double needFeeLimit = info.needFeeLimit;
                OrderCouponListFragment couponListFragment = OrderCouponListFragment.newInstance(
                        orderCouponList, info.withOutCouponAndFeeAmount, needFeeLimit);
                ZZActivityViewScreenUtils.trackActivityOrFragment(couponListFragment, null, null);
                FragmentActivity activity = getFragmentActivity();
                // With no activity, or one that is finishing, the fragment is built and tracked
                // but never shown.
                if (activity != null && !activity.isFinishing()) {
                    couponListFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), "order_coupon_list");
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(OrderConfirmInfo.OrderConfirmInfoGetter data, int position) {
        OrderConfirmInfo orderConfirmInfo = data.getOrderConfirmInfo();
        info = orderConfirmInfo;
        // The icon appears only when companyDiscount is set, and useCoupon picks the pressed or
        // normal image; GONE frees its space when there is no company discount.
        if (orderConfirmInfo.companyDiscount != null) {
            bizOrderOrderconfirmTicketIvStatus.setVisibility(View.VISIBLE);
            if (orderConfirmInfo.useCoupon) {
                bizOrderOrderconfirmTicketIvStatus.setImageResource(R.drawable.biz_order_btn_sel_pressed);
            } else {
                bizOrderOrderconfirmTicketIvStatus.setImageResource(R.drawable.biz_order_btn_sel_normal);
            }
        } else {
            bizOrderOrderconfirmTicketIvStatus.setVisibility(View.GONE);
        }

        // The two discounts are added as BigDecimal and turned back into a double for display; for
        // example 5 and 3 give 8.0, which NumberUtils.getPriceWithYuanSigin formats with its flag
        // set to true.
        BigDecimal discount = new BigDecimal(orderConfirmInfo.couponDiscount);
        double doubleValue = discount.add(new BigDecimal(orderConfirmInfo.feeDiscount))
                .doubleValue();
        bizOrderOrderconfirmTicketTvPrice.setText(NumberUtils.getPriceWithYuanSigin(doubleValue, true));

        if (orderConfirmInfo.orderCouponList == null || orderConfirmInfo.orderCouponList.size() <= 0) {
            //invisiable 隐藏掉图标 ，保证布局一致性
            bizOrderOrderconfirmTicketTvPriceNext.setVisibility(View.INVISIBLE);
        } else {
            // The arrow shows under the same non-empty-list condition that lets onClick open the
            // coupon list.
            bizOrderOrderconfirmTicketTvPriceNext.setVisibility(View.VISIBLE);
        }
    }
}
