/*
 * Draws a grey outlined row along its bottom edge: short straight segments alternating with
 * stroked circles centred on that edge, sized from a fixed count of 25 and the view's width.
 */
package com.obvono.lib.widget.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 锯齿牙的绘制
 */

public class SawtoothView extends View {
    private final Paint paint = new Paint();
    private int circleCount = 25;
    private int bottomLineCount;
    private float x;

    public SawtoothView(Context context) {
        super(context);
        initData();
    }

    public SawtoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#A0A0A0"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Equals circleCount + 1, 26 here, so allCount in drawBottomLine is 76 and both segment
        // length and circle radius are width / 76.
        bottomLineCount = circleCount - 1 + 1 + 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        drawBottomLine(canvas, w, h);
    }

    private void drawBottomLine(Canvas canvas, int w, int y) {
        float allCount = circleCount * 2 + bottomLineCount;
        float per = w / allCount;
        x = 0;
        for (int i = 0; i < allCount; i++) {
            if (i % 2 == 0) {
                if (i == 0) {
                    canvas.drawLine(x, y, x += per, y, paint);
                } else {
                    canvas.drawLine(x += per, y, x += per, y, paint);
                }
            } else {
                // Advances x one step and draws the circle there, while each even index after the
                // first skips one step before drawing its segment.
                canvas.drawCircle(x += per, y, per, paint);
            }
        }
    }
}
