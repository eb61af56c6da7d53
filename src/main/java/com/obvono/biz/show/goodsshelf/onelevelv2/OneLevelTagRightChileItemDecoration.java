/*
 * Computes item offsets for the right-hand RecyclerView, where banners mix with child items laid
 * out in a two-column grid. For each child item it stores the start of the current run after the
 * last banner in imgStartPos. setMarginForItem then uses the distance from that start to choose
 * left or right column margins and the larger top margin for the first row. Banners get equal side
 * margins, with a larger top margin when they open the list. All sizes come from dimension
 * resources read once in the constructor.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

/**
 * 二级标签网格Margin
 */
public class OneLevelTagRightChileItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int activityMargin;
    private final int bannerActivityMargin;
    private final int centerMargin;
    private final int topBottomMargin;
    private final int topBottomMarginLarge;
    private ZZAdapter<OneLevelTagWrapper> adapter;

    public OneLevelTagRightChileItemDecoration(ZZAdapter<OneLevelTagWrapper> adapter) {
        context = ProxyFactory.getProxy().getContext();
        activityMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_item_margin);
        bannerActivityMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_item_banner_margin);
        centerMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_Item_center_margin);
        topBottomMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_Item_bottom_margin);
        // The grid's outer margin and the top and bottom edges of a run share one size.
        topBottomMarginLarge = activityMargin;

        this.adapter = adapter;
    }

    /**
     * Position of the first child after the most recent banner. It is found by scanning back from
     * the item being measured, so the column parity does not depend on the order items are laid out.
     * Children before any banner count from 0.
     */
    int imgStartPos = 0;

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The deprecated super call zeroes outRect, so item types handled by neither branch get no
        // offsets.
        super.getItemOffsets(outRect, position, parent);
        int itemCount = 0;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
            OneLevelTagWrapper wrapper = adapter.getItem(position);
            OneLevelTagWrapper preWrapper = null;
            if (position > 0) {
                preWrapper = adapter.getItem(position - 1);
            }
            int preItemType = preWrapper != null ? preWrapper.option.getItemType() : 0;
            if (wrapper != null) {
                int type = wrapper.option.getItemType();
                if (type == R.layout.biz_show_item_oneleveltag_new_right_child_item) {
                    imgStartPos = position;
                    while (imgStartPos > 0) {
                        OneLevelTagWrapper scanWrapper = adapter.getItem(imgStartPos - 1);
                        if (scanWrapper != null && scanWrapper.option.getItemType() == R.layout.biz_show_item_oneleveltag_banner) {
                            break;
                        }
                        imgStartPos--;
                    }
                    // Only the final item of the whole adapter gets the larger bottom margin.
                    setMarginForItem(position, itemCount - 1 == position, outRect);
                } else if (type == R.layout.biz_show_item_oneleveltag_banner) {
                    int topMargin = bannerActivityMargin;
                    if (position == 0) {
                        // A banner at the very top gets a fixed 25dp top margin instead of the
                        // banner margin.
                        topMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 25.0f);
                    }
                    outRect.set(bannerActivityMargin, topMargin, bannerActivityMargin, 0);
                }
            }
        }
    }

    /**
     * 设置 ItemMargin
     */
    private void setMarginForItem(int position, boolean isLastPos, Rect outRect) {
        // Even offsets from the run start go in the left column and odd ones in the right.
        // Example: a banner at 0 and children at 1 to 4 in five items. Positions 1 (offset 0) and
        // 2 (offset 1) form the first row and get the large top margin. Position 3 is left with a
        // normal top, and position 4 is right with the large bottom because it is last.
        int calcPos = position - imgStartPos;
        if (calcPos % 2 == 0) {
            //钓正图
            outRect.set(activityMargin, position == imgStartPos ? topBottomMarginLarge : topBottomMargin, centerMargin, isLastPos ? topBottomMarginLarge : topBottomMargin);

        } else {
            //钓副图
            outRect.set(centerMargin, position - imgStartPos == 1 ? topBottomMarginLarge : topBottomMargin, activityMargin, isLastPos ? topBottomMarginLarge : topBottomMargin);
        }
    }
}
