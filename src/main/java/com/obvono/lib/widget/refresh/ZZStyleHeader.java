/*
 * Acts as both the frame's header and its footer. While dragged it fades and scales its image
 * group by the drag percent, and while refreshing it plays a repeating flip animation.
 * rotationAndAlphaAnim creates the flip animators once and wraps them in a new outer AnimatorSet
 * for each round. HeaderAnimatorListener starts the next round when one ends, as long as the view
 * is attached and visible. reset posts ResetRunnable to run 200 ms later, and that runnable strips
 * listeners and ends every animator. clearPendingReset runs it at once before a new cycle, so a
 * pending reset cannot stop the fresh animation. Both helpers hold the view through weak
 * references.
 */
package com.obvono.lib.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.R;

import java.lang.ref.WeakReference;

/**
 * 品牌的header
 */

public class ZZStyleHeader extends RelativeLayout implements RefreshHeader, RefreshFooter {
    protected ImageView mLoadingTopImg;
    protected ImageView mLoadingBottomImg;
    protected RelativeLayout mLoadingRootLayout;
    protected View rootView;
    /**
     * One listener is reused for every round; it holds the view weakly so the animation system
     * does not keep it alive.
     */
    private Animator.AnimatorListener listener = new HeaderAnimatorListener(this);
    /**
     * A new outer set is created for every round; the three inner animators are reused.
     */
    private AnimatorSet mAllAnimSet;
    private AnimatorSet mAnimSet;
    private ObjectAnimator mTopRotationX;
    private ObjectAnimator mBottomRotationX;
    private ObjectAnimator mThisRotationY;
    /**
     * Checked by the listener before starting the next round, so a detached view stops repeating.
     */
    private boolean isAttachedToWindow = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * delayed reset runs on that thread.
     */
    private final Handler resetHandler = new Handler();

    public ZZStyleHeader(Context context) {
        this(context, null);
    }

