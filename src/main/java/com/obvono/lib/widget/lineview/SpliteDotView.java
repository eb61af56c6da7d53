/*
 * Draws a horizontal row of small grey dots of radius 1 along the vertical middle, starting one
 * radius in from the left edge.
 */
package com.obvono.lib.widget.lineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 小点点分割线
 */

public class SpliteDotView extends View {

    private Paint paint = new Paint();
    private int radius = 1;
    private int startX;
    private int startY;

    public SpliteDotView(Context context) {
        super(context);
        initData();
    }

    public SpliteDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        paint.setColor(Color.parseColor("#BEBEBE"));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        startX = radius;
        startY = getHeight() / 2;
        // Only even indexes draw, each moving x by four radii, so dots of diameter 2 sit 2 pixels
        // apart; width 10 gives end 6 and dots at x 1, 5 and 9.
        int end = getWidth() / (radius * 2) + 1;
        for (int i = 0; i < end; i++) {
            if (i % 2 == 0) {
                canvas.drawCircle(startX, startY, radius, paint);
                startX += radius * 4;
            }
        }
    }
}
