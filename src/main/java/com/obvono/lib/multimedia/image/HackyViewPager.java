/*
 * A ViewPager whose swiping can be turned off with setDisable: while disabled, it neither
 * intercepts touches nor handles them itself, so they reach its children and the pager does not
 * page. An IllegalArgumentException thrown while intercepting is printed and treated as not
 * intercepting.
 */
package com.obvono.lib.multimedia.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    private boolean disable = false;

    public HackyViewPager(Context context) {
        super(context);
        init(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When disable is set, super is not called at all, because the && stops evaluation
            // early.
            return !disable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disable && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Takes effect on the next touch event, because both touch methods read the field on each
     * call.
     */
    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
