/*
 * Draws a filled square centred in the view and animates it as a loading indicator for a
 * pull-to-refresh frame. The frame drives it through the PtrUIHandler callbacks. While the user
 * pulls, its alpha follows the pull percentage and the progress is passed on to the
 * RefreshCallback. When a refresh begins, restart starts a rotate-and-fade animation, and
 * onAnimationEnd chains the next leg, so the animation loops until stop, refresh completion or
 * detachment cancels it. The expanded and cancelled fields carry the loop's state from one leg to
 * the next.
 */
package com.obvono.lib.widget.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.obvono.lib.utils.log.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class SquareHeader extends View implements PtrUIHandler {

    /**
     * Half the square's side in pixels; onDraw extends this far from the centre in each direction,
     * so the 10dp default gives a 20dp square.
     */
    private int squareWidth = 0;
    private Paint paint;
    private int color = Color.BLACK;
    /**
     * Sets the direction of the next alpha leg: true fades from 1 to 0.5, false fades from 0.5 to
     * 1. It is flipped after each completed leg.
     */
    private boolean expanded = true;
    private ObjectAnimator animator;
    private ZZRefreshLayout.RefreshCallback callback;
    /**
     * Set by onAnimationCancel so that onAnimationEnd, which can still fire after a cancel, does
     * not schedule another leg; it is reset when a leg starts.
     */
    private boolean cancelled;

    public SquareHeader(Context context) {
        this(context, null);
    }

    public SquareHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        squareWidth = dpToPx(getContext(), 10);
        initPaint(context, attrs, defStyleAttr);
    }

    public void setCallback(ZZRefreshLayout.RefreshCallback callback) {
        this.callback = callback;
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fixes the header height at 60dp and keeps the current width.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = getWidth();
            lp.height = dpToPx(getContext(), 60);
        }
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(
                getWidth() / 2 - squareWidth,
                getHeight() / 2 - squareWidth,
                getWidth() / 2 + squareWidth,
                getHeight() / 2 + squareWidth,
                paint
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setSquareWidth(int squareWidth) {
        this.squareWidth = dpToPx(getContext(), squareWidth);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // 开始动画
        restart();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // 停止动画
        stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Alpha tracks the pull, so at 0.5 of the refresh distance the square is half transparent.
        float currentPrec = ptrIndicator.getCurrentPercent();
        // 渐显
        applyAlpha(currentPrec);
        if (callback != null) {
            callback.onPullDownBegin(currentPrec);
        }
    }

    public void applyAlpha(float currentPrec) {
        ViewCompat.setAlpha(this, currentPrec);
    }

    /**
     * Each leg rotates the view from 0 to 180 degrees and fades it between 1 and 0.5 over 350ms. A
     * square looks the same after a half turn, so starting the next leg back at 0 looks
     * continuous. Legs chained from onAnimationEnd wait 500ms first, while restart begins at once.
     */
    private void startAnimation(boolean restart) {
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0, 180);
        float from = 1f, end = 0.5f;
        if (!expanded) {
            from = 0.5f;
            end = 1f;
        }
        PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("alpha", from, end);
        animator = ObjectAnimator.ofPropertyValuesHolder(this, pvhRotation, pvhTranslateY);
        animator.setDuration(350);
        if (!restart) {
            animator.setStartDelay(500);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.start();
    }

    public void restart() {
        // Resets the direction so that every restart begins with the fade from 1 to 0.5.
        expanded = true;
        startAnimation(true);
    }

    public void stop() {
        cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callback = null;
        cancelAnimation();
    }

    /**
     * Cancelling first sets cancelled so the loop stops. The listeners are then removed before
     * end, so no end callback can start another leg.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.end();
            clearAnimation();
        }
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            cancelled = false;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (LogUtils.DEBUG) {
                LogUtils.d();
            }
            // Drops the listener from the finished animator; the next leg builds a new animator
            // and attaches the listener again.
            if (SquareHeader.this.animator != null) {
                SquareHeader.this.animator.removeAllListeners();
            }
            if (!cancelled) {
                expanded = !expanded;
                startAnimation(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cancelled = true;
            if (SquareHeader.this.animator != null) {
                SquareHeader.this.animator.removeAllListeners();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, and adding 0.5 then
        // truncating gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
