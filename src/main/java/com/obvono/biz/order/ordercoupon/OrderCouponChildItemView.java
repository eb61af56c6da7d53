/*
 * Shows one child coupon's amount used, slogan and tip in three text views inflated from a fixed
 * layout.
 */
package com.obvono.biz.order.ordercoupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.order.R;

public class OrderCouponChildItemView extends LinearLayout {

    protected TextView mChildAmountTv;
    protected TextView mChildNameTv;
    protected TextView mChildDateTv;

    protected View rootView;

    /**
     * Every constructor path ends in init, so the text views are already found before setData can
     * be called.
     */
    public OrderCouponChildItemView(Context context) {
        this(context, null);
    }

    public OrderCouponChildItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrderCouponChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OrderCouponChildItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // View.inflate with this as root attaches the layout as children of this LinearLayout, and
        // initView then looks the text views up inside it.
        initView(inflate(context, R.layout.biz_order_item_ordercoupon_new_child_coupon_item, this));
    }

    public void setData(OrderCoupon orderCoupon) {
        if (orderCoupon != null) {
            // Example: a useThisTime of 12 shows as "￥12"; a null coupon leaves whatever text the
            // views already had.
            mChildAmountTv.setText(String.valueOf("￥" + orderCoupon.useThisTime));
            mChildNameTv.setText(orderCoupon.showCouponSlogan);
            mChildDateTv.setText(orderCoupon.tip);
        }
    }

    private void initView(View v) {
        mChildAmountTv = v.findViewById(R.id.biz_order_item_ordercoupon_child_amount_tv);
        mChildNameTv = v.findViewById(R.id.biz_order_item_ordercoupon_child_name_tv);
        mChildDateTv = v.findViewById(R.id.biz_order_item_ordercoupon_child_date_tv);
    }
}
