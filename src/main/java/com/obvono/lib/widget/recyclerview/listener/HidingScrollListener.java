package com.obvono.lib.widget.recyclerview.listener;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's scrolling for a bar of the action bar's height that slides away while the
 * list scrolls down and comes back while it scrolls up. onMoved reports how far the bar is
 * pushed out (0 to the bar height); when scrolling stops the bar snaps fully out (onHide) or
 * fully back (onShow).
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int mBarHeight;
    private int mBarOffset;
    private boolean mBarVisible = true;

    public HidingScrollListener(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        mBarHeight = height > 0 ? height : (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if ((dy > 0 && mBarOffset < mBarHeight) || (dy < 0 && mBarOffset > 0)) {
            mBarOffset = Math.max(0, Math.min(mBarHeight, mBarOffset + dy));
            onMoved(mBarOffset);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // past half way the bar goes on out, otherwise it comes back
        if (mBarOffset > mBarHeight / 2) {
            mBarOffset = mBarHeight;
            if (mBarVisible) {
                mBarVisible = false;
                onHide();
            } else {
                onMoved(mBarOffset);
            }
        } else {
            mBarOffset = 0;
            if (!mBarVisible) {
                mBarVisible = true;
                onShow();
            } else {
                onMoved(mBarOffset);
            }
        }
    }

    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();

    public interface OnScrollCallback {
        void onMoved(int distance);

        void onShow();

        void onHide();
    }
}
