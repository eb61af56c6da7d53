/*
 * Adds a fixed right-hand gap after every item except the last, sized from a dimension resource
 * converted to pixels once in the constructor.
 */
package com.obvono.biz.show.common.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.res.ResUtils;

public class SuiteGoodsColorDivider extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;

    public SuiteGoodsColorDivider(Context ctx, int dimenResId) {
        mVerticalSpaceHeight = ResUtils.getDimensionPixelOffset(ctx, dimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // With 3 items, positions 0 and 1 get the gap and position 2 does not; a single item gets
        // none.
        if (itemCount > 1 && adapterPosition < itemCount - 1) {
            outRect.set(0, 0, mVerticalSpaceHeight, 0);
        }
    }
}
