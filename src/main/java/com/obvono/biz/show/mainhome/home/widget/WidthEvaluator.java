/*
 * A FloatEvaluator that also writes each interpolated value, cut to an int, into the target view's
 * LayoutParams width, so a ValueAnimator using it resizes the view on every frame.
 */
package com.obvono.biz.show.mainhome.home.widget;

import android.animation.FloatEvaluator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画过程中同步修改目标view的宽度
 */

class WidthEvaluator extends FloatEvaluator {
    private View target;

    public WidthEvaluator(View target) {
        this.target = target;
    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float evaluate = super.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.width = (int) evaluate;
        target.setLayoutParams(layoutParams);
        return evaluate;
    }
}
