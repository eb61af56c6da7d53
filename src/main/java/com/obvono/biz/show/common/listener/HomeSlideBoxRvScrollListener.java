/*
 * Scroll listener for a horizontal RecyclerView that snaps with a PagerSnapHelper. Each time
 * scrolling settles, it reports the position of the snapped view, then records the first visible
 * position plus one and a pixel offset in an Entity. Item width and right margin are measured
 * once, from the item at the recorded position, and are reused for every later offset.
 */
package com.obvono.biz.show.common.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.log.LogUtils;

public class HomeSlideBoxRvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Optional; when it is null, positions and offsets are still computed but nothing is reported.
     */
    private SlideBoxSelectListener mSelectListener;
    private PagerSnapHelper snapHelper;
    final LinearLayoutManager mLayoutManager;

    private Entity mEntity = new Entity();
    private int mItemWidth;
    private int mItemMargin;

    public HomeSlideBoxRvScrollListener(PagerSnapHelper snapHelper, LinearLayoutManager manager) {
        this.snapHelper = snapHelper;
        this.mLayoutManager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Work runs only when scrolling stops, so the positions describe the settled layout rather
        // than one in the middle of a fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View centerView = snapHelper.findSnapView(mLayoutManager);
            if (centerView != null) {
                int pos = mLayoutManager.getPosition(centerView);
                LogUtils.e("Snapped Item Position:", "" + pos);
                if (mSelectListener != null) {
                    mSelectListener.onNotifySelectPos(pos);
                }
            }

            int scrolledDistance = recyclerView.computeHorizontalScrollOffset();
            // findFirstVisibleItemPosition returns a negative value when nothing is laid out; in
            // that case the previous position is kept instead of being overwritten.
            mEntity.scrollPosition = (mLayoutManager.findFirstVisibleItemPosition() < 0 ?
                    mEntity.scrollPosition : mLayoutManager.findFirstVisibleItemPosition() + 1);
            // Measured only while no positive width is cached, so later size changes are not
            // picked up.
            if (mItemWidth <= 0) {
                View view = mLayoutManager.findViewByPosition(mEntity.scrollPosition);
                if (view != null) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    mItemWidth = view.getWidth();
                    mItemMargin = layoutParams.rightMargin;
                }
            }
            // Example: width 300, scrolled 750, position 3 and right margin 10 give 300 - 150 + 30
            // = 180. A zero scroll distance leaves the previous offset unchanged.
            if (scrolledDistance > 0 && mItemWidth >0) {
                mEntity.scrollOffset = mItemWidth - (scrolledDistance%mItemWidth) + mEntity.scrollPosition * mItemMargin;
            }
        }
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void setSelectListener(SlideBoxSelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * 轮播选择定位监听
     */
    public interface SlideBoxSelectListener {
        void onNotifySelectPos(int pos);
    }

    public class Entity {
        public int scrollPosition;
        public int scrollOffset;
    }
}
