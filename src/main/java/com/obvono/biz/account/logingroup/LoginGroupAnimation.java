/*
 * Builds a background of four image panels laid side by side in a root view, then loops an
 * animation that slides the strip left by one panel width while the root's background fades to the
 * next color. Each step's end callback calls checkOriginX, which after every second step moves the
 * two panels that have left the screen back to the right end, then starts the next step. originXs,
 * startAnimViewIndex and animCount carry the position between steps. initViews must run before
 * playAnim or recycle.
 */
package com.obvono.biz.account.logingroup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginGroupAnimation implements Animator.AnimatorListener {

    /**
     * Each per-panel array has this length; imgScale and bkgColors also hold four entries, indexed
     * by the same panel number.
     */
    private final int maxCount = 4;
    private AnimatorSet animSet;
    /**
     * Milliseconds per unit of scale: panel i's step lasts imgScale[i] times this, e.g. 1.0828125
     * × 12000 = 12993.75, cast to 12993 ms, so a wider panel scrolls for longer.
     */
    private static final int timeUnit = 12000;
    private ImageView[] bkgViews = new ImageView[maxCount];
    /**
     * Panel width is screen height times imgScale plus space; with a 1920-pixel height, panel 0 is
     * 1920 × 1.0828125 + 50 = 2129 pixels wide.
     */
    private int[] bkgWidths = new int[maxCount];
    /**
     * Target x of each panel; playAnim animates from a copy of these to the values changeOriginX
     * shifts them to.
     */
    private int[] originXs = new int[maxCount];//动画的起始值
    private long[] defaultTimes = new long[maxCount];
    private ViewGroup rootView;
    private int space = 50;//图与图之间留出的空白
    private float[] imgScale = {1.0828125f, 0.5796875f, 0.3453125f, 1.0390625f};//比例值

    private int[] bkgColors = {
        Color.rgb(231, 187, 183),
        Color.rgb(188, 81, 45),
        Color.rgb(42, 64, 141),
        Color.rgb(122, 167, 110)};
    private int bkgColor = bkgColors[0];

    //从第一个图片开始显示
    private int startAnimViewIndex;
    /**
     * Set only by stopAnim and never cleared, so once stopped, checkOriginX schedules no further
     * step.
     */
    private boolean stopAnim;
    //动画执行次数, 与某个数值的求余运算的结果决定背景图片如何移动
    private int animCount;

    public LoginGroupAnimation() {
    }

    public void recycle() {
        // Stops the loop before clearing the drawable of each ImageView child, the icon included;
        // rootView must already be set by initViews.
        stopAnim();
        int count = rootView.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View v = rootView.getChildAt(i);
            if (v != null && v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(null);
            }
        }
    }

    public void initViews(Activity activity, ViewGroup rootView) {
        this.rootView = rootView;
        rootView.setBackgroundColor(bkgColor);
        int width = 0;
        int height = DevicesUtils.getScreenResolution(activity).heightPixels;


        for (int i = 0; i < bkgWidths.length; i++) {
            bkgWidths[i] = (int) (height * imgScale[i] + space);
        }
        for (int i = 0; i < defaultTimes.length; i++) {
            defaultTimes[i] = (long) (imgScale[i] * timeUnit);
        }

        // One image id a view; 0 sets no image.
        int[] bkgResIds = new int[maxCount];
        for (int i = 0; i < bkgViews.length; i++) {
            ImageView newView = new ImageView(activity);
            newView.setImageResource(bkgResIds[i]);
            // Panels start end to end: panel i's x is the sum of the widths before it, so with
            // widths w0 to w3 they sit at 0, w0, w0+w1 and w0+w1+w2.
            if (i == 0) {
                width = 0;
            } else {
                width += bkgWidths[i - 1];
            }
            originXs[i] = width;
            newView.setX(width);
            bkgViews[i] = newView;
        }
        // Children draw in the order added, so the icon from initWord2 sits above panels 0, 3 and
        // 1 and below panel 2.
        rootView.addView(bkgViews[0], bkgWidths[0], height);
        rootView.addView(bkgViews[3], bkgWidths[3], height);
        rootView.addView(bkgViews[1], bkgWidths[1], height);
        // Passing 0 as the word height puts the icon 100dp from the top.
        initWord2(activity, height, 0);
        rootView.addView(bkgViews[2], bkgWidths[2], height);
    }

