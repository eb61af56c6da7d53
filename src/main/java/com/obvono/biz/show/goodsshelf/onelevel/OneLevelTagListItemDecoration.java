/*
 * Adds spacing around tag list cells. The banner gets fixed 16dp sides and top, and tag cells in
 * three columns get a full outer margin at row ends and half margins between columns. Each item's
 * type is read from the adapter, and a flag remembers whether a banner was seen so that column
 * counting can skip it.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class OneLevelTagListItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context = ProxyFactory.getProxy().getContext();
    /**
     * The half margin is derived from this: a 24px side dimension gives 12px gaps between cells
     * and below rows.
     */
    private final int itemBothSideMargin = this.context.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_item_side);
    private final int itemCenterMargin;
    private boolean hasBanner;
    private ZZAdapter<OneLevelTagWrapper> adapter;

    public OneLevelTagListItemDecoration(ZZAdapter<OneLevelTagWrapper> adapter) {
        this.itemCenterMargin = this.itemBothSideMargin / 2;
        this.hasBanner = false;
        this.adapter = adapter;
    }

    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);
        // Without an adapter or an item at the position, the rect stays as the superclass set it.
        if (this.adapter != null) {
            OneLevelTagWrapper wrapper = this.adapter.getItem(position);
            if (wrapper != null) {
                int itemType = wrapper.option.getItemType();
                if (itemType == R.layout.biz_show_item_oneleveltag) {
                    this.setMarginForItem(position, outRect);
                } else if (itemType == R.layout.biz_show_item_oneleveltag_banner) {
                    // Once set, the flag is never cleared; the reformer always puts the banner at
                    // position 0.
                    this.hasBanner = true;
                    outRect.set(DevicesUtils.dip2px(ProxyFactory.getContext(), 16.0F), DevicesUtils.dip2px(ProxyFactory.getContext(), 16.0F), DevicesUtils.dip2px(ProxyFactory.getContext(), 16.0F), this.itemCenterMargin);
                }

            }
        }
    }

    private void setMarginForItem(int position, Rect outRect) {
        int top = 0;
        int currentPosition = position;
        // With a banner at position 0, tag positions shift by one: position 4 becomes 3, and 3 % 3
        // = 0 puts it in the left column.
        if (this.hasBanner) {
            currentPosition = position - 1;
        }

        // Only the first row gets a top gap, and only when there is no banner; with a banner its
        // bottom margin already separates it from the first row.
        if (!this.hasBanner && position < 3) {
            top = this.itemCenterMargin;
        }

        // Column 0 gets the full left margin, column 1 half on each side, column 2 the full right
        // margin; every cell gets a half-margin bottom.
        switch (currentPosition % 3) {
            case 0:
                outRect.set(this.itemBothSideMargin, top, 0, this.itemCenterMargin);
                break;
            case 1:
                outRect.set(this.itemCenterMargin, top, this.itemCenterMargin, this.itemCenterMargin);
                break;
            default:
                outRect.set(0, top, this.itemBothSideMargin, this.itemCenterMargin);
        }

    }
}
