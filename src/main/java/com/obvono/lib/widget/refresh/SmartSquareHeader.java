/*
 * A SmartRefreshLayout header and footer drawn as one filled square in the middle of the view.
 * Pull and release progress set the view's alpha directly. The start-animator hook begins an
 * endless rotate-and-fade loop, and finishing or detaching cancels it. The loop works through the
 * shared animator field, the mCanceled flag and the fadingOut direction: each run's end listener
 * flips the direction and builds the next run unless a cancel was seen. An optional
 * ZZSmartRefreshLayout.Callback hears pull-down progress.
 */
package com.obvono.lib.widget.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SmartSquareHeader extends View implements RefreshHeader, RefreshFooter {

    /**
     * Half the side of the drawn square, in pixels: 10dp by default, so the square is 20dp across.
     */
    private int squareWidth = dip2px(getContext(), 10);
    /**
     * Opaque black as ARGB, kept in step with mPaint by setColor.
     */
    private int color = 0XFF000000;
    private Paint mPaint;
    private ZZSmartRefreshLayout.Callback callback;

    public SmartSquareHeader(final Context context) {
        this(context, null);
    }

    public SmartSquareHeader(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartSquareHeader(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * The callback is cleared in onDetachedFromWindow, so it must be set again if the view is
     * attached anew.
     */
    public void setCallback(ZZSmartRefreshLayout.Callback callback) {
        this.callback = callback;
    }

    private void initialize(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout gives the params the current width and a fixed 60dp height, so a height set
        // elsewhere is overridden.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = getWidth();
            params.height = dip2px(getContext(), 60);
        }
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The square extends squareWidth on each side of the centre. For example, a 300 by 180
        // view with squareWidth 30 fills 120,60 to 180,120.
        canvas.drawRect(getWidth() / 2 - squareWidth, getHeight() / 2 - squareWidth, getWidth() / 2 + squareWidth, getHeight() / 2 + squareWidth, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * The argument is in dp and is the half side: 12 gives a square 24dp across.
     */
    public void setSquareWidth(int width) {
        squareWidth = dip2px(getContext(), width);
    }

    public void setColor(int color) {
        this.color = color;
        mPaint.setColor(color);
    }

    /**
     * Sets alpha, not scale: at a fraction of 0.5 the square is half transparent.
     */
    public void handleScale(float fraction) {
        ViewCompat.setAlpha(this, fraction);
    }

    private ObjectAnimator mRotationAndAlphaAnim;
    private boolean mCanceled;
    private boolean fadingOut = true;

    /**
     * Each run lasts 350ms and turns the view from 0 to 180 degrees. Alpha goes from 1 to 0.5 when
     * fadingOut is true, or from 0.5 to 1 when false. A square looks the same after 180 degrees,
     * so restarting from 0 shows no jump. Every run after the first waits 500ms before starting.
     */
    private void rotationAndAlphaAnim(final boolean isRefresh) {
        //180度旋转 + 透明度变化
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0, 180);
        //透明度值渐变
        float fromAlpha = !fadingOut ? 0.5f : 1;
        float toAlpha = !fadingOut ? 1 : 0.5f;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", fromAlpha, toAlpha);
        // Each run gets a new animator stored in this field, which reset and the end listener then
        // act on.
        mRotationAndAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(this, rotation, alpha);
        mRotationAndAlphaAnim.setDuration(350);
        if (!isRefresh) {
            mRotationAndAlphaAnim.setStartDelay(500);
        }
        mRotationAndAlphaAnim.setInterpolator(new LinearInterpolator());
        mRotationAndAlphaAnim.addListener(listener);
        mRotationAndAlphaAnim.start();
    }

    public void startRefreshing() {
        // Refreshing always begins with a fade-out run and no start delay.
        fadingOut = true;
        rotationAndAlphaAnim(true);
    }

    public void stopRefreshing() {
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callback = null;
        reset();
    }

    private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animator) {
            // A run that actually starts clears an earlier cancel, so the loop can continue.
            mCanceled = false;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            if (mRotationAndAlphaAnim != null) {
                // Listeners are removed from the finished animator before rotationAndAlphaAnim
                // attaches this listener to the new one.
                mRotationAndAlphaAnim.removeAllListeners();
            }
            if (!mCanceled) {
                // Flipping the direction makes alpha alternate: 1 to 0.5, then 0.5 to 1, and so
                // on.
                fadingOut = !fadingOut;
                rotationAndAlphaAnim(false);
            }
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            // This flag is what stops onAnimationEnd from starting the next run.
            mCanceled = true;
            if (mRotationAndAlphaAnim != null) {
                mRotationAndAlphaAnim.removeAllListeners();
            }
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    };

    private void reset() {
        if (mRotationAndAlphaAnim != null) {
            // Cancel comes first so that onAnimationCancel records it; end then jumps the
            // properties to their final values.
            mRotationAndAlphaAnim.cancel();
            mRotationAndAlphaAnim.removeAllListeners();
            mRotationAndAlphaAnim.end();
            clearAnimation();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5, plus
        // 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }



    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        handleScale(percent);
        if (callback != null) {
            // The callback receives the same pull fraction on every pull-down event.
            callback.onPullDownBegin(percent);
        }
    }
    
    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        handleScale(percent);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, final int height, final int extendHeight) {
        startRefreshing();
    }
    
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        stopRefreshing();
        // SmartRefreshLayout reads this as the milliseconds to wait before closing after
        // finishing.
        return 100;
    }
    
    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
        handleScale(percent);
    }
    
    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {
        handleScale(percent);
    }
    
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    
    }
    
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }
    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
    
    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        return false;
    }
}
