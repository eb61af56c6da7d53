/*
 * Draws order borders over the visible rows of a RecyclerView order list and adds bottom spacing
 * after discount rows. For every attached child, onDrawOver draws a line at its left and right
 * edges, and it draws a bottom line only when the child's islast view tag is true. getItemOffsets
 * asks the adapter for the item at a position, and only discount rows get bottomMargin below them.
 * Paints and sizes are resolved once in the constructor from the context returned by ProxyFactory,
 * and the four coordinate fields are scratch space shared by the draw methods.
 */
package com.obvono.biz.order.orderlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

/**
 * <p/>
 * 为每一个订单画边界 ##############
 * #            #       #          #
 * #            #       #          #
 * #            ##########         #
 * #                               #
 * #                               #
 * ##################################
 */

public final class OrderlistItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to look up items by position for offsets; with a null adapter no offsets are
     * added.
     */
    private final ZZAdapter<OrderlistWrapper> adapter;
    /**
     * 最后一条目之下间距
     */
    private final int bottomMargin;
    /**
     * 右下角缺失的倒三角形的边长
     */
    private final int lackHornRectSize;
    /**
     * Filled with the list background colour, so the triangle it paints hides the corner beneath
     * it.
     */
    private final Paint trianglePaint;
    private final Paint linePaint = new Paint();
    /**
     * Each draw method writes all four coordinates before drawing, so no value carries over
     * between calls.
     */
    private int startX = 0;
    private int startY = 0;
    private int stopX = 0;
    private int stopY = 0;

    public OrderlistItemDecoration(ZZAdapter<OrderlistWrapper> adapter) {
        Context contxet = ProxyFactory.getProxy().getContext();
        trianglePaint = new Paint();
        this.adapter = adapter;
        bottomMargin = contxet.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        lackHornRectSize = DevicesUtils.dip2px(contxet, 10.0F);
        trianglePaint.setColor(contxet.getResources().getColor(R.color.biz_order_orderlist_bkg));
        trianglePaint.setAntiAlias(true);
        linePaint.setColor(contxet.getResources().getColor(R.color.biz_order_orderlist_line));
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only attached children are counted, so lines are drawn just for the rows on screen.
        int count = parent.getChildCount();
        View child;
        boolean isLast;
        for (int i = 0; i < count; i++) {
            child = parent.getChildAt(i);
            isLast = isLast(child);
            this.drawLeftLine(c, child);
            this.drawRightLine(c, child, isLast);
            if (isLast) {
                this.drawBottomLine(c, child);
            }
        }
    }

    private boolean isLast(View child) {
        // A missing or non-Boolean tag counts as false, so untagged rows never get a bottom line.
        Object lastObj = child.getTag(R.id.biz_order_orderlist_islast);
        if (lastObj != null && lastObj instanceof Boolean) {
            return (boolean) lastObj;
        }
        return false;
    }

    private void drawRightLine(Canvas c, View child, boolean isLast) {
        startX = child.getLeft() + child.getWidth();
        // Moved one pixel in so the line stays inside the child, e.g. left 0 and width 1080 put it
        // at x 1079.
        --startX;
        startY = child.getTop();
        stopX = startX;
        stopY = startY + child.getHeight();
        c.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private void drawLeftLine(Canvas c, View child) {
        startX = child.getLeft();
        // Moved one pixel right of the left edge, e.g. left 0 puts the line at x 1.
        ++startX;
        startY = child.getTop();
        stopX = startX;
        stopY = startY + child.getHeight();
        c.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private void drawBottomLine(Canvas c, View child) {
        startX = child.getLeft();
        // Drawn at the child's bottom edge across its full width, e.g. top 500 and height 200 give
        // y 700.
        startY = child.getTop() + child.getHeight();
        stopX = child.getLeft() + child.getWidth();
        stopY = startY;
        c.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    /**
     * With size 30, right edge 1080 and bottom 700 the corners are (1080,670), (1050,700) and
     * (1080,700). The triangle is filled with the background colour and its slanted side is then
     * drawn with the line paint.
     */
    private void drawBottomLackHornRect(Canvas c, View child) {
        startX = child.getLeft() + child.getWidth();
        int top = child.getTop() + child.getHeight();
        startY = top - lackHornRectSize;
        stopX = startX - lackHornRectSize;
        stopY = startY + lackHornRectSize;

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        path.lineTo(startX, stopY);
        path.close();
        c.drawPath(path, trianglePaint);
        c.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);

        // Every row except a discount row keeps zero offsets, so the spacing appears only after
        // each order's total row.
        if (adapter != null) {
            OrderlistWrapper wrapper = adapter.getItem(itemPosition);
            if (wrapper != null) {
                wrapper.getOrderGoods();
                if (wrapper.isOrderDiscountInfo()) {
                    outRect.set(0, 0, 0, bottomMargin);
                }
            }
        }
    }
}