    public ZZStyleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZStyleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private ZZSmartRefreshLayout.Callback callback;
    public void setCallback(ZZSmartRefreshLayout.Callback callback) {
        this.callback = callback;
    }

    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.lib_widget_zz_style_loading_layout, this);
        initView(this);
    }

    private void initView(View rootView) {
        mLoadingTopImg = rootView.findViewById(R.id.lib_widget_zz_loading_top_img);
        mLoadingBottomImg = rootView.findViewById(R.id.lib_widget_zz_loading_bottom_img);
        mLoadingRootLayout = (RelativeLayout) rootView.findViewById(R.id.lib_widget_zz_loading_root_layout);
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Alpha follows percent directly, and scale is 0.2 + 0.8 × percent. For example, percent 0.5
     * gives scale 0.6, and percent 0 gives scale 0.2 with alpha 0. Above 1 the scale keeps the
     * last value it was set to.
     */
    public void handleScale(float percent) {
        LogUtils.d();
        final float minScale = 0.2f;
        //改变了这个view的透明度
        ViewCompat.setAlpha(this, percent);  //percent百分比
        //改变了这个view内容的大小，percent>1时大小保持不变
        if (percent <= 1) {
            mLoadingRootLayout.setScaleX(minScale + (1 - minScale) * percent);
            mLoadingRootLayout.setScaleY(minScale + (1 - minScale) * percent);
        }
    }

    /**
     * 先top的im两上翻转180，然后再bottom一起翻转180，然后整个mLoadingRootLayout翻转180
     */
    public void rotationAndAlphaAnim() {
        // The animators are created only on the first call and reused afterwards.
        if (mTopRotationX == null) {
            mTopRotationX = ObjectAnimator.ofFloat(mLoadingTopImg, "rotationY", 0, 180);
            mTopRotationX.setDuration(500);
            mTopRotationX.setInterpolator(new DecelerateInterpolator());
        }

        if (mBottomRotationX == null) {
            mBottomRotationX = ObjectAnimator.ofFloat(mLoadingBottomImg, "rotationY", 0, -180);
            mBottomRotationX.setDuration(500);
            mBottomRotationX.setInterpolator(new DecelerateInterpolator());
        }

        if (mThisRotationY == null) {
            mThisRotationY = ObjectAnimator.ofFloat(mLoadingRootLayout, "rotationX", 0, 180);
            mThisRotationY.setDuration(600);
            mThisRotationY.setInterpolator(new DecelerateInterpolator());
        }

        // The inner set runs the top image's 500 ms flip and then the bottom image's 500 ms flip.
        if (mAnimSet == null) {
            mAnimSet = new AnimatorSet();
            mAnimSet.play(mBottomRotationX).after(mTopRotationX);
        }

        // The root's 600 ms flip follows the inner set, so one round takes 1600 ms. The listener
        // is added only to this new outer set.
        mAllAnimSet = new AnimatorSet();
        mAllAnimSet.play(mAnimSet).before(mThisRotationY);
        mAllAnimSet.addListener(listener);
        mAllAnimSet.start();
    }

    /**
     * Clears any pending or running reset first, so the old animators are ended before the new
     * round reuses them.
     */
    public void startRefreshing() {
        clearPendingReset();
        rotationAndAlphaAnim();
    }

    /**
     * Drops a pending delayed reset and clears the animators at once, so a new cycle is not
     * stopped by it.
     */
    private void clearPendingReset() {
        // Removes the delayed reset and runs it at once, ending every animator with its listeners
        // removed, so the ending cannot start an extra round.
        resetHandler.removeCallbacksAndMessages(null);
        new ResetRunnable(this).run();
    }

    public void stopRefreshing() {
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag first means that ending animators will not restart; the callback is
        // also dropped, so no events are sent after detach.
        isAttachedToWindow = false;
        callback = null;
        reset();
    }

    /**
     * Each call replaces any reset that is still pending, so only the last one runs, 200 ms after
     * the last call.
     */
    public void reset() {
        LogUtils.d("reset animator");
        resetHandler.removeCallbacksAndMessages(null);
        resetHandler.postDelayed(new ResetRunnable(this), 200);
    }

    /**
     * Listeners are removed before end, so HeaderAnimatorListener.onAnimationEnd is not called and
     * cannot start another round.
     */
    private void clearSingleAnimator(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
    }

    /**
     * Adds 0.5 before truncating so the result is rounded. For example, 15 dp at density 2.5 gives
     * 37.5 + 0.5 = 38 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /*************  以下都是RefreshHeader里面有的方法*******************/

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * 开始动画
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The frame calls this when a refresh or load starts, and it begins the repeating flip.
        startRefreshing();
    }

    /**
     * 结束的时候停止动画
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        LogUtils.d();
        stopRefreshing();

        // The returned value is the delay in milliseconds the frame waits before collapsing; the
        // stop itself runs through the delayed reset.
        return 100;
    }

    /**
     * 下拉的时候执行动画
     */
    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Scales on every drag step and passes the same percent to the callback if one is set.
        handleScale(percent);

        if (callback != null) callback.onPullDownBegin(percent);
    }

    /**
     * 释放的是否设置动画
     */
    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        handleScale(percent);
    }


    //=========RefreshFooter========
    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
        // Pulling up from the footer uses the same fade and scale as pulling down.
        handleScale(percent);
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {
        handleScale(percent);
    }

    /**
     * Alpha and visibility are set before the animation starts, so the VISIBLE check in the
     * listener lets rounds repeat.
     */
    public void show() {

        setAlpha(1);
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        clearPendingReset();
        rotationAndAlphaAnim();
    }

    /**
     * The view is hidden at once while the reset follows 200 ms later; because the view is GONE, a
     * round that ends in that gap does not restart.
     */
    public void dismiss() {
        reset();

        setAlpha(0);
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
    }


    /******************以下是其余接口方法，不做处理*************************/

    @Override
    public boolean setLoadmoreFinished(boolean success) {
        // Returns false for every input.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Starts the next round when one ends, and removes listeners from the set that just finished,
     * so that set cannot trigger again.
     */
    private static class HeaderAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<ZZStyleHeader> weakStyleHeader;

        public HeaderAnimatorListener(ZZStyleHeader header) {
            weakStyleHeader = new WeakReference<>(header);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LogUtils.d();

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtils.d();

            ZZStyleHeader header = weakStyleHeader.get();
            if (header == null) return;

            if (header.mAllAnimSet != null) header.mAllAnimSet.removeAllListeners();
            // Both conditions must hold, so detach, dismiss or any other visibility change ends
            // the loop after the current round.
            if (header.isAttachedToWindow && header.getVisibility() == VISIBLE) {
                header.rotationAndAlphaAnim();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            LogUtils.d();

            ZZStyleHeader header = weakStyleHeader.get();
            if (header == null) return;

            if (header.mAllAnimSet != null) header.mAllAnimSet.removeAllListeners();
        }


        @Override
        public void onAnimationRepeat(Animator animation) {
            LogUtils.d();
        }
    }

    /**
     * Ends every animator that exists; it does nothing once the view has been collected.
     */
    private static class ResetRunnable implements Runnable {
        private WeakReference<ZZStyleHeader> weakStyleHeader;

        public ResetRunnable(ZZStyleHeader header) {
            weakStyleHeader = new WeakReference<>(header);
        }

        @Override
        public void run() {
            ZZStyleHeader header = weakStyleHeader.get();
            if (header == null) return;

            // The inner animators are cleared before the sets that hold them, each one losing its
            // listeners first.
            header.clearSingleAnimator(header.mTopRotationX);
            header.clearSingleAnimator(header.mBottomRotationX);
            header.clearSingleAnimator(header.mAnimSet);
            header.clearSingleAnimator(header.mThisRotationY);
            header.clearSingleAnimator(header.mAllAnimSet);
        }
    }
}
