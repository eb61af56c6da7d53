/*
 * Reports a RecyclerView's vertical scroll offset to a listener after every scroll event. Each
 * call attaches one anonymous OnScrollListener whose own fields carry the offset between events,
 * so every registration keeps its own running value. A null view is ignored. A null listener still
 * attaches the tracking but reports nothing.
 */
package com.obvono.lib.widget.recyclerview.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.log.LogUtils;

public class RecyclerScrollUtils {


    public interface RecyclerScrollOffsetListener {
        void onVerScrollOffset(int verticallOffset);
    }

    /**
     * Same as addScrollListener, which repeats the null check itself.
     */
    public static void addScroll(RecyclerView recyclerView, RecyclerScrollOffsetListener offsetListener) {
        if (recyclerView != null) {
            addScrollListener(recyclerView, offsetListener);
        }
    }

    public static void addScrollListener(RecyclerView recyclerView, RecyclerScrollOffsetListener offsetListener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {

                        //滚动的距离
                        int totlaXScroll = 0;
                        // While the first item is laid out this is the list's real vertical
                        // offset, read from that item's top; otherwise the sum of the dy since.
                        // For example, a first item 40 above the top padding gives 40.
                        int lastYScroll = 0;

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totlaXScroll = totlaXScroll + dx;
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            // Position 0 is looked up because the offset can only be measured
                            // exactly while the first item is still laid out; once it is recycled
                            // offscreen, the code falls back to summing dy.
                            View first = layoutManager != null ? layoutManager.findViewByPosition(0) : null;
                            if (first != null) {
                                // Padding top minus the item's decorated top, plus its top margin:
                                // padding 0, decorated top -40 and margin 0 give 40.
                                lastYScroll = recyclerView.getPaddingTop() - layoutManager.getDecoratedTop(first)
                                        + ((RecyclerView.LayoutParams) first.getLayoutParams()).topMargin;
                            } else {
                                // Continuing from the last measured value keeps the total steady
                                // when the first item leaves the layout, so it does not jump back
                                // to zero.
                                lastYScroll = lastYScroll + dy;
                            }
                            LogUtils.d("scrollY: " + lastYScroll);
                            LogUtils.d();
                            recyclerView.computeVerticalScrollOffset();
                            if(offsetListener != null ){
                                // Called on every onScrolled, including events where dy is 0.
                                offsetListener.onVerScrollOffset(lastYScroll);
                            }
                        }
                    });
        }
    }


}
