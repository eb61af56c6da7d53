/*
 * Binds a section title row. initView finds the title and description views, and bindData fills
 * both from the OrderGiftTitle returned by the getter. No click listener is attached, since
 * setListener is empty.
 */
package com.obvono.biz.order.ordergift;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class OrderGiftTitleNewItem extends ZZBaseItem<OrderGiftTitle.OrderGiftTitleGetter> {
    private TextView mTitleTv;
    private TextView mDescTv;

    public OrderGiftTitleNewItem(final FragmentActivity activity, final Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(final View rootView) {
        mTitleTv = rootView.findViewById(R.id.biz_order_item_ordergift_title_new_tv);
        mDescTv = rootView.findViewById(R.id.biz_order_item_ordergift_desc_new_tv);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(final OrderGiftTitle.OrderGiftTitleGetter orderGiftTitle, final int position) {
        OrderGiftTitle mOrderGiftTitle = orderGiftTitle.getOrderGiftTitle();
        mTitleTv.setText(mOrderGiftTitle.title);
        mDescTv.setText(mOrderGiftTitle.desc);

        // Runs after setText on every bind, so the description view's visibility follows the
        // current row's desc when views are recycled.
        TextUtils.setVisibility(mDescTv, mOrderGiftTitle.desc);
    }
}
