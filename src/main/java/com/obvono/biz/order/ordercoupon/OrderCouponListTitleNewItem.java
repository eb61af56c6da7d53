/*
 * Binds a section title row in the order coupon list. initView caches the title view and the
 * gravity it was inflated with, and bindData sets showName and aligns the text according to
 * alignType.
 */
package com.obvono.biz.order.ordercoupon;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItem;

public class OrderCouponListTitleNewItem extends ZZBaseItem<OrderCoupon> {
    private TextView mTitleTv;
    /**
     * Read in initView before any bind can change it, so rows reused for titles with other align
     * types can be put back.
     */
    private int mDefaultGravity;

    public OrderCouponListTitleNewItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        mTitleTv = view.findViewById(R.id.biz_order_item_ordercoupon_title_new_tv);
        mDefaultGravity = mTitleTv.getGravity();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(OrderCoupon data, int position) {
        mTitleTv.setText(data.showName);
        // AlignType.Center centers the title horizontally and AlignType.Left aligns it left. Any
        // other value restores the gravity the view was inflated with.
        if (data.alignType == OrderCoupon.AlignType.Center) { //居中
            mTitleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (data.alignType == OrderCoupon.AlignType.Left) {
            mTitleTv.setGravity(Gravity.LEFT);
        } else {
            mTitleTv.setGravity(mDefaultGravity);
        }
    }
}
