/*
 * A gift button that slides in from the right edge of its parent and then shrinks into a circle.
 * init inflates the child layout and looks up the icon, title, info layout and background view. A
 * caller then calls startShowAnim once the view has been laid out. It takes the info layout's
 * measured width, or a 147 dp default, sizes the background to match, pins the view to the
 * bottom-right of a RelativeLayout parent and slides it in over 450 ms. About 1150 ms after that
 * first call, a 400 ms animator set shrinks the icon and title and narrows the background down to
 * the circle size. isAnimStart blocks a second run until setAnimStart resets it.
 */
package com.obvono.biz.show.mainhome.home.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 新人礼包按钮view，滑入后收缩成圆形
 */

public class HomeNewGiftCircleView extends LinearLayout {
    /**
     * Read once, when the class loads, through the context from ProxyFactory. Every size
     * calculation below uses CIRCLE_RADIUS * 2 as the circle's diameter.
     */
    private static final int CIRCLE_RADIUS = ResUtils.getDimensionPixelOffset(
            ProxyFactory.getContext(),
            R.dimen.biz_show_home_new_gift_circle_round_size);
    private ImageView mLeftIconImg;
    private TextView mRightTitleTv;
    /**
     * This default is kept until infoLayout reports a positive measured width, which then replaces
     * it.
     */
    private int mInfoLayoutWidth = DevicesUtils
            .dip2px(ProxyFactory.getContext(), 147);
    private LinearLayout infoLayout;
    private View bgCircleView;
    /**
     * Set to true only inside the delayed runnable. While it is true, startScaleAnim does nothing.
     */
    private boolean isAnimStart;

    public HomeNewGiftCircleView(Context context) {
        this(context, null);
    }

