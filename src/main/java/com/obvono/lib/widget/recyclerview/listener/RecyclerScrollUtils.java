package com.obvono.lib.widget.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.log.LogUtils;

public class RecyclerScrollUtils {


    public interface RecyclerScrollOffsetListener {
        void onVerScrollOffset(int verticallOffset);
    }

    /**
     * A null RecyclerView is ignored. A null listener still attaches the scroll listener, but
     * nothing is reported.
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
                        // This is the running sum of every dy since the listener was attached. It
                        // matches the list's real offset only if the list was at the top then. For
                        // example, dy 30 then -10 reports 30, then 20.
                        int lastYScroll = 0;

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totlaXScroll = totlaXScroll + dx;
                            lastYScroll = lastYScroll + dy;
                            LogUtils.d("scrollY: " + lastYScroll);
                            LogUtils.d();
                            recyclerView.computeVerticalScrollOffset();
                            // The listener is checked on every event because it may be null.
                            if(offsetListener != null ){
                                offsetListener.onVerScrollOffset(lastYScroll);
                            }
                        }
                    });
        }
    }


}
