/*
 * Shows a standard ProgressBar sideways: the superclass gets width and height swapped on resize,
 * and each draw rotates the canvas a quarter turn before the inherited drawing runs.
 */
package com.obvono.lib.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping both pairs makes the superclass size its drawable for the rotated box that
        // onDraw paints into.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 绕右上角旋转90度, 使进度条竖直绘制
        canvas.rotate(90, canvas.getWidth(), 0);
        // After the rotation the x axis points down the screen, so this moves the drawing 10 units
        // downward.
        canvas.translate(10, 0);
        super.onDraw(canvas);
    }
}
