/*
 * Turns RecyclerView scroll events into direction and edge callbacks. Starting a drag arms both
 * direction counters, and each onScrolled adds dy to the counter for its direction. Once a counter
 * reaches MIN_SCROLL_DISTANCE, the direction callback fires on every later event that way. Going
 * idle clears the counters and checks whether either end of the list is reached. The listener's
 * fields belong to each registration, so every call adds an independent tracker.
 */
package com.obvono.lib.widget.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.log.LogUtils;

/**
 * 监听recyclerview的滚动状态，上滑，下滑，滑到顶部，滑到底部
 */

public class ScrollRecycler {

    /**
     * Pixels of dy that must build up in one direction after a drag begins before onScrollUp or
     * onScrollDown starts firing.
     */
    public static final int MIN_SCROLL_DISTANCE = 20;

    public interface OnScrollCallback {
        void onScrollUp(RecyclerView recyclerView, int dy);

        void onScrollDown(RecyclerView recyclerView, int dy);

        void onScrollToBottom();

        void onScrollToTop();

        void onStateChanged(RecyclerView recyclerView, int newState);
    }

    public static void setOnScrollCallback(RecyclerView recyclerView, final OnScrollCallback callback) {
        if (callback == null || recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    boolean isScrollBottom;
                    boolean isScrollTop;
                    int scrollBottomOffset;
                    int scrollTopOffset;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Forwarded first, for every state, before the idle edge checks below.
                        callback.onStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtils.d("SCROLL_STATE_IDLE--------");
                            // Clearing the flags stops programmatic scrolls, which never pass
                            // through DRAGGING, from adding to the counts, so direction callbacks
                            // stay silent until the next drag.
                            isScrollTop = false;
                            isScrollBottom = false;
                            scrollBottomOffset = 0;
                            scrollTopOffset = 0;
                            // Both edge checks run on every idle. A list too short to scroll fails
                            // both, so onScrollToBottom and onScrollToTop both fire.
                            boolean canScrollVertically = recyclerView.canScrollVertically(1); // 1表示往下翻
                            if (!canScrollVertically) {
                                callback.onScrollToBottom();
                            }
                            boolean canScrollVerticallyFinish = recyclerView.canScrollVertically(-1); // 往上翻
                            if (!canScrollVerticallyFinish) {
                                callback.onScrollToTop();
                            }

                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            LogUtils.d("SCROLL_STATE_DRAGGING");

                            // Both directions are armed here and not reset on SETTLING, so a fling
                            // that follows the drag keeps adding to the counters.
                            isScrollTop = true;
                            isScrollBottom = true;
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            LogUtils.d("SCROLL_STATE_SETTLING");
                        }

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (LogUtils.DEBUG) {
                            LogUtils.d("dy: " + dy);
                        }
                        // A dy of 0 takes the else branch and adds nothing, but it can still fire
                        // onScrollUp if the up counter has already reached the threshold.
                        if (dy > 0) {
                            if( isScrollBottom) {
                                scrollBottomOffset += dy;
                            }
                            // For example, after a drag, dy values of 8, 8, 8 give 8, 16, 24, so
                            // only the third event calls onScrollDown, with dy 8. The two counters
                            // are separate: scrolling back does not reduce the other one.
                            if(Math.abs(scrollBottomOffset) >= MIN_SCROLL_DISTANCE){
                                callback.onScrollDown(recyclerView, dy);
                            }
                        } else {
                            if(isScrollTop){
                                scrollTopOffset += dy;
                            }
                            // scrollTopOffset only grows more negative, so its absolute value is
                            // compared with the threshold.
                            if(Math.abs(scrollTopOffset) >= MIN_SCROLL_DISTANCE){
                                callback.onScrollUp(recyclerView, dy);
                            }
                        }
                    }
                });
    }

}