    public HomeNewGiftCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeNewGiftCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeNewGiftCircleView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to the view, so the findViewById
        // calls below search its children.
        View inflateView = inflate(context, R.layout.biz_show_home_new_gift_layout_40, this);
        mLeftIconImg = (ImageView) inflateView
                .findViewById(R.id.biz_show_home_new_gift_40_left_circle_img);
        mRightTitleTv = (TextView) inflateView
                .findViewById(R.id.biz_show_home_new_gift_40_right_title_tv);
        infoLayout = (LinearLayout) inflateView
                .findViewById(R.id.biz_show_home_new_gift_40_info_layout);
        bgCircleView = inflateView.findViewById(R.id.biz_show_home_new_gift_40_bg_view);
        setOnlyIcon();
    }

    public void setOnlyIcon() {
    }


    public ImageView getLeftIconImg() {
        return mLeftIconImg;
    }

    public void setTitle(String title) {
        mRightTitleTv.setText(title);
    }

    public void startShowAnim(long totalTime) {
        LogUtils.d("duration: " + totalTime);
        // getWidth returns 0 before the first layout pass, so the last known width, at first the
        // 147 dp default, stays in use.
        int layoutWidth = infoLayout.getWidth();
        if (layoutWidth > 0) {
            mInfoLayoutWidth = layoutWidth;
        }
        LogUtils.e("; layout width: " + mInfoLayoutWidth);
        // Without a width the margin and translation values below cannot be computed, so no
        // animation starts.
        if (mInfoLayoutWidth == 0) {
            return;
        }
        startScaleAnim(totalTime);
    }

    //先滑入，延时后收缩成圆形
    private void startScaleAnim(final long totalTime) {
        //如果动画没执行
        if (!isAnimStart) {
            // Must run first so that the background already matches the info width when the
            // slide-in begins.
            setBgViewWidth();

            // The cast requires the parent to be a RelativeLayout; any other parent's LayoutParams
            // throw a ClassCastException here.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            // The negative margin places most of the view past the parent's right edge. For
            // example, with a 400 px info width and a 50 px radius the margin is -400 + 100 =
            // -300, leaving about a 100 px strip visible.
            lp.rightMargin = -mInfoLayoutWidth + CIRCLE_RADIUS * 2;
            lp.bottomMargin = dp(6);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.setLayoutParams(lp);

            ViewPropertyAnimator animator = this.animate();
            // Slides the view left by the hidden amount (-300 px in the example above) plus dp(30)
            // of extra inset. The 450 ms accelerate-decelerate slide finishes before the delayed
            // shrink begins.
            animator.translationX(-mInfoLayoutWidth + CIRCLE_RADIUS * 2 + dp(30)).setDuration(450)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();

            // The 1150 ms delay is counted from this call, so the shrink starts about 700 ms after
            // the 450 ms slide ends. The runnable runs on the main thread, where view animators
            // must start.
            ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet animatorSet = createAnimSet();
                    animatorSet.start();
                    //只执行一次
                    isAnimStart = true;
                }
            }, 1150);
        }
    }

    /**
     * Uses the same measured-width fallback as startShowAnim and sets bgCircleView's layout width
     * to it. The new width takes effect on the next layout pass.
     */
    public void setBgViewWidth() {
        int layoutWidth = infoLayout.getWidth();
        if (layoutWidth > 0) {
            mInfoLayoutWidth = layoutWidth;
        }
        ViewGroup.LayoutParams layoutParams = bgCircleView.getLayoutParams();
        layoutParams.width = mInfoLayoutWidth;
        bgCircleView.setLayoutParams(layoutParams);
    }

    private AnimatorSet createAnimSet() {
        // Half of the width the background loses when it shrinks from the info width to the circle
        // diameter. For example, (400 - 100) / 2 = 150 px, and the icon and background both move
        // right by that amount.
        final float translationEndX = (mInfoLayoutWidth - CIRCLE_RADIUS * 2) / 2f;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(getLeftIconImg(), "scaleX",
                new float[]{1.00f, 0.7f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getLeftIconImg(), "scaleY",
                new float[]{1.00f, 0.7f});

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mRightTitleTv, "scaleX",
                new float[]{1.00f, 0.5f});

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mRightTitleTv, "scaleY",
                new float[]{1.00f, 0.5f});

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(getLeftIconImg(), "translationX",
                new float[]{0f, translationEndX});
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(getLeftIconImg(), "translationY",
                new float[]{0f, -dp(6)});
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(mRightTitleTv, "translationX",
                new float[]{0, -CIRCLE_RADIUS + dp(23)});
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(mRightTitleTv, "translationY",
                new float[]{0, dp(12)});

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(bgCircleView, "translationX",
                new float[]{0, translationEndX});

        // View has no setWidth method that ObjectAnimator could call, so a ViewWrapper exposes
        // getWidth and setWidth over the layout width. Both ends of the range add the same dp(20)
        // padding.
        ObjectAnimator animator10 = ObjectAnimator.ofInt(new ViewWrapper(bgCircleView), "width",
                new int[]{infoLayout.getWidth() + dp(20), CIRCLE_RADIUS * 2 + dp(20)});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2,
                animator3, animator4,
                animator5, animator6,
                animator7, animator8,
                animator9, animator10);
        // This 400 ms duration applies to all ten child animators at once, so they start and end
        // together.
        animatorSet.setDuration(400L);
        return animatorSet;
    }

    private AnimatorSet createReverseAnimSet() {
        final float translationEndX = (mInfoLayoutWidth - CIRCLE_RADIUS * 2) / 2f;

        // Growing by 1.42 roughly undoes the forward set's 0.7 shrink, since 0.7 × 1.42 ≈ 0.99.
        // The forward 0.5 title scale is reversed explicitly with 0.5 → 1.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(getLeftIconImg(), "scaleX",
                new float[]{1.00f, 1.42f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getLeftIconImg(), "scaleY",
                new float[]{1.00f, 1.42f});

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mRightTitleTv, "scaleX",
                new float[]{.5f, 1f});

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mRightTitleTv, "scaleY",
                new float[]{.5f, 1f});

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(getLeftIconImg(), "translationX",
                new float[]{0f, translationEndX});
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(getLeftIconImg(), "translationY",
                new float[]{0f, dp(6)});
        // The forward title shift negated, so that the title moves back by the same distance.
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(mRightTitleTv, "translationX",
                new float[]{0, -(-CIRCLE_RADIUS + dp(23))});
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(mRightTitleTv, "translationY",
                new float[]{0, dp(12)});

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(bgCircleView, "translationX",
                new float[]{0, 0});

        ViewWrapper viewWrapper = new ViewWrapper(bgCircleView);
        final int infoLayoutWidth = infoLayout.getWidth();
        // Widens the background from the circle diameter back to the current info width, keeping
        // the same dp(20) padding as the forward set.
        ObjectAnimator animator10 = ObjectAnimator.ofInt(viewWrapper, "width",
                new int[]{CIRCLE_RADIUS * 2 + dp(20), infoLayoutWidth + dp(20)});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2,
                animator3, animator4,
                animator5, animator6,
                animator7, animator8, animator9, animator10);
        animatorSet.setDuration(3000);
        return animatorSet;
    }

    /**
     * Gives ObjectAnimator a "width" property on any view by reading and writing its LayoutParams
     * width rather than the measured width.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            // Changing the LayoutParams field alone does not trigger a new measure, so
            // requestLayout is needed for each animated frame to show.
            mTarget.requestLayout();
        }
    }

    /**
     * The ValueAnimator's values are used only through WidthEvaluator, which writes each frame's
     * width into bgCircleView. reverse = true grows the view from the circle diameter to the info
     * width; false shrinks it from the info width to the diameter.
     */
    private void infoLayoutLpAnim(boolean reverse) {
        ValueAnimator valueAnimator = ValueAnimator
                .ofObject(new WidthEvaluator(bgCircleView),
                        reverse ? CIRCLE_RADIUS * 2 : mInfoLayoutWidth
                        ,
                        reverse ? mInfoLayoutWidth : CIRCLE_RADIUS * 2);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }

    /**
     * Converts dp to pixels using the context from ProxyFactory, not this view's own context.
     */
    private int dp(int v) {
        return DevicesUtils.dip2px(ProxyFactory.getContext(), v);
    }

    /**
     * Setting this to false lets a later startShowAnim run the slide-and-shrink sequence again.
     */
    public void setAnimStart(boolean animStart) {
        isAnimStart = animStart;
    }
}
