/*
 * Touch listener that shrinks an attached ImageView to 93% on press, scales it back on release,
 * and performs the click only once the release animation ends. That click notifies the owning list
 * item, then either dispatches the bound box or calls the callback. attachRequireParams must run
 * before any touch, because the animation targets the attached image rather than the touched view.
 * After each handled release, a one-second lock swallows further clicks. recycle removes pending
 * handler messages and clears the image's animation.
 */
package com.obvono.biz.show.common.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.sdk.statistics.GrowingHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 点中商品的缩放动画
 */
public class GoodsItemTouchScalAnim implements View.OnTouchListener {

    private final Handler handler = new Handler();

    /**
     * Set to false for 1000 ms after each handled release, so a tap in that window still animates
     * but performs no click.
     */
    private boolean canJumpDetail = true;
    private ImageView imageView;
    private Box box;

    private int itemType;
    private int position;
    /**
     * The item is held weakly so this listener does not keep it alive; once it is collected, item
     * notification and clickClose are skipped.
     */
    private WeakReference<ZZBaseItem<?>> weakItem;
    /**
     * When true, the hosting activity is finished after a non-blank box has been dispatched.
     */
    private boolean clickClose;

    public boolean isClickClose() {
        return clickClose;
    }

    public void setClickClose(boolean clickClose) {
        this.clickClose = clickClose;
    }

    public GoodsItemTouchScalAnim(ZZBaseItem<?> item, int itemType) {
        this.weakItem = new WeakReference<>(item);
        this.itemType = itemType;
    }

    public void attachRequireParams(ImageView imageView, Box box, int position) {
        this.imageView = imageView;
        this.box = box;
        this.position = position;
    }

    /**
     * This overload leaves box unchanged, so a non-blank box attached earlier still wins over the
     * callback.
     */
    public void attachRequireParams(ImageView imageView, GoodsItemTouchScalAnimCallback callback, int position) {
        this.imageView = imageView;
        this.callback = callback;
        this.position = position;
    }

    public void recycle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int event = motionEvent.getAction();
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                playTouchScaleAnim(view, 1.0f, 0.93f, false);
                break;
            case MotionEvent.ACTION_UP:
                // UP and CANCEL both restore the scale, but only UP passes isUp as true, so a
                // cancelled gesture never clicks.
                playTouchScaleAnim(view, 0.93f, 1.0f, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                playTouchScaleAnim(view, 0.93f, 1.0f, false);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's other handlers still receive
        // it.
        return false;

    }

    private void playTouchScaleAnim(final View view, float from, float to, final boolean isUp) {
        List<Animator> animatorList = new ArrayList<>();

        // The animators act on the attached imageView; the touched view is used only by the click
        // handlers and for tracking.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", from, to);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", from, to);

        animatorList.add(objectAnimatorX);
        animatorList.add(objectAnimatorY);

        AnimatorSet set = new AnimatorSet();
        // Both axes run together for 100 ms at a linear rate, so the click happens about 100 ms
        // after release.
        set.setDuration(100);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animatorList);

        // The box is captured when the animation starts, while callback is read only when it ends.
        final Box targetBox = box;
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            /**
             * 让动画结束执行点击事件
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // A click needs a release plus either a box or a callback; if neither exists,
                // nothing runs and no lock is set.
                if (isUp && (targetBox != null || callback != null)) {
                    if (canJumpDetail) {
                        if (weakItem != null) {
                            ZZBaseItem<?> item = weakItem.get();
                            if (item != null) {
                                item.handleItemClickListener(view, itemType, position);
                            }
                        }
                        // A non-blank box is tracked and dispatched, while a blank or missing box
                        // falls through to the callback.
                        if (targetBox != null && !targetBox.isBlank) {
                            GrowingHelper.trackClick(view);
                            //具体的跳转
                            ShowClickDispatcher.handleBoxClick(targetBox);

                            if (clickClose) {
                                ZZBaseItem<?> item = weakItem.get();
                                if (item != null) {
                                    FragmentActivity activity = item.getFragmentActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onImageViewClick();
                            }
                        }
                    }
                    // The lock is set on every qualifying release, even one that arrives while
                    // already locked, and each such release posts another unlock.
                    setCanJumpDetailStatus();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * For example, a release at 0 ms clicks at about 100 ms and posts an unlock for about 1100 ms,
     * so a second release at 500 ms animates but does not click.
     */
    private void setCanJumpDetailStatus() {
        canJumpDetail = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canJumpDetail = true;
            }
        }, 1000);
    }

    /**
     * Optional listener used when no non-blank box is attached; it is set only through the
     * callback overload of attachRequireParams.
     */
    private GoodsItemTouchScalAnimCallback callback;

    public interface GoodsItemTouchScalAnimCallback {
        void onImageViewClick();
    }
}
