/*
 * Adds bottom space under the last row of the order-confirm list so the bottom action bar does not
 * cover it. The bar height comes from a dimension resource.
 */
package com.obvono.biz.order.orderconfirm;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class OrderConfirmItemDecoration extends RecyclerView.ItemDecoration {

    private final ZZAdapter<OrderConfirmWrapper> adapter;
    private final int lastBottomHeight;

    public OrderConfirmItemDecoration(ZZAdapter<OrderConfirmWrapper> adapter) {
        this.adapter = adapter;
        // The pixel height is read once, at construction, through the proxy's application context.
        lastBottomHeight = ProxyFactory.getProxy().getContext()
                .getResources().getDimensionPixelSize(R.dimen.biz_order_cartlist_bottom_action_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);
        // 如果是最后一个item，则需要留出底部操作栏的位置
        int itemCount = adapter.getItemCount();
        // Lists with a single item get no padding. With 5 items, only position 4 gets the bottom
        // offset.
        if (itemCount > 1 && itemCount == position + 1) {
            outRect.bottom = lastBottomHeight;
        }
    }
}
