/*
 * Draws a PhotoView in one of four modes. In STATE_NORMAL it draws as a plain PhotoView.
 * transformIn and transformOut animate mProgress, and onDraw, through applyThumbTransform, moves
 * and scales the image between the thumbnail rect and its fitted place over a background whose
 * alpha follows the progress. A single-finger downward drag, when setDrag enabled it, enters
 * STATE_MOVE, where onDraw shifts and shrinks the image and only the alpha listener learns of the
 * fade.
 */
package com.obvono.lib.multimedia.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A zoomable image that can grow out of a thumbnail and shrink back into it: transformIn moves and
 * scales the image from the thumbnail's rect on screen to its fitted place while the background
 * fades in, transformOut does the reverse. With dragging enabled, pulling the image down shrinks
 * it and fades the background until it is let go.
 */
public class SmoothImageView extends PhotoView {

    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT, STATE_MOVE
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    public interface OnAlphaChangeListener {
        /** alpha of the background, 0..255 */
        void onAlphaChange(int alpha);
    }

    /**
     * Static, so setDuration changes the animation length for every instance.
     */
    private static int sDuration = 300;

    /**
     * STATE_IN and STATE_OUT block dragging and switch onDraw to the thumbnail transform;
     * STATE_MOVE switches it to the drag transform.
     */
    private Status mStatus = Status.STATE_NORMAL;
    private Rect mThumbRect;
    private boolean mDragEnabled;
    private float mDragMinScale = 0.5f;
    private int mPaintColor = Color.BLACK;
    private OnAlphaChangeListener mAlphaChangeListener;
    /** 0 = at the thumbnail, 1 = fitted in this view */
    private float mProgress = 1f;
    private float mDownY;
    private float mDragY;
    private final int mTouchSlop;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDuration(int duration) {
        sDuration = duration;
    }

    /** The thumbnail's rect in screen coordinates. */
    public void setThumbRect(Rect thumbRect) {
        this.mThumbRect = thumbRect;
    }

    /** Whether pulling the image down is allowed, and how small it may get then. */
    public void setDrag(boolean enable, float minScale) {
        this.mDragEnabled = enable;
        this.mDragMinScale = minScale;
    }

    public void setPaintColor(int color) {
        this.mPaintColor = color;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        this.mAlphaChangeListener = listener;
    }

    /** Puts the image back in its fitted place, ready for a transformOut to a new thumb rect. */
    public void otherInitTransform() {
        mStatus = Status.STATE_NORMAL;
        mProgress = 1f;
        mDragY = 0;
        invalidate();
    }

    public void transformIn(onTransformListener listener) {
        animateProgress(0f, 1f, Status.STATE_IN, listener);
    }

    public void transformOut(onTransformListener listener) {
        // Starts from the current progress rather than 1, so it continues from wherever the image
        // is drawn.
        animateProgress(mProgress, 0f, Status.STATE_OUT, listener);
    }

    private void animateProgress(float from, float to, final Status status, final onTransformListener listener) {
        mStatus = status;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(sDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                // Background alpha follows the progress: 0.5 gives (int) 127.5 = 127.
                notifyAlpha((int) (255 * mProgress));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished transformIn returns to plain drawing; after transformOut the
                // status stays STATE_OUT, so the image stays drawn at the thumbnail until
                // otherInitTransform.
                if (status == Status.STATE_IN) {
                    mStatus = Status.STATE_NORMAL;
                }
                invalidate();
                if (listener != null) {
                    listener.onTransformCompleted(status);
                }
            }
        });
        animator.start();
    }

    private void notifyAlpha(int alpha) {
        if (mAlphaChangeListener != null) {
            mAlphaChangeListener.onAlphaChange(Math.max(0, Math.min(255, alpha)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two or more pointers, a running transform or disabled dragging leave the event to
        // PhotoView's zoom and pan.
        if (!mDragEnabled || mStatus == Status.STATE_IN || mStatus == Status.STATE_OUT || event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // The drag starts once the finger is more than the touch slop below the down
                // point, then follows the finger even back above it, clamped to 0.
                if (mStatus == Status.STATE_MOVE || dy > mTouchSlop) {
                    mStatus = Status.STATE_MOVE;
                    mDragY = Math.max(0, dy);
                    // Alpha falls with drag distance over view height: 250 px in a 1000 px view
                    // gives 255 times 0.75 = 191. Math.max(1, height) keeps a zero height before
                    // layout from dividing by zero.
                    notifyAlpha((int) (255 * (1 - Math.min(1f, mDragY / Math.max(1, getHeight())))));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go snaps the image back and restores full alpha; the event is consumed,
                // so PhotoView does not see this release.
                if (mStatus == Status.STATE_MOVE) {
                    mStatus = Status.STATE_NORMAL;
                    mDragY = 0;
                    notifyAlpha(255);
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStatus == Status.STATE_NORMAL) {
            super.onDraw(canvas);
            return;
        }
        if (mStatus != Status.STATE_MOVE) {
            // Puts the alpha byte from the progress over the paint color's RGB, e.g. progress 0.5
            // on black gives 0x7F000000; in STATE_MOVE nothing is painted here.
            canvas.drawColor((Math.max(0, Math.min(255, (int) (255 * mProgress))) << 24) | (mPaintColor & 0x00ffffff));
        }
        int save = canvas.save();
        if (mStatus == Status.STATE_MOVE) {
            // Shrinks by the same fraction as the alpha fades, but not below mDragMinScale: 250 px
            // of 1000 gives 0.75, and 800 px gives 0.2, raised to 0.5 with the default minimum.
            float scale = Math.max(mDragMinScale, 1 - mDragY / Math.max(1, getHeight()));
            canvas.translate(0, mDragY);
            canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        } else {
            applyThumbTransform(canvas);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Maps the fitted image onto the thumbnail rect, as far as the progress says. */
    private void applyThumbTransform(Canvas canvas) {
        Drawable d = getDrawable();
        if (mThumbRect == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            // Without a thumb rect or a measurable drawable the canvas is left as it is, so the
            // image appears in its fitted place.
            return;
        }
        RectF full = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix maps the drawable to where PhotoView currently shows it; adding the
        // padding puts that rect in view coordinates.
        getImageMatrix().mapRect(full);
        full.offset(getPaddingLeft(), getPaddingTop());
        if (full.width() <= 0 || full.height() <= 0) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF thumb = new RectF(mThumbRect);
        // The thumb rect is given in screen coordinates; subtracting this view's screen position
        // puts it in the same space as full.
        thumb.offset(-location[0], -location[1]);
        // The larger ratio makes the image cover the thumb rect: a 1080 by 810 image rect and a
        // 200 by 200 thumb give max(0.185, 0.247) = 0.247.
        float thumbScale = Math.max(thumb.width() / full.width(), thumb.height() / full.height());
        float p = mProgress;
        float scale = thumbScale + (1 - thumbScale) * p;
        float cx = thumb.centerX() + (full.centerX() - thumb.centerX()) * p;
        float cy = thumb.centerY() + (full.centerY() - thumb.centerY()) * p;
        // Scale and centre move linearly from the thumb at p = 0 to the fitted rect at p = 1; the
        // translation puts the scaled rect's centre at (cx, cy), so p = 1 reduces to no transform.
        canvas.translate(cx - full.centerX() * scale, cy - full.centerY() * scale);
        canvas.scale(scale, scale);
    }
}
