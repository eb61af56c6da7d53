/*
 * Supplies horizontal spacing for items in the main home RecyclerView, looking up each item's type
 * through the adapter's grid option. Children of horizontally sliding lists get a wide outer
 * margin at the first and last adapter positions and a narrower inner margin elsewhere. Waterfall
 * cards get margins by their staggered-grid column. Pixel margins are worked out once, when the
 * decoration is built, from the context that the proxy factory supplies.
 */
package com.obvono.biz.show.mainhome.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class MainHomeChildItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context = ProxyFactory.getProxy().getContext();
    /**
     * Narrow gap between neighbouring items: 5dp converted to pixels.
     */
    private final int horizontalMargin5 = DevicesUtils.dip2px(context, 5f);
    private final int horizontalMargin = ResUtils.getDimensionPixelOffset(context, R.dimen.biz_show_home_goods_activity_margin);
    private final int headerTopMargin = DevicesUtils.dip2px(context, 30f);

    /**
     * Column count assumed by the waterfall edge checks; it is fixed here and not read from the
     * layout manager.
     */
    private int spanCount = 2;
    private ZZAdapter<MainHomeWrapper> adapter;

    public MainHomeChildItemDecoration(ZZAdapter<MainHomeWrapper> adapter) {
        ProxyFactory.getProxy().getContext();

        this.adapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The adapter position is negative (NO_POSITION) while a view is being removed, so the
        // range check below skips such views and leaves whatever offsets super set.
        int index = parent.getChildAdapterPosition(view);

        if (adapter == null) return;
        final int childCount = adapter.getItemCount();
        LogUtils.d("childCount: " + childCount);

        if (index < 0 || index >= childCount) return;

        // The item type is a layout resource id, so it is compared directly with R.layout
        // constants below.
        int itemType = getItemTypeByPos(index);

        // 横向滑动列表：首项左侧和末项右侧使用较大的外边距
        if (itemType == R.layout.biz_show_item_home_slide_list_child_comment
                || itemType == R.layout.biz_show_item_home_slide_list_child_box
                || itemType == R.layout.biz_show_item_home_slide_list_child_box_ad) {
            // Holds the left and right offsets, in that order; only these are set, so the top and
            // bottom offsets are zero.
            int[] arr = new int[]{0, 0};
            int innerMargin = horizontalMargin5;
            if (itemType == R.layout.biz_show_item_home_slide_list_child_comment)
                innerMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 7f);

            // Edges are judged by position in the whole adapter. With five items, index 0 gets
            // horizontalMargin on the left and innerMargin on the right. Indexes 1 to 3 get
            // innerMargin on both sides. Index 4 gets innerMargin on the left and horizontalMargin
            // on the right.
            if (index == 0) {
                arr[0] = horizontalMargin;
                arr[1] = innerMargin;
            } else if (index > 0 && index < childCount - 1) {
                //out Rect中设置的值会影响item在屏幕中正真的位置
                arr[0] = innerMargin;
                arr[1] = innerMargin;
            } else if (index == childCount - 1) {
                arr[0] = innerMargin;
                arr[1] = horizontalMargin;
            }
            setRectLeftRightMargin(outRect, arr[0], arr[1]);
        } else if (itemType == R.layout.biz_show_item_comment_waterfalls_flow) {
            setWaterFall(outRect, view, parent);
        }
    }

    /**
     * 设置矩形边界的值为0
     */
    private void setRactZeroMargin(Rect outRect) {
        outRect.set(0, 0, 0, 0);
    }

    /**
     * 设置矩形右边界的值
     */
    private void setRectRightMargin(Rect outRect, int right) {
        outRect.set(0, 0, right, 0);
    }

    /**
     * 设置矩形左右边界的值
     */
    private void setRectLeftRightMargin(Rect outRect, int left, int right) {
        outRect.set(left, 0, right, 0);
    }

    /**
     * 设置矩形左边界的值
     */
    private void setRectLeftMargin(Rect outRect, int left) {
        outRect.set(left, 0, 0, 0);
    }

    /**
     * Returns 0 when there is no adapter or the position is out of range, and 0 matches none of
     * the layout ids checked in getItemOffsets.
     */
    private int getItemTypeByPos(final int position) {
        if (adapter == null)
            return 0;

        if (position < 0 || position >= adapter.getItemCount())
            return 0;

        return adapter.getItem(position).getGridOption().getItemType();
    }

    private int getChildLayoutByPos(final int position) {
        if (adapter == null)
            return 0;

        if (position < 0 || position >= adapter.getItemCount())
            return 0;

        return adapter.getItem(position).getGridOption().getChildLayout();
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);

        if (adapter == null)
            return;

        MainHomeWrapper item = adapter.getItem(itemPosition);

    }

    /**
     * Acts only on views laid out by a StaggeredGridLayoutManager, and the span index decides the
     * edge. With spanCount 2, column 0 gets horizontalMargin on the left and 5dp on the right.
     * Column 1 gets 5dp on the left and horizontalMargin on the right.
     */
    private void setWaterFall(Rect outRect, View view, RecyclerView parent) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) layoutParams);
            int column = params.getSpanIndex();
            int position = params.getViewLayoutPosition();
            int itemCount = parent.getAdapter().getItemCount();

            boolean isLeftEdge = column == 0;
            boolean isRightEdge = column == spanCount - 1;
            // The top and bottom flags are only logged; they do not change the offsets.
            boolean isTopEdge = column < spanCount;
            boolean isBottomEdge = position >= itemCount - spanCount;

            LogUtils.d("left: " + isLeftEdge + "; right: " + isRightEdge + "; top: " + isTopEdge + "; bottom: " + isBottomEdge);
            //TODO 严格来看 左边距不应该相等, 但是保持简单起见这样 ; 上下边距未设置
            int left = isLeftEdge ? horizontalMargin : horizontalMargin5;
            int right = isRightEdge ? horizontalMargin : horizontalMargin5;
            outRect.set(left, 0, right, 0);
        }
    }
}
