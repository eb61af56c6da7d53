/*
 * Runs the show or hide animation of a navigation bar: one animator slides the content container
 * up by the margin value while a second fades the navbar, and both play together over 300 ms. A
 * running flag and the last target margin stop overlapping or repeated requests from starting new
 * animations. On the presell detail screen, each animation frame also updates the fragment list
 * padding.
 */
package com.obvono.biz.show.common.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.preselldetail.container.PresellDetailContainerActivity;
import com.obvono.lib.utils.log.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 动画
 */

public class NavbarShowHideUtils {

    /**
     * Held weakly so that a retained helper or a running animation does not keep the activity from
     * being collected.
     */
    private WeakReference<ZZBaseActivity> activityRef;

    public NavbarShowHideUtils(ZZBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private boolean navBarAnimIsRunning = false;
    /**
     * Last requested end margin; because it starts at 0, a first call whose endMargin is 0 is
     * ignored.
     */
    private int mNavbarHeightMargin = 0;

    /**
     * 导航栏高度隐藏与收起动画
     *
     * @param container
     * @param navbarContainer
     * @param startMargin
     * @param endMargin
     * @param alphaBegin
     * @param alphaEnd
     */
    public void showHideNavbarAnim(ViewGroup container, ViewGroup navbarContainer, int startMargin, int endMargin, float alphaBegin, float alphaEnd) {
        if (container == null) {
            return;
        }
        // 一个做navbar透明度的变化，一个做navbar高度的变化
        if (navbarContainer == null) {
            return;
        }

        LogUtils.d("endMargin: " + endMargin + "navBarAnimIsRunning: " + navBarAnimIsRunning);

        // A call made while an animation runs is dropped, not queued, so the bar can end in the
        // earlier target state.
        if (navBarAnimIsRunning) {
            return;
        }

        if (mNavbarHeightMargin == endMargin) {
            return;
        }

        // Recorded before the animation starts, so even a cancelled run counts as having reached
        // endMargin, and a repeat request for that margin is skipped.
        mNavbarHeightMargin = endMargin;
        navBarAnimIsRunning = true;

        ValueAnimator showHideAnim = createNavbarHeightAnim(container, startMargin, endMargin);
        ObjectAnimator opacityAlphaAnim = createNavbarAlphaAnim(navbarContainer, alphaBegin, alphaEnd);

        AnimatorSet animSet = new AnimatorSet();
        // The set's duration overrides both child animators, so height and alpha finish together.
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                navBarAnimIsRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                navBarAnimIsRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animSet.playTogether(showHideAnim, opacityAlphaAnim);
        animSet.start();
    }

    private ValueAnimator createNavbarHeightAnim(final ViewGroup navbarContainer, int startMargin, int endMargin) {
        ValueAnimator anim = ValueAnimator.ofInt(startMargin, endMargin);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Moves the view up by the animated value; for example, animating 0 to 120 shifts
                // it from 0 to -120 pixels, and the same value is passed on as padding.
                int currValue = (int) valueAnimator.getAnimatedValue();
                // 高度收起动画
                navbarContainer.setTranslationY(-currValue);
                //根据来源activity设置padding
                setPaddingByActivity(currValue);
            }
        });
        return anim;
    }

    private void setPaddingByActivity(int padding) {
        if (activityRef != null) {
            ZZBaseActivity activity = activityRef.get();
            // Only the presell detail container reacts; other activities, or one that has already
            // been collected, get no padding change.
            if (activity instanceof PresellDetailContainerActivity) {
                PresellDetailContainerActivity preActivity = (PresellDetailContainerActivity) activity;
                if (preActivity != null) {
                    preActivity.setFragmentRecyclerPadding(padding);
                }
            }
        }
    }

    private ObjectAnimator createNavbarAlphaAnim(ViewGroup navbarContainer, float alphaBegin, float alphaEnd) {

        return ObjectAnimator.ofFloat(navbarContainer, "alpha", alphaBegin, alphaEnd);
    }
}
