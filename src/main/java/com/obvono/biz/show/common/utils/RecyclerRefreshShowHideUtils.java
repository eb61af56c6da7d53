/*
 * Animates the refresh layout's header top offset and footer scroll offset together, from one
 * integer value to another over 300 ms, so both follow the navbar as it shows or hides.
 * showHideNavbarAnim drops a request while an animation is running or when the target equals the
 * last one, then records the target and starts the animator. createNavbarHeightAnim builds that
 * animator, and its update listener applies each value to the layout.
 */
package com.obvono.biz.show.common.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.widget.R;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

/**
 * 控制下拉刷新 RecyclerView navbar的滚动
 */

public class RecyclerRefreshShowHideUtils {
    /**
     * Set true when an animation starts and cleared on end or cancel; while true, new requests are
     * dropped, not queued.
     */
    private boolean navBarAnimIsRunning = false;
    /**
     * Last requested target. It starts at 0, so a first request whose end is 0 does nothing.
     */
    private int mNavbarHeightMargin = 0;

    public void showHideNavbarAnim(final ZZSmartRefreshLayout refreshLayout, final RecyclerView recyclerView, int start, int end, int navBarTabsHeight) {
        // A request that arrives mid-animation is ignored, so the layout settles at the running
        // animation's end value.
        if (navBarAnimIsRunning) {
            return;
        }
        // Repeated calls with the same target, such as one per scroll event while hiding, are
        // skipped here.
        if (mNavbarHeightMargin == end) {
            return;
        }
        // The target is recorded before the animation runs, so a later call with the same end is
        // still skipped if this run is cancelled partway.
        mNavbarHeightMargin = end;
        navBarAnimIsRunning = true;
        ValueAnimator navbarHeightAnim = createNavbarHeightAnim(refreshLayout, recyclerView, start, end, navBarTabsHeight);
        navbarHeightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared on both end and cancel, so a cancelled run does not block
                // every later request.
                navBarAnimIsRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                navBarAnimIsRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        navbarHeightAnim.setDuration(300).start();
    }

    /**
     * On each frame the header offset becomes navBarTabsHeight minus value. For example, with
     * navBarTabsHeight 120 the offset is 120 at value 0 and 0 at value 120.
     */
    private ValueAnimator createNavbarHeightAnim(final ZZSmartRefreshLayout refreshLayout, final RecyclerView mRecyclerView, int start, int end, final int navBarTabsHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                LogUtils.d("value: " + value);
                // 默认是0 静止状态，出现顶部默认tab +  navbar over
                refreshLayout.setHeaderViewTopOffset(navBarTabsHeight - value);
                // 默认时 footer 高度 + tabs
                int height = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.lib_widget_refresh_view_footer_height);
                // The footer dimension is re-read every frame. At value 0 the offset is the full
                // footer height, and it drops by one pixel per unit of value.
                refreshLayout.setBottomFooterScrollOffset(height - value);
            }
        });
        return animator;
    }

}