/**
 * Adds a centered word image below a top margin scaled from the screen height plus 10dp, measures
 * it unconstrained, and returns the margin plus its measured height, the y just below it.
 */
private int initWord1(Activity activity, int screenHeight) {
    ImageView word1 = new ImageView(activity);
    word1.setImageResource(R.drawable.biz_account_login_word_1);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.topMargin = (int) (screenHeight * 0.14739583333333334) + DevicesUtils.dip2px(activity, 10);
    rootView.addView(word1, params);
    word1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int height = word1.getMeasuredHeight();
    if (LogUtils.DEBUG) {
        LogUtils.d("height:" + height);
    }
    return params.topMargin + height;
}

    private void initWord2(Activity activity, int screenHeight, int word1Height) {
        ImageView word1 = new ImageView(activity);
        word1.setImageResource(R.drawable.biz_account_big_icon_white);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = word1Height + DevicesUtils.dip2px(activity, 100);
        rootView.addView(word1, params);
    }

    private void stopAnim() {
        if (animSet != null) {
            stopAnim = true;
            // Listeners are removed before cancel because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would otherwise run checkOriginX and start another step; the
            // flag guards the same path.
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }

    public void playAnim() {
        //当手机当前是省电模式时, 不做动画显示
        if (DevicesUtils.isPowerSaveMode(ProxyFactory.getProxy().getContext())) {
            if (LogUtils.DEBUG) {
                LogUtils.w("==========当前为省电模式, 不执行动画==========");
            }
            return;
        }

        animCount++;
        if (animCount % 5 == 0) {
            animCount = 1;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("animCount:" + animCount, "startAnimViewIndex:" + startAnimViewIndex);
        }
        // Old positions and color are copied before changeOriginX overwrites them, because they
        // are the start values of this step.
        int[] oldOriginXs = originXs.clone();
        int oldBkgColor = bkgColor;
        if (LogUtils.DEBUG) {
            LogUtils.d("oldOriginXs:" + Arrays.toString(oldOriginXs), "oldBkgColor:" + oldBkgColor);
        }
        changeOriginX();
        if (LogUtils.DEBUG) {
            LogUtils.d("newOriginXs:" + Arrays.toString(originXs), "bkgColor:" + bkgColor);
        }
        final List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < bkgViews.length; i++) {
            PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("x", oldOriginXs[i], originXs[i]);
            ObjectAnimator imgAnim = ObjectAnimator.ofPropertyValuesHolder(bkgViews[i], pvh);
            imgAnim.setInterpolator(new LinearInterpolator());
            animators.add(imgAnim);
        }
        // ArgbEvaluator blends each color channel, so the fade passes through in-between colors
        // instead of interpolating the raw integers.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("backgroundColor", oldBkgColor, bkgColor);
        pvh.setEvaluator(new ArgbEvaluator());
        final ObjectAnimator bkgAnim = ObjectAnimator.ofPropertyValuesHolder(rootView, pvh);
        bkgAnim.setInterpolator(new LinearInterpolator());
        animators.add(bkgAnim);

        animSet = new AnimatorSet();
        // The set's duration applies to every child and comes from the panel now leaving, so all
        // panels move that panel's width in that panel's time.
        animSet.setDuration(defaultTimes[startAnimViewIndex]);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(animators);
        // This listener's onAnimationEnd calls checkOriginX, which calls playAnim again, forming
        // the loop.
        animSet.addListener(this);
        animSet.start();
    }

    private void changeOriginX() {
        // Every panel moves left by the width of the panel at startAnimViewIndex; the target color
        // is the entry after that index, wrapping from the last to the first.
        int offset = bkgWidths[startAnimViewIndex];
        if (LogUtils.DEBUG) {
            LogUtils.d("startAnimViewIndex:" + startAnimViewIndex, "offset:" + offset);
        }
        for (int i = 0; i < originXs.length; i++) {
            originXs[i] = originXs[i] - offset;
        }

        if (startAnimViewIndex + 1 == bkgColors.length) {
            bkgColor = bkgColors[0];
        } else {
            bkgColor = bkgColors[startAnimViewIndex + 1];
        }
    }

    private void checkOriginX() {
        if (stopAnim) {
            return;
        }
        // Trace from the initial layout: step 1 shifts by w0 to [-w0, 0, w1, w1+w2], step 2 by w1
        // to [-w0-w1, -w1, 0, w2]; case 2 then keeps panels 2 and 3 and moves 0 and 1, already off
        // screen, to w2+w3 and w2+w3+w0. After steps 3 and 4, case 0 restores the initial layout
        // and animCount wraps.
        if (animCount % 2 == 0) {
            int nextAnimStartIndex = startAnimViewIndex + 1;
            if (nextAnimStartIndex == bkgViews.length) {
                nextAnimStartIndex = 0;
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("nextAnimStartIndex:" + nextAnimStartIndex);
            }
            // Each case lays the strip out again in cyclic order, with panel nextAnimStartIndex at
            // x 0 and each following panel at the sum of the widths before it.
            switch (nextAnimStartIndex) {
                case 0:
                    for (int i = 0; i < bkgViews.length; i++) {
                        if (i == 0) {
                            originXs[i] = 0;
                        } else if (i == 1) {
                            originXs[i] = bkgWidths[0];
                        } else if (i == 2) {
                            originXs[i] = bkgWidths[0] + bkgWidths[1];
                        } else {
                            originXs[i] = bkgWidths[0] + bkgWidths[1] + bkgWidths[2];
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < bkgViews.length; i++) {
                        if (i == 0) {
                            originXs[i] = bkgWidths[1] + bkgWidths[2] + bkgWidths[3];
                        } else if (i == 1) {
                            originXs[i] = 0;
                        } else if (i == 2) {
                            originXs[i] = bkgWidths[1];
                        } else {
                            originXs[i] = bkgWidths[1] + bkgWidths[2];
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < bkgViews.length; i++) {
                        if (i == 0) {
                            originXs[i] = bkgWidths[2] + bkgWidths[3];
                        } else if (i == 1) {
                            originXs[i] = bkgWidths[2] + bkgWidths[3] + bkgWidths[0];
                        } else if (i == 2) {
                            originXs[i] = 0;
                        } else {
                            originXs[i] = bkgWidths[2];
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < bkgViews.length; i++) {
                        if (i == 0) {
                            originXs[i] = bkgWidths[3];
                        } else if (i == 1) {
                            originXs[i] = bkgWidths[3] + bkgWidths[0];
                        } else if (i == 2) {
                            originXs[i] = bkgWidths[3] + bkgWidths[0] + bkgWidths[1];
                        } else {
                            originXs[i] = 0;
                        }
                    }
                    break;
            }
        }
        // The index advances after every step, whether or not the strip was rearranged, wrapping
        // from 3 to 0.
        startAnimViewIndex = startAnimViewIndex + 1;
        if (startAnimViewIndex > maxCount - 1) {
            startAnimViewIndex = 0;
        }
        playAnim();
    }

    /**
     * @return 返回当前背景色
     */
    public int getCurrentBgColor() {
        // During a step this is the color the fade started from, the one reached when the previous
        // step ended; -1 is returned only when the index is out of range.
        if (bkgColors != null && startAnimViewIndex < bkgColors.length) {
            return bkgColors[startAnimViewIndex];
        }
        return -1;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils.w();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.w();
        checkOriginX();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel only logs; stopAnim removes this listener before cancelling.
        LogUtils.w();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
