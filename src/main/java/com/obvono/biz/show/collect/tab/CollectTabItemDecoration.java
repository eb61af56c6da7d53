/*
 * Adds spacing around collection list items and draws a divider above title rows. It decides each
 * case from the wrapper's layout type, which it looks up in the adapter by position. The
 * constructor reads the sizes from dimension resources: a base horizontal margin, twice that below
 * big rows, and half the small offset for gaps between grid cells.
 */
package com.obvono.biz.show.collect.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class CollectTabItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private ZZAdapter<CollectTabWrapper> mAdapter;
    private int mMarginSize;
    private int mSmallMarginSizie;
    private int mLargeMarginSize;

    public CollectTabItemDecoration(Context context, ZZAdapter<CollectTabWrapper> adapter, int resId) {
        super();

        mAdapter = adapter;
        mDivider = ContextCompat.getDrawable(context, resId);
        mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        mLargeMarginSize = mMarginSize * 2;
        // Half the offset goes on each side of a cell, so two neighbouring cells together leave
        // the full offset between them.
        mSmallMarginSizie = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset) / 2;
    }

    /**
     * Returns null when no adapter was given, and callers then skip the item.
     */
    private CollectTabWrapper getItemByPosition(int position) {
        CollectTabWrapper item = null;
        if (mAdapter != null) {
            item = mAdapter.getItem(position);
        }
        return item;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            CollectTabWrapper wrapper = getItemByPosition(parent.getChildAdapterPosition(child));
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop() + params.topMargin - mDivider.getIntrinsicHeight();
            final int bottom = child.getTop() + params.topMargin;

            if (wrapper != null) {
                if (wrapper.getGridOption().getItemType() == R.layout.biz_show_item_title) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);

        CollectTabWrapper wrapper = getItemByPosition(position);
        if (wrapper != null) {
            int itemType = wrapper.getGridOption().getItemType();

            int col = wrapper.option.getMaxColumn();

            // With col 2, position 4 gives 4 % 2 == 0, so it takes the full margin on its left,
            // and position 5 gives 1 == col - 1, so it takes the full margin on its right. With
            // col above 2, middle positions match neither branch and get no offsets.
            if (itemType == R.layout.biz_show_item_home_shelf_goods) {
                // first and last column get the outer margin on their outer side
                if (position % col == 0) {
                    outRect.set(mMarginSize, mSmallMarginSizie, mSmallMarginSizie, mSmallMarginSizie);
                } else if (position % col == col - 1) {
                    outRect.set(mSmallMarginSizie, mSmallMarginSizie, mMarginSize, mSmallMarginSizie);
                }
            } else if (itemType == R.layout.biz_show_item_bigbox || itemType == R.layout.biz_show_item_biggoods) {
                // Big box and big goods rows get no side spacing, only twice the base margin
                // below.
                outRect.set(0, 0, 0, mLargeMarginSize);
            } else if (wrapper.getTitle() != null) {
                // A title wrapper using the title layout gets half the small offset above it,
                // which leaves room for the divider drawn in onDrawOver.
                if (itemType == R.layout.biz_show_item_title) {
                    outRect.set(0, mSmallMarginSizie, 0, 0);
                }
            }
        }
    }
}
