/*
 * Binds one coupon row: the name, tip and discount text, plus a marker view and bold text while
 * the coupon is selected. A click on the row's root is forwarded with this layout id and the
 * position from the last bind, wrapped in analytics tracking calls.
 */
package com.obvono.biz.order.ordercoupon;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItem;

public class OrderCouponListItem extends ZZBaseItem<OrderCoupon> {
    /**
     * Overwritten on every bindData because the view is reused, so a click reports the row it
     * currently shows.
     */
    private int position;
    protected View rootView;
    protected TextView bizOrderItemOrdercouponNameTv;
    protected TextView bizOrderItemOrdercouponDateTv;
    protected TextView bizOrderItemOrdercouponAmountTv;
    /**
     * Visible only while the bound coupon is selected; otherwise set to GONE so it takes no space.
     */
    protected View bizOrderItemOrdercouponPointView;

    public OrderCouponListItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        this.rootView = root;

        bizOrderItemOrdercouponNameTv = (TextView) root.findViewById(R.id.biz_order_item_ordercoupon_name_tv);
        bizOrderItemOrdercouponAmountTv = (TextView) root.findViewById(R.id.biz_order_item_ordercoupon_amount_tv);
        bizOrderItemOrdercouponDateTv = (TextView) root.findViewById(R.id.biz_order_item_ordercoupon_date_tv);
        bizOrderItemOrdercouponPointView = root.findViewById(R.id.biz_order_item_ordercoupon_point_view);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes this row's layout id so the receiver can tell which kind of row was
                // clicked.
                handleItemClickListener(v, R.layout.biz_order_item_ordercoupon, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(OrderCoupon orderCoupon, int position) {
        this.position = position;

        // Both branches set the marker and both typefaces, so a reused view never keeps the
        // previous row's styling.
        if (orderCoupon.selected) {
            bizOrderItemOrdercouponPointView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bizOrderItemOrdercouponPointView, View.VISIBLE);
            bizOrderItemOrdercouponNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            bizOrderItemOrdercouponAmountTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            bizOrderItemOrdercouponPointView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bizOrderItemOrdercouponPointView, View.GONE);
            bizOrderItemOrdercouponNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bizOrderItemOrdercouponAmountTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }

        // The name, tip and discount text are set on every bind, whatever the selection state.
        bizOrderItemOrdercouponNameTv.setText(orderCoupon.showName);

        bizOrderItemOrdercouponDateTv.setText(orderCoupon.tip);

        bizOrderItemOrdercouponAmountTv.setText(orderCoupon.discountShow);
    }
}
