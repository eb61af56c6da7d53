/*
 * Loading indicator that starts hidden and appears at full opacity on show(). Its rotation and
 * alpha animation begins 500 ms later. dismiss() drops a pending start and fades the view to
 * transparent over 300 ms. When the fade ends or is cancelled, its listener clears the dismissing
 * flag, calls reset() and hides the view. The delayed start and the fade listener hold the view
 * weakly, and detaching drops a pending start.
 */
package com.obvono.lib.widget.loadingview;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.R;
import com.obvono.lib.widget.refresh.ZZStyleHeader;

import java.lang.ref.WeakReference;

/**
 * zzLoading自定义实现
 */
public class ZZLoadingView extends ZZStyleHeader {

    private final Handler showAnimHandler = new Handler();

    /**
     * True from dismiss() until the fade listener runs; show() uses it to cancel a fade in
     * progress.
     */
    private boolean dismissing;

    public ZZLoadingView(Context context) {
        this(context, null);
    }

    public ZZLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIcon(R.drawable.lib_widget_zz_loading_icon_gray_left, R.drawable.lib_widget_zz_loading_icon_gray_right);
        setIconCenterMargin(3);
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
    }

    /**
     * Sets the left icon on the top image view and the right icon on the bottom one, skipping
     * whichever is null.
     */
    public void setIcon(int leftRes, int rightRes) {
        if (null != mLoadingTopImg) {
            mLoadingTopImg.setImageResource(leftRes);
        }
        if (null != mLoadingBottomImg) {
            mLoadingBottomImg.setImageResource(rightRes);
        }
    }

    private void setIconCenterMargin(int dip) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoadingBottomImg.getLayoutParams();
        int margin = DevicesUtils.dip2px(ProxyFactory.getContext(), dip);
        params.topMargin = margin;
    }

    @Override
    public void dismiss() {
        if (LogUtils.DEBUG) {
            LogUtils.d("关闭Loading");
        }
        // Cancels a start still waiting from show(), so the spin cannot begin during or after the
        // fade.
        showAnimHandler.removeCallbacksAndMessages(null);
        animate().alpha(0).setDuration(300).setListener(new ZZLoadingView.DismissAnimListener(this)).start();
        // Set after the start, because starting cancels a fade still running, and its listener
        // clears the flag.
        dismissing = true;
    }

    @Override
    public void show() {
        // Repeated show() calls do not restart the delay. A show() during the dismiss fade first
        // cancels the fade, whose listener resets and hides the view.
        if (dismissing) {
            animate().cancel();
        }
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("显示Loading");
        }
        // A previous fade may have left alpha at or near 0.
        setAlpha(1);
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        // Replaces any older pending start, so only one is queued.
        showAnimHandler.removeCallbacksAndMessages(null);
        showAnimHandler.postDelayed(new ZZLoadingView.ShowAnimRunnable(this), 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //移除动画消息
        showAnimHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the spin 500 ms after show(); the weak reference lets a discarded view be collected
     * while the message waits.
     */
    private static class ShowAnimRunnable implements Runnable {

        private WeakReference<ZZLoadingView> weakLoadingView;

        public ShowAnimRunnable(ZZLoadingView loadingView) {
            weakLoadingView = new WeakReference<>(loadingView);
        }

        @Override
        public void run() {
            ZZLoadingView loadingView = weakLoadingView.get();
            if (null != loadingView) {
                loadingView.rotationAndAlphaAnim();
            }
        }
    }

    /**
     * Finishes a dismiss fade. Cancel and end both lead to the same reset, so a fade stopped by
     * show() or by a new dismiss() still hides the view and clears the flag.
     */
    private static class DismissAnimListener implements Animator.AnimatorListener {

        private WeakReference<ZZLoadingView> weakLoadingView;

        public DismissAnimListener(ZZLoadingView loadingView) {
            weakLoadingView = new WeakReference<>(loadingView);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            reset();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            reset();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        /**
         * Does nothing once the view has been collected.
         */
        private void reset() {
            ZZLoadingView loadingView = weakLoadingView.get();
            if (null != loadingView) {
                loadingView.dismissing = false;
                loadingView.reset();
                loadingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(loadingView, View.GONE);
            }
        }
    }
}
