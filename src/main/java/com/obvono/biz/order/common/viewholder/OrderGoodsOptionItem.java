/*
 * Binds one OrderGoodsOption into a list row by showing its desc text in a single TextView.
 * initView looks the view up, bindData fills it, and there is no listener. It is created by
 * OrderGoodsOptionGroup for the option row layout.
 */
package com.obvono.biz.order.common.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.common.OrderGoodsOption;
import com.obvono.lib.list.item.ZZBaseItem;

public class OrderGoodsOptionItem extends ZZBaseItem<OrderGoodsOption> {
    /**
     * 选项item
     */
    protected View rootView;
    /**
     * Null until initView runs; bindData writes into it, so initView must come first.
     */
    protected TextView bizOrderOrderlistOptionTvName;

    public OrderGoodsOptionItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        bizOrderOrderlistOptionTvName = (TextView) rootView.findViewById(R.id.biz_order_orderlist_option_tv_name);
    }

    @Override
    public void bindData(OrderGoodsOption data, int position) {
        // data must be non-null or this throws; a null desc shows as empty text, since TextView
        // treats null as "".
        bizOrderOrderlistOptionTvName.setText(data.desc);
    }

    /**
     * No click handling, so the row is display only.
     */
    @Override
    public void setListener() {
    }
}
