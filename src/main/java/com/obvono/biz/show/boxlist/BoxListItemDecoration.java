/*
 * Computes the spacing around each entry of a RecyclerView list of BoxListWrapper items.
 * getItemOffsets looks up the wrapper for a child's adapter position and, in comment-order mode,
 * only spaces staggered waterfall comment cells and zeroes the horizontal tag row. In the normal
 * mode it calls setMargin, which caches margins on each wrapper's option, with -1 meaning not yet
 * set, and writes them into the offset rect. Margins for small box and shelf goods cells are
 * worked out once per wrapper from the previous adapter item's type and cached top margin, so
 * results depend on neighbours having been measured first. hasTagFilter is refreshed only when
 * position 0 is measured, and later positions use the value from that pass.
 */
package com.obvono.biz.show.boxlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

/**
 * 计算列表中各个Item的间距
 */
public class BoxListItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;

    //水平方向上的默认间距
    private final int horizontalMargin;
    //竖直方向上的默认间距
    private final int defaultVerticalSpacing;
    //竖直方向上手办Item间距
    private final int smallboxVerticalSpacing;

    private final int smallGoodsOffset;
    /**
     * Equal to horizontalMargin; middle columns of a small box row get half of it on each side.
     */
    private final int smallBoxOffset;

    private BoxListWrapper preWrapper;
    //外部数据集合：用于计算间距用
    private ZZAdapter<BoxListWrapper> adapter;
    //ViewPager第一页的Subject样式
    private int firstItemType;
    //ViewPager第一页的样式列数：仅Subject类型有效
    private int firstItemMaxColumn;
    //首个Item：ViewPager中的筛选标签
    private boolean hasTagFilter;
    //资源包类型
    private byte tabType;
    private int tabCount;

    /**
     * Every dimension is read once here; isShowOrder fixes which branch of getItemOffsets runs for
     * the whole life of the decoration.
     */
    public BoxListItemDecoration(ZZAdapter<BoxListWrapper> adapter, byte tabType, final int tabCount, final boolean isShowOrder) {
        this.context = ProxyFactory.getProxy().getContext();
        this.adapter = adapter;
        this.tabType = tabType;
        this.tabCount = tabCount;

        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Twice the activity vertical margin, e.g. 16px becomes a 32px gap above an item with no
        // cached top margin.
        defaultVerticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) * 2;
        smallGoodsOffset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        smallboxVerticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.biz_show_smallbox_vertical_spacing);
        smallBoxOffset = horizontalMargin;
        appWidth = DevicesUtils.getAppWidth(context);
        this.isShowOrder = isShowOrder;

        // linePaint is created by its field initializer, which Java runs before this constructor
        // body, so configuring it here works even though it is declared further down.
        linePaint.setColor(Color.parseColor("#f6f6f6"));
        linePaint.setAntiAlias(true);
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    //横线
    private final Paint linePaint = new Paint();

    private final int appWidth;

    /**
     * These pixel values are converted from dp at construction time through the proxy context,
     * before the constructor body runs.
     */
    private int firstRowTopMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);

    /**
     * Must match the staggered layout's span count, because setWaterFall treats only span index
     * spanCount - 1 as the right column.
     */
    private int spanCount = 2;

    private int dp14 = DevicesUtils.dip2px(ProxyFactory.getContext(), 14);
    private int dp15 = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
    private int dp25 = DevicesUtils.dip2px(ProxyFactory.getContext(), 25);
    private int dp6 = DevicesUtils.dip2px(ProxyFactory.getContext(), 6);

    /**
     * 是否是按照评论数排序的
     */
    private final boolean isShowOrder;

    /**
     * Only delegates to the base class, so nothing is drawn over the items.
     */
    @Override
    public void onDrawOver(Canvas c, final RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect rect, View child, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes the rect, so every early return below leaves the child
        // with no offsets.
        super.getItemOffsets(rect, child, parent, state);

        final int adapterPosition = parent.getChildAdapterPosition(child);

        //边界检查
        if (adapter == null) {
            return;
        }

        //未获取到wrapper，直接return
        BoxListWrapper wrapper = adapter.getItem(adapterPosition);
        if (wrapper == null) {
            return;
        }

        //获取与ViewHolder对应的样式布局文件
        final int itemType = wrapper.option.getItemType();

        // Item types not matched in this branch also keep zero offsets, because the method returns
        // before setMargin.
        if (isShowOrder) {//按评论数排序：只处理瀑布流评论和横向标签
            if (itemType == R.layout.biz_show_item_comment_waterfalls_flow) {
                setWaterFall(rect, child, parent, itemType, adapterPosition);
            } else if (itemType == R.layout.biz_show_item_boxlist_landtaglist) {
                //横向标签
                rect.set(0, 0, 0, 0);
            }
            // Returning here means comment-order mode never touches hasTagFilter or the cached
            // margins on the wrappers.
            return;
        }
        setMargin(wrapper, rect, adapterPosition);
    }

    /**
     * Only children with StaggeredGridLayoutManager params get offsets; otherwise the rect stays
     * zeroed. isTop and isBottom feed only the log line.
     */
    private void setWaterFall(Rect rect, View child, RecyclerView parent, int itemType, int adapterPosition) {
        final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams lp
                    = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            int spanIndex = lp.getSpanIndex();
            final int layoutPosition = lp.getViewLayoutPosition();
            final int itemCount = parent.getAdapter().getItemCount();

            final boolean isLeft = spanIndex == 0;
            final boolean isRight = spanIndex == spanCount - 1;
            final boolean isTop = spanIndex < spanCount;
            final boolean isBottom = layoutPosition >= itemCount - spanCount;
            LogUtils.d("left: " + isLeft + "; right: " + isRight + "; top: " + isTop + "; bottom: " + isBottom);

            // With two spans, the left cell gets 14dp left and 6dp right, and the right cell 6dp
            // left and 14dp right. That gives a 12dp gutter between columns, no top gap and 15dp
            // below each cell.
            rect.set(isLeft ? dp14 : dp6, 0, isRight ? dp14 : dp6, dp15);
        }
    }

    private void setMargin(final BoxListWrapper wrapper, Rect rect, final int adapterPosition) {
        if (adapterPosition == 0) {
            // hasTagFilter is true when the first row is the horizontal tag list.
            hasTagFilter = wrapper.option.getItemType() == R.layout.biz_show_item_boxlist_landtaglist;
        }

        //手办
        final Box box = wrapper.getBox();
        // Writing 0 replaces the -1 marker, so these wrappers count as already measured and are
        // laid out flush.
        if (adapterPosition == 0 || box == null) {
            wrapper.option.setDecorationTopMargin(0);
            wrapper.option.setDecorationLefMargin(0);
            wrapper.option.setDecorationRightMargin(0);
            rect.set(0, 0, 0, 0);
        } else {
            //小手办和小潮客：根据Item处于的位置重新设置上间距和左/右间距
            setSmallBoxAndSmallGoodsMargin(wrapper, box, adapterPosition);

            //-1 表示尚未设置上间距，使用默认间距
            final int decorationTopMargin = wrapper.option.getDecorationTopMargin();
            // A top margin of 0 still takes this branch, so a wrapper zeroed earlier stays flush
            // with its cached left and right margins.
            if (decorationTopMargin != -1) {
                rect.set(wrapper.option.getDecorationLefMargin(), decorationTopMargin, wrapper.option.getDecorationRightMargin(), 0);
                if (LogUtils.DEBUG) {
                }
            } else {
                // Items whose margin was never assigned get only a top gap and no side margins.
                rect.set(0, defaultVerticalSpacing, 0, 0);
            }

            // After a leading tag row there is no top gap for position 1. Position 2 gets none
            // only if it is multi-column and of the same type as the wrapper at position 1.
            final BoxListWrapper firstWrapper = adapterPosition == 2 ? adapter.getItem(1) : null;
            // With a tag row, position 1 is always flush. Position 2 is flush only in a grid of
            // two or more columns whose item type matches position 1, for example the second cell
            // of the first row.
            boolean isHorizontalTag = hasTagFilter &&
                    (adapterPosition == 1 || (adapterPosition == 2 && firstWrapper != null &&
                            wrapper.getGridOption().getMaxColumn() > 1 &&
                            firstWrapper.getGridOption().getItemType() == wrapper.getGridOption().getItemType())
                    );

            if (isHorizontalTag) {
                // Caching 0 on the wrapper means the next cell in the same row inherits 0 when it
                // copies this item's top margin.
                wrapper.option.setDecorationTopMargin(0);
                rect.top = 0;
            }

        }
        // Remembers the wrapper handled by the most recent call.
        preWrapper = wrapper;
    }

    /**
     * Acts only on the two grid layouts, and only once per wrapper because of the -1 check.
     * getMaxColumn() must be positive, since a column count of 0 makes the modulo throw
     * ArithmeticException.
     */
    private void setSmallBoxAndSmallGoodsMargin(final BoxListWrapper wrapper, Box box, final int adapterPosition) {
        final int itemType = wrapper.option.getItemType();
        if (itemType != R.layout.biz_show_item_smallbox && itemType != R.layout.biz_show_item_home_shelf_goods) {
            return;
        }

        //间距已经被设置了，无需重新设置
        if (wrapper.option.getDecorationTopMargin() != -1) {
            return;
        }

        int columnCount = wrapper.getGridOption().getMaxColumn();
        //每行的第一列
        if (box.getBoxIndex() % columnCount == 0) {
            //与上一个ViewHolder样式不同时使用默认间距，相同时使用手办间距
            BoxListWrapper preItem = adapter.getItem(adapterPosition - 1);
            // With no previous item, only a debug warning is logged, so the top margin stays -1
            // and setMargin falls back to the default spacing.
            if (preItem != null) {
                if (preItem.getGridOption().getItemType() != itemType) {
                    wrapper.option.setDecorationTopMargin(defaultVerticalSpacing);
                } else {
                    wrapper.option.setDecorationTopMargin(smallboxVerticalSpacing);
                }

            } else {
                if (LogUtils.DEBUG)
                    LogUtils.w("已经到顶了");
            }
        } else {
            //同一行中，上间距等于上一个ViewHolder的上间距
            BoxListWrapper preItem = adapter.getItem(adapterPosition - 1);
            if (preItem != null) {
                // If the previous cell has not been measured yet, this copies its -1, and
                // setMargin then uses the default spacing for this cell.
                wrapper.option.setDecorationTopMargin(preItem.option.getDecorationTopMargin());
            }
        }

        //小手办区别对待：
        if (itemType == R.layout.biz_show_item_smallbox) {
            //第一列
            if (box.getBoxIndex() % columnCount == 0) {
                // Only the left margin is set for the first column; the right margin keeps
                // whatever value the option already holds.
                wrapper.option.setDecorationLefMargin(horizontalMargin);
            }
            //最后一列
            else if (box.getBoxIndex() % columnCount == --columnCount) {
                // The left operand is evaluated before the pre-decrement, so this tests index % n
                // == n - 1. For n = 3, index 5 gives 5 % 3 = 2, which matches the last column.
                wrapper.option.setDecorationRightMargin(horizontalMargin);
            }
            //其他所有
            else {
                // For three columns with a 32px horizontal margin, the middle cell gets 16px on
                // each side, against 32px on the outer edges.
                wrapper.option.setDecorationLefMargin(smallBoxOffset / 2);
                wrapper.option.setDecorationRightMargin(smallBoxOffset / 2);
            }

        } else if (itemType == R.layout.biz_show_item_home_shelf_goods) {
            //不设置额外的左右间距
        }
    }
}
