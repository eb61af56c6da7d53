/*
 * Draws a filled triangle in a fixed red taken from a color resource. onDraw sizes it from the
 * width only: the apex is at the top center and the base spans the full width at half-width
 * height.
 */
package com.obvono.biz.show.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvono.biz.show.R;

/**
 * 此View为画三角形
 */

public class TriangleShapeView extends View {

    private Path mPath;
    private Paint mPaint;
    private int mColor; //三角形显示颜色

    public TriangleShapeView(Context context) {
        super(context);
        init();
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        // The color is read once here, and nothing changes it afterwards.
        mColor = ContextCompat.getColor(getContext(), R.color.biz_show_red);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a width of 40 px the points are (20,0), (0,20) and (40,20), so the height never goes
        // into the shape.
        int halfWidthAndHeight = getWidth() / 2;
        if (mPath != null && mPaint != null) {
            mPath.moveTo(halfWidthAndHeight, 0);
            mPath.lineTo(0, halfWidthAndHeight);
            mPath.lineTo(halfWidthAndHeight * 2, halfWidthAndHeight);
            mPath.lineTo(halfWidthAndHeight, 0);
            mPath.close();

            mPaint.setColor(mColor);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
