/*
 * Draws white scalloped edges down the left and right sides of the view. Each side is a column of
 * alternating short vertical lines and circles centered on the edge, so only half of each circle
 * falls inside and looks like a notch. onLayout caches the size and onDraw repeats the pattern
 * until the height is covered.
 */
package com.obvono.biz.show.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.obvono.lib.utils.utils.DisplayUtils;

public class VerticalJaggedView extends View {
    //画笔颜色
    private int clockBkgColor = 0xffffffff;

    /**
     * Filled, anti-aliased white paint shared by every line and circle.
     */
    private Paint mPaint;
    /**
     * Installed on the canvas in each onDraw to add anti-alias and bitmap filter flags to all
     * drawing.
     */
    private PaintFlagsDrawFilter mDrawFilter;

    //控件宽高
    private int viewHeight;
    private int viewWidth;
    //圆的直径大小
    private int circleSize;
    //2个圆之间的距离
    private int lineSize;

    public VerticalJaggedView(Context context) {
        super(context);
        init(context);
    }

    public VerticalJaggedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Circle diameter and gap are both 8dp, so each tooth is 16dp tall.
        circleSize = DisplayUtils.dp2px(context, 8);
        lineSize = circleSize;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(clockBkgColor);

        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cached size is what onDraw reads; before the first layout it stays 0 and nothing is
        // drawn.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        if (viewHeight > 0) {
            //每一侧的锯齿个数，每个锯齿占 lineSize + circleSize 的高度
            int circleCount = (int) Math.ceil((float) viewHeight / (lineSize + circleSize));
            for (int i = 0; i < circleCount; i++) {
                canvas.drawLine(0, i * (lineSize + circleSize), 0, i * (lineSize + circleSize) + lineSize, mPaint);
                // The circle center is i*32 + 16 + 8 for i in px: for i = 0 it is 24, sitting just
                // below the line at 0..16 and spanning 16..32.
                canvas.drawCircle(0, i * circleSize + (i + 1) * lineSize + circleSize / 2, circleSize / 2, mPaint);
            }
            for (int i = 0; i < circleCount; i++) {
                // The right edge repeats the left pattern at x = viewWidth, so again only the
                // inner half of each circle shows.
                canvas.drawLine(viewWidth, i * (lineSize + circleSize), viewWidth, i * (lineSize + circleSize) + lineSize, mPaint);
                canvas.drawCircle(viewWidth, i * circleSize + (i + 1) * lineSize + circleSize / 2, circleSize / 2, mPaint);
            }
        }
    }
}
