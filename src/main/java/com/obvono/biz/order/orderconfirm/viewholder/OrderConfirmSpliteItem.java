/*
 * Fills a slot in the order confirmation list without touching any view: initView, setListener and
 * bindData are all empty, so the root view is shown unchanged and the OrderConfirmWrapper passed
 * in is ignored.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.lib.list.item.ZZBaseItem;

/**
 * 描述：订单确认页面的分割组件
 */
public class OrderConfirmSpliteItem extends ZZBaseItem<OrderConfirmWrapper> {
    public OrderConfirmSpliteItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(OrderConfirmWrapper data, int position) {

    }
}
