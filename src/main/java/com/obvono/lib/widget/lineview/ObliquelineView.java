/*
 * Fills its bounds with parallel grey diagonal lines: onLayout caches the width and height, and
 * onDraw spaces the lines one height apart, each running from the top edge down and left to the
 * bottom edge across one height of horizontal distance.
 */
package com.obvono.lib.widget.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制斜线
 */

public class ObliquelineView extends View {

    private Paint paint = new Paint();
    private int width, height;
    private int startX = 0;
    private int startY = 0;
    private int stopX = 0;
    private int stopY = 0;

    public ObliquelineView(Context context) {
        super(context);
        initData();
    }

    public ObliquelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        paint.setColor(Color.parseColor("#BEBEBE"));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw reads these fields rather than querying the size itself.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of 0 draws nothing, because dividing by it throws ArithmeticException. For
        // width 100 and height 20, count is 6.
        if (height <= 0) {
            return;
        }
        int count = width / height + 1;
        for (int i = 0; i < count; i++) {
            // 起点坐标
            startX = height * (i + 1);
            startY = 0;
            // 终点坐标
            stopX = i * height;
            stopY = height;
            // Lines whose top end would pass the right edge are skipped; for width 100 and height
            // 20, i = 5 starts at 120, so five of the six lines are drawn.
            if (startX <= width && stopX <= width) {
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
    }
}
