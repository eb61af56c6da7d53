/*
 * Static helpers that draw one separator line for a child view onto a canvas. They use getLeft and
 * getTop, which are relative to the parent, so the canvas must use the parent's coordinates, as in
 * a list item decoration. Short overloads pass zero offsets down to the full versions, which apply
 * them to the start and end points.
 */
package com.obvono.lib.list.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class ZZItemDecorationHelper {

    /**
     * Only MarginLayoutParams add a margin, so the line sits below the margin. For example, top 0,
     * height 50 and bottomMargin 10 give y 60, drawn from left to left plus width.
     */
    public static void drawBottomLineWithMargin(Canvas c, View view, Paint paint) {
        int left = view.getLeft();
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }

        int h = view.getTop() + view.getHeight() + bottomMargin;
        int w = view.getLeft() + view.getWidth();
        c.drawLine(left, h, w, h, paint);
    }

    /**
     * endOffset becomes endYOffset, which moves only the end point vertically, so a non-zero value
     * tilts the line.
     */
    public static void drawBottomLine(Canvas c, View view, Paint paint, int endOffset) {
        drawBottomLine(c, view, paint, 0, 0, 0, endOffset);
    }

    public static void drawBottomLine(Canvas c, View view, Paint paint) {
        drawBottomLine(c, view, paint, 0);
    }

    public static void drawTopLine(Canvas c, View view, Paint paint) {
        drawTopLine(c, view, paint, 0);
    }

    /**
     * endOffset shifts only the end y, while the start stays at the view's top edge.
     */
    public static void drawTopLine(Canvas c, View view, Paint paint, int endOffset) {
        int left = view.getLeft();
        int top = view.getTop();

        int w = view.getLeft() + view.getWidth();
        c.drawLine(left, top, w, top + endOffset, paint);
    }

    /**
     * The start offsets move the start point and endXOffset extends the right end. endYOffset is
     * measured from the start y, so the end y is top + height + startYOffset + endYOffset.
     */
    public static void drawBottomLine(Canvas c, View view, Paint paint, int startXOffset, int endXOffset, int startYOffset, int endYOffset) {
        int left = view.getLeft() + startXOffset;
        int top = view.getTop() + view.getHeight() + startYOffset;

        int w = view.getLeft() + view.getWidth() + endXOffset;
        c.drawLine(left, top, w, top + endYOffset, paint);
    }

    public static void drawRightLine(Canvas c, View view, Paint paint) {
        drawRightLine(c, view, paint, 0, 0, 0, 0);
    }

    public static void drawRightLine(Canvas c, View view, Paint paint, int endOffset) {
        drawRightLine(c, view, paint, 0, 0, 0, 0, endOffset);
    }

    public static void drawRightLine(Canvas c, View view, Paint paint, int startXOffset, int endXOffset, int startYOffset, int endYOffset) {
        // The default vertical length is the view's height.
        drawRightLine(c, view, paint, startXOffset, endXOffset, startYOffset, endYOffset, view.getHeight());
    }

    public static void drawRightLine(Canvas c, View view, Paint paint, int startXOffset, int endXOffset, int startYOffset, int endYOffset, int height) {
        // Subtracting 1 keeps the line on the last pixel column inside the view: left 10 and width
        // 100 give x 109. The end x is left + endXOffset, so a non-zero endXOffset tilts the line.
        int left = view.getLeft() + view.getWidth() - 1 + startXOffset;
        int top = view.getTop() + startYOffset;
        c.drawLine(left, top, left + endXOffset, top + height + endYOffset, paint);
    }

    public static void drawLeftLine(Canvas c, View view, Paint paint) {
        drawLeftLine(c, view, paint, 0, 0);
    }

    public static void drawLeftLine(Canvas c, View view, Paint paint, int startYOffset, int endYOffset) {
        drawLeftLine(c, view, paint, 0, 0, startYOffset, endYOffset);
    }

    public static void drawLeftLine(Canvas c, View view, Paint paint, int startXOffset, int endXOffset, int startYOffset, int endYOffset) {
        // Adding 1 keeps the line one pixel inside the left edge. Its length is the view height
        // plus endYOffset.
        int left = view.getLeft() + 1 + startXOffset;
        int top = view.getTop() + startYOffset;
        c.drawLine(left, top, left + endXOffset, top + view.getHeight() + endYOffset, paint);
    }
}
