/*
 * Shows a spinning indeterminate circle in the middle of the view. show makes the whole view
 * visible and starts the circle; dismiss hides the circle and then takes the view out of layout.
 * startRefreshing and stopRefreshing change only the circle, so the view keeps its place.
 */
package com.obvono.lib.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred spinning circle shown while a page or the next page loads.
 */
public class LoadMoreCircleFooter extends FrameLayout {

    private final ProgressBar mProgressBar;

    public LoadMoreCircleFooter(Context context) {
        this(context, null);
    }

    public LoadMoreCircleFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreCircleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // The circle keeps its natural size and sits in the middle of whatever height the view
        // gets.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startRefreshing() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopRefreshing() {
        // INVISIBLE rather than GONE keeps the circle's room, so the view's height does not
        // change.
        mProgressBar.setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        startRefreshing();
    }

    public void dismiss() {
        stopRefreshing();
        setVisibility(GONE);
    }
}
