/*
 * Stand-in for JPeng's CircleProgress (com.jpeng.progress), which no registry serves.
 * Only the members the app calls; written for this project.
 */
package com.jpeng.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A drawable that shows loading progress as a ring filling up around a percentage, driven by the
 * drawable level (0 .. max value). Injected into an ImageView it stands in for the image until
 * the image arrives.
 */
public class CircleProgress extends Drawable {

    private final Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mCircleRadius;
    private long mMaxValue = 10000L;

    private CircleProgress(Builder builder) {
        float stroke = Math.max(2f, builder.circleRadius / 8f);
        mBottomPaint.setStyle(Paint.Style.STROKE);
        mBottomPaint.setStrokeWidth(stroke);
        mBottomPaint.setColor(builder.bottomColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(builder.progressColor);
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTextSize(builder.textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCircleRadius = builder.circleRadius;
    }

    /** Shows this progress in the image view until an image replaces it. */
    public void inject(ImageView imageView) {
        imageView.setImageDrawable(this);
    }

    /** The level that means done. */
    public void setMaxValue(long maxValue) {
        mMaxValue = maxValue > 0 ? maxValue : 1;
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float r = mCircleRadius;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        float fraction = Math.min(1f, getLevel() / (float) mMaxValue);
        canvas.drawCircle(cx, cy, r, mBottomPaint);
        canvas.drawArc(mArcRect, -90, 360 * fraction, false, mProgressPaint);
        String text = (int) (fraction * 100) + "%";
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBottomPaint.setAlpha(alpha);
        mProgressPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBottomPaint.setColorFilter(colorFilter);
        mProgressPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int textColor;
        private int textSize;
        private int bottomColor;
        private int progressColor;
        private int circleRadius;

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBottomColor(int bottomColor) {
            this.bottomColor = bottomColor;
            return this;
        }

        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public Builder setCircleRadius(int circleRadius) {
            this.circleRadius = circleRadius;
            return this;
        }

        public CircleProgress build() {
            return new CircleProgress(this);
        }
    }
}
