/*
 * Draws the theme's listDivider around every visible child: a horizontal line below each child and
 * a vertical line to its right, both pushed out by mInsets. getItemOffsets reserves mInsets on all
 * four sides of every item, so each line falls inside the spacing between items. The drawable and
 * inset are read once, from ProxyFactory's context, in the constructor. onDrawOver draws nothing
 * when the theme gives no divider drawable.
 */
package com.obvono.biz.show.common.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.proxy.ProxyFactory;

import java.util.List;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private List<GoodsDetailWrapper> mWrapperList;

    private int mInsets;

    public GridDividerDecoration(List<GoodsDetailWrapper> gwl) {
        Context context = ProxyFactory.getContext();
        // The TypedArray is recycled straight after the drawable is read.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        mWrapperList = gwl;

        // Pixel size of the horizontal margin; it is used both as item spacing and as the offset
        // for the lines.
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        drawVertical(c, parent, state);
        drawHorizontal(c, parent);
    }

    /**
     * For a child with bottom 300, no margins, mInsets 16 and a 2px drawable, the line spans 316
     * to 318 and reaches 16px beyond both side edges.
     */
    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (0 == parent.getChildCount()) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - layoutParams.leftMargin;
            final int right = child.getRight() + layoutParams.rightMargin;
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            final int news_right = right + mInsets;
            final int news_left = left - mInsets;

            final int new_top = top + mInsets;
            final int new_bottom = bottom + mInsets;

            mDivider.setBounds(news_left, new_top, news_right, new_bottom);
            mDivider.draw(c);
        }
    }

    /**
     * For a child whose right edge is 200, with mInsets 16, the line starts at 216, is one
     * drawable width wide, and runs 16px above and below the child.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - layoutParams.topMargin;
            final int bottom = child.getBottom() + layoutParams.bottomMargin;

            final int new_left = left + mInsets;
            final int new_right = right + mInsets;

            final int new_top = top - mInsets;
            final int new_bottom = bottom + mInsets;

            mDivider.setBounds(new_left, new_top, new_right, new_bottom);
            mDivider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Equal offsets on every side leave a 2*mInsets gap between neighbours, so a line drawn
        // mInsets past a child's edge sits in the middle of that gap.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
