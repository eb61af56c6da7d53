/*
 * Adds the same bottom gap under every list row: 15dp converted to pixels once, when the
 * decoration is built, using the context from ProxyFactory.
 */
package com.obvono.biz.pay.banklist;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class BankListItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomMargin = DevicesUtils.dip2px(ProxyFactory.getProxy().getContext(), 15);

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        outRect.set(0, 0, 0, bottomMargin);
    }
}
