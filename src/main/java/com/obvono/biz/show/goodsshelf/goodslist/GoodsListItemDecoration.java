/*
 * Adds top space above the first row of the goods list and draws a light grey vertical line at the
 * right edge of the children. getItemOffsets always gives position 0 the first-row margin.
 * Position 1 gets it too when item 0 is not a banner. onDrawOver draws the lines, using a height
 * captured once from the first goods item drawn.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemDecorationHelper;

public class GoodsListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 线的画笔
     */
    private final Paint linePaint = new Paint();
    /**
     * recyclerview第一个视图的topMargin
     */
    private final int firstRowTopMargin;
    /**
     * Stays 0 until a goods item is drawn, then keeps that height for all later lines. It is never
     * reset.
     */
    private int viewHeight = 0;
    private ZZBaseAdapter<GoodsListWrapper> adapter;

    public GoodsListItemDecoration(int firstRowTopMargin, ZZBaseAdapter<GoodsListWrapper> adapter) {
        this.firstRowTopMargin = firstRowTopMargin;
        this.adapter = adapter;
        linePaint.setColor(Color.parseColor("#e4e4e4"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        if (itemPosition == 0) {
            outRect.set(0, firstRowTopMargin, 0, 0);
        } else if (itemPosition == 1) {
            //第一个不是banner时 第二个也加topMargin
            GoodsListWrapper wrapper = null;
            if (adapter != null) {
                wrapper = adapter.getItem(0);
            }
            // A null first item gives position 1 no offset. Comparison is against the banner
            // layout id used as the item type.
            if (wrapper != null && wrapper.option.getItemType() != R.layout.biz_show_item_img) {
                outRect.set(0, firstRowTopMargin, 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Each child must carry an Integer item type under id_item_type. The cast unboxes it,
            // so a missing tag fails here.
            int itemType = (int) view.getTag(R.id.id_item_type);
            /**
             * 第一个视图是banner时不画右边竖线
             */
            int viewPos = i;
            if (viewHeight == 0 && itemType == R.layout.biz_show_item_shelfgoods) {
                View child = view.findViewById(R.id.biz_res_item_root);
                if (child != null) {
                    // Prefers the height of the inner root view and falls back to the whole item's
                    // height when that view is absent.
                    viewHeight = child.getHeight();
                } else {
                    viewHeight = view.getHeight();
                }
            }
            boolean drawRight = !(viewPos == 0 && itemType == R.layout.biz_show_item_img);
            if (drawRight) {
                // Every line uses the cached goods height, including lines drawn beside banner
                // children after the first.
                ZZItemDecorationHelper.drawRightLine(c, view, linePaint, viewHeight);
            }
        }
    }
}
