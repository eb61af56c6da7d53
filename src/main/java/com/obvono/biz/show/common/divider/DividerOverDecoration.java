/*
 * Paints a horizontal divider below each attached child, on top of the children, inset from the
 * list's padded edges by a dimension on each side. The drawable comes from the theme's listDivider
 * attribute or from a given resource id. No item offsets are reserved, so each line lies over
 * whatever is below the child.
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

public class DividerOverDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private Context context;
    // 左右缩进距离
    private int leftRightPadding = R.dimen.activity_horizontal_margin;

    /**
     * When listDivider does not resolve with non-zero data, mDivider stays null and onDrawOver
     * draws nothing.
     */
    public DividerOverDecoration(Context context) {
        this.context = context;
        final TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.listDivider, typedValue, true) && typedValue.data != 0) {
            mDivider = context.getResources().getDrawable(typedValue.resourceId);
        }
    }

    public DividerOverDecoration(Context context, int resId) {
        this.context = context;
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    /**
     * leftRightPadding must be a dimension resource id, because it is passed to
     * getDimensionPixelOffset on every draw.
     */
    public DividerOverDecoration(Context context, int resId, int leftRightPadding) {
        this.context = context;
        this.leftRightPadding = leftRightPadding;
        mDivider = ContextCompat.getDrawable(context, resId);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + context.getResources().getDimensionPixelOffset(leftRightPadding);
        int right = parent.getWidth() - parent.getPaddingRight() - context.getResources().getDimensionPixelOffset(leftRightPadding);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
