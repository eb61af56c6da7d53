/*
 * Draws a divider drawable over the list after its items are drawn, but only above children whose
 * adapter position is listed in specLocations, and never above position 0. The five-argument
 * constructor converts the padding resource to pixels as mInsets. That inset widens the divider on
 * both sides and moves it down from the child's top edge. The other two constructors leave
 * specLocations null and mInsets at 0, so onDrawOver draws nothing for them.
 */
package com.obvono.biz.show.common.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;

public class DividerOverSpecLocationDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Drawable mDivider;

    /**
     * Holds a dimension resource id, not pixels; only the five-argument constructor turns it into
     * pixels.
     */
    private int leftRightPadding = R.dimen.activity_horizontal_margin;
    private Integer[] specLocations;
    ZZBaseAdapter<GoodsDetailWrapper> mAdapter;

    /**
     * Pixel inset from leftRightPadding; it stays 0 unless the five-argument constructor runs.
     */
    private int mInsets;

    public DividerOverSpecLocationDecoration(Context context) {
        this.context = context;
        TypedValue value = new TypedValue();
        // mDivider is only set when the theme resolves listDivider to non-zero data; otherwise it
        // stays null.
        if (context.getTheme().resolveAttribute(android.R.attr.listDivider, value, true) && value.data != 0) {
            mDivider = context.getResources().getDrawable(value.resourceId);
        }
    }

    public DividerOverSpecLocationDecoration(Context context, int drawbleId) {
        this.context = context;
        mDivider = ContextCompat.getDrawable(context, drawbleId);
    }

    /**
     * @param leftRightPadding 左右的padding的大小
     */
    public DividerOverSpecLocationDecoration(Context context,
                                             int drawbleId,
                                             int leftRightPadding,
                                             Integer[] specLocations,
                                             ZZBaseAdapter<GoodsDetailWrapper> adapter) {
        this.context = context;
        this.leftRightPadding = leftRightPadding;
        this.specLocations = specLocations;
        mDivider = ContextCompat.getDrawable(context, drawbleId);
        mAdapter = adapter;
        mInsets = context.getResources().getDimensionPixelOffset(leftRightPadding);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int childCount = parent.getChildCount();
        if (0 == parent.getChildCount() || specLocations == null) {
            return;
        }
        // 只在指定的adapter位置(非首项)上方画分割线
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Matching is by adapter position, so the divider stays with the listed item while the
            // list scrolls.
            final int childPosition = parent.getChildAdapterPosition(child);

            for (int j = 0; j < specLocations.length; j++) {
                final int specLocation = specLocations[j];
                // Position 0 is skipped even if listed; a position listed twice draws the same
                // divider twice.
                if (0 != childPosition && childPosition == specLocation) {
                    drawDivider(c, child);
                }
            }
        }
    }

    private void drawDivider(Canvas c, View child) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int left = child.getLeft() - layoutParams.leftMargin;
        final int right = child.getRight() + layoutParams.rightMargin;
        // With child top 100, bottomMargin 0, mInsets 16 and a 2px drawable, the bounds run from
        // 116 to 118 vertically and are widened 16px past the margins on each side.
        final int top = child.getTop() + layoutParams.bottomMargin;

        final int news_right = right + mInsets;
        final int news_left = left - mInsets;

        final int new_top = top + mInsets;
        final int bottom = new_top + mDivider.getIntrinsicHeight();

        mDivider.setBounds(news_left, new_top, news_right, bottom);
        mDivider.draw(c);

    }
}
