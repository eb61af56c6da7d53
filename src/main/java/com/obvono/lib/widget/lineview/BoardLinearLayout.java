/*
 * Draws a board edge along the bottom of a LinearLayout: onDraw runs before the children are
 * drawn, so they paint over a row of short grey segments alternating with white-filled,
 * grey-outlined circles centred on the bottom edge, all sized from the width and the circleCount
 * XML attribute.
 */
package com.obvono.lib.widget.lineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvono.lib.widget.R;

/**
 * 木板的样式
 */

public class BoardLinearLayout extends LinearLayout {

    private static final int CIRCLE_COUNT_DEF = 25;
    private final Paint paint = new Paint();
    /**
     * Stays 25 when no attrs are given or the circleCount attribute is absent.
     */
    private int circleCount = CIRCLE_COUNT_DEF;
    private int bottomLineCount;
    private float x;
    private int lineColor = Color.parseColor("#C3C3C3");

    public BoardLinearLayout(Context context) {
        super(context);
        initData(context, null);
    }

    public BoardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BoardLinearLayout);
            circleCount = ta.getInteger(R.styleable.BoardLinearLayout_circleCount, CIRCLE_COUNT_DEF);
            ta.recycle();
        }

        // A LinearLayout skips onDraw by default unless it has a background; clearing this flag
        // lets the pattern draw.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        // Equals circleCount + 1; with the default 25 this is 26.
        bottomLineCount = circleCount - 1 + 1 + 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        drawBottomLine(canvas, w, h);
    }

    private void drawBottomLine(Canvas canvas, int w, int y) {
        // allCount is 3 * circleCount + 1, e.g. 76 for the default 25, and per = w / 76 serves as
        // both the step width and the circle radius.
        float allCount = circleCount * 2 + bottomLineCount;
        float per = w / allCount;
        // Reset on every draw so each frame starts again from the left edge.
        x = 0;
        for (int i = 0; i < allCount; i++) {
            // Even indexes draw a segment one per long; after index 0 each first skips one per, so
            // x advances two per, while each odd index advances one per.
            if (i % 2 == 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(lineColor);
                if (i == 0) {
                    canvas.drawLine(x, y, x += per, y, paint);
                } else {
                    canvas.drawLine(x += per, y, x += per, y, paint);
                }
            } else {
                x += per;
                // 第i个圆的圆心横坐标
                float circleX = x;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // The white fill covers whatever lies beneath before the grey outline is stroked
                // over it.
                canvas.drawCircle(circleX, y, per, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(lineColor);
                canvas.drawCircle(circleX, y, per, paint);
            }
        }
    }
}
