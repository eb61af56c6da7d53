/*
 * Lays out a vertically scrolling grid itself rather than through GridLayoutManager's own layout.
 * onLayoutChildren walks every position, sizes it, packs it into rows and stores its frame in
 * content coordinates on the item's option. layoutItems then attaches only the items whose frames
 * meet the visible window. The shared State holds the scroll offset, total content height, a
 * per-position attached flag and a height cache keyed by item type and column count.
 * scrollVerticallyBy clamps the offset, shifts existing children and re-runs layoutItems. Items
 * come only from the ZZAdapter passed in; without one no frame is stored and nothing is attached.
 */
package com.obvono.lib.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每个item的宽度由{@link ZZGridLayoutManager#setSpanSizeLookup(SpanSizeLookup)}返回的spanSize决定:
 * 可用宽度/spanSize.
 */
public class ZZGridLayoutManager<T extends ZZGridEntity> extends GridLayoutManager {

    private static final boolean DEBUG = false;

    public ZZGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ZZGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Source of items and their options; stays null with the two constructors that take no
     * adapter.
     */
    private ZZAdapter<T> adapter;

    public ZZGridLayoutManager(Context context, int spanCount, ZZAdapter<T> adapter) {
        super(context, spanCount);
        this.adapter = adapter;
    }

    /**
     * @param columnList 各列数, spanCount取其最小公倍数
     */
    public static ZZGridLayoutManager getInstance(Context context, List<Integer> columnList, final SpanSizeLookup sizeLookup) {
        // spanCount falls back to 1 for an empty list; otherwise NumberUtils.nlcm combines all
        // listed column counts.
        int spanCount = 1;
        if (columnList.size() > 0) {
            spanCount = NumberUtils.nlcm(columnList, columnList.size());
        }
        final ZZGridLayoutManager gridLayoutManager = new ZZGridLayoutManager(context, spanCount);
        gridLayoutManager.setSpanSizeLookup(sizeLookup);
        return gridLayoutManager;
    }

    /**
     * @param columnList 各列数, spanCount取其最小公倍数
     */
    public static <T extends ZZGridEntity> ZZGridLayoutManager getInstance(Context context, List<Integer> columnList, final SpanSizeLookup sizeLookup, ZZAdapter<T> adapter) {
        // Same as the overload above, but keeps the adapter so getItem can reach each item's
        // option.
        int spanCount = 1;
        if (columnList.size() > 0) {
            spanCount = NumberUtils.nlcm(columnList, columnList.size());
        }
        final ZZGridLayoutManager gridLayoutManager = new ZZGridLayoutManager(context, spanCount, adapter);
        gridLayoutManager.setSpanSizeLookup(sizeLookup);
        return gridLayoutManager;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Clearing the saved frame disables the skip check in onLayoutChildren, so the next layout
        // recomputes every frame even if the item count and first child look unchanged.
        oldFirstChildFrame = null;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        // Same reset as in onItemsChanged.
        oldFirstChildFrame = null;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        // Same reset as in onItemsChanged.
        oldFirstChildFrame = null;
    }

    /**
     * Layout state shared by layout and scrolling, created lazily by getState and kept across
     * layouts. Frames and offsets are in content space, where y 0 is the top of the first row.
     */
    static class State {

        // Set of attached items
        SparseBooleanArray itemsAttached = new SparseBooleanArray();
        // measured height and margin cache, keyed by itemType_maxColumn
        Map<String, Integer> itemKey2Height = new HashMap<>();
        /**
         * Margins measured alongside the cached heights under the same key; getItemHeight adds
         * their top and bottom to the cached height.
         */
        Map<String, Rect> itemKey2Margin = new HashMap<>();
        int scrolledX;
        int scrolledY;
        int contentWidth;
        int contentHeight;

        boolean canScrollHorizontal = true;
        boolean canScrollVertical = true;

        public State() {
            scrolledX = 0;
            scrolledY = 0;
            contentWidth = 0;
            contentHeight = 0;
        }
    }

    /**
     * Returns the item's height including its vertical margins, trying three sources in order: the
     * option's stored height, then the shared cache (only when maxColumn > 1), then a real
     * measurement. Example: itemType 3 with maxColumn 2 uses key "3_2"; measuring 100 with margins
     * 8 and 8 stores 116 on the option, caches 100 and the margin Rect under "3_2", and returns
     * 116. With no item, the plain measured height is returned and nothing is cached.
     */
    private int getItemHeight(RecyclerView.Recycler recycler, int position, ZZGridEntity lineItem) {
        int heightValue = 0;
        heightValue = lineItem != null ? lineItem.option.getHeight() : 0;
        if (heightValue == 0) {
            String key = null;
            if (lineItem != null) {
                final int maxColumn = lineItem.option.getMaxColumn();
                if (maxColumn > 1) {
                    key = String.format("%s_%s", lineItem.option.getItemType(), maxColumn);
                    // Reads the field directly; it was created by the getState() calls in
                    // onLayoutChildren before the loop that reaches here.
                    final Integer height = state.itemKey2Height.get(key);
                    if (height != null) {
                        heightValue = height;
                        final Rect margin = state.itemKey2Margin.get(key);
                        if (margin != null) {
                            heightValue += margin.top + margin.bottom;
                        }
                    }
                }
            }
            if (heightValue == 0) {
                // The view is attached only long enough to measure it with margins and
                // decorations, then recycled, so it does not stay among the children that
                // layoutItems manages.
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int tempHeightValue = getDecoratedMeasuredHeight(child);
                setItemMarinRect(lineItem, child);
                removeAndRecycleView(child, recycler);
                heightValue = tempHeightValue;
                if (lineItem != null) {
                    // getMargin was just filled by setItemMarinRect, so it is not null here.
                    lineItem.option.height(tempHeightValue + lineItem.option.getMargin().top + lineItem.option.getMargin().bottom);
                    if (key != null) {
                        state.itemKey2Height.put(key, tempHeightValue);
                        state.itemKey2Margin.put(key, lineItem.option.getMargin());
                    }
                    heightValue = tempHeightValue + lineItem.option.getMargin().top + lineItem.option.getMargin().bottom;
                }
            }
        }
        return heightValue;
    }

    /**
     * 把child的margin保存到item中, 返回左边距
     */
    private int setItemMarinRect(ZZGridEntity lineItem, View child) {
        // The cast requires the child's params to be RecyclerView.LayoutParams; a new Rect is
        // built on each call, so margin Rects stored earlier are not changed.
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) child.getLayoutParams());
        int margin = layoutParams.leftMargin;
        Rect rect = new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        if (lineItem != null) {
            lineItem.option.margin(rect);
        }
        return margin;
    }

    /**
     * @param lineItem
     * @param realHorizontalSpace
     * @param columnSpan
     * @return 为0时使用默认值realHorizontalSpace/columnSpan
     */
    private int getItemWidth(ZZGridEntity lineItem, int realHorizontalSpace, int columnSpan) {
        // A stored nonzero width is reused on later passes. Otherwise the width is the available
        // space divided by the span size, e.g. 1080 / 3 = 360, and it is stored on the option. A
        // span size of 0 throws ArithmeticException.
        int width = 0;
        width = lineItem != null ? lineItem.option.getWidth() : 0;
        if (width == 0) {
            width = realHorizontalSpace / columnSpan;
            if (lineItem != null) {
                lineItem.option.width(width);
            }
        }
        return width;
    }

    /**
     * Returns the option's frame, creating and storing an empty one the first time.
     * onLayoutChildren fills it in place with rect.set, which is how addItemViewOnScreen later
     * finds it. With no item, a throwaway Rect is returned.
     */
    private Rect getItemFrame(ZZGridEntity lineItem) {
        Rect rect = lineItem != null ? lineItem.option.getFrame() : null;
        if (rect == null) {
            rect = new Rect();
            if (lineItem != null) {
                lineItem.option.frame(rect);
            }
        }
        return rect;
    }

    /**
     * Returns null when no adapter was supplied; callers then treat the position as having no
     * stored sizes or frame.
     */
    private ZZGridEntity getItem(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return null;
    }

    /**
     * Item count and first child's decorated frame from the last pass; together they let
     * onLayoutChildren skip a pass that would place everything in the same spot.
     */
    private int lastItemCount = 0;
    private Rect oldFirstChildFrame = null;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        // Item都已经remove,走此逻辑
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // Pre-layout passes for predictive animations are ignored; only the real pass computes
        // frames.
        if (state.isPreLayout()) {
            return;
        }
        // 当item数量没有变化且第一个child的位置没有变化,跳过
        if (itemCount == lastItemCount && oldFirstChildFrame != null) {
            Rect firstChildViewFrame = getFirstChildViewFrame();
            if (firstChildViewFrame != null && firstChildViewFrame.equals(oldFirstChildFrame)) {
                return;
            }
        }
        lastItemCount = itemCount;

        // 清除所有attached.
        detachAndScrapAttachedViews(recycler);
        // Frames are recomputed from scratch, so the totals restart at 0. Every position's
        // attached flag is reset in the loop because all views were just scrapped.
        getState().contentWidth = 0;
        getState().contentHeight = 0;
        int realHorizontalSpace = getHorizontalSpace();
        int x = 0;
        int y = 0;
        int maxRowHeight = 0;
        // Row packing walks positions in order, tracking the cursor x, the row top y and the
        // tallest item in the current row.
        for (int position = 0; position < itemCount; position++) {
            ZZGridEntity lineItem = getItem(position);
            int columnSpan = getSpanSize(position);
            int itemHeight = getItemHeight(recycler, position, lineItem);
            int itemWidth = getItemWidth(lineItem, realHorizontalSpace, columnSpan);
            Rect rect = getItemFrame(lineItem);
            int previousSpanSize = 0;
            if (position > 0) {
                previousSpanSize = getSpanSize(position - 1);
            }
            // A new row starts when the item does not fit in the remaining width, or when its span
            // size differs from the previous item's. Example with width 1080 and span size 2 for
            // all: items 0 and 1 sit at x 0 and 540, then item 2 finds 0 left and drops to y equal
            // to the first row's tallest height.
            if (realHorizontalSpace - x < itemWidth || previousSpanSize != columnSpan) {
                y += maxRowHeight;
                getState().contentHeight += maxRowHeight;
                x = 0;
                maxRowHeight = 0;
            }
            rect.set(x, y, x + itemWidth, y + itemHeight);
            getState().itemsAttached.put(position, false);
            if (itemHeight > maxRowHeight) {
                maxRowHeight = itemHeight;
            }
            if (realHorizontalSpace - x >= itemWidth) {
                x += itemWidth;
            }
            // The last row is never closed by the break check, so its height is added here.
            if (position == itemCount - 1) {
                getState().contentHeight += maxRowHeight;
            }
        }
        // Content is at least one viewport tall, which keeps the maximum scroll offset,
        // contentHeight minus the viewport, from going negative.
        getState().contentHeight = Math.max(getState().contentHeight, getVerticalSpace());

        if (getState().contentHeight == getVerticalSpace()) {
            getState().scrolledY = 0;
        }
        // After content shrinks, the offset is pulled back to the new maximum so the viewport
        // stays inside the content.
        if (getState().scrolledY > getState().contentHeight - getVerticalSpace()) {
            getState().scrolledY = getState().contentHeight - getVerticalSpace();
        }
        layoutItems(recycler, state);
    }

    /**
     * Gives each position's width divisor and row-break key, read from the installed
     * SpanSizeLookup.
     */
    private int getSpanSize(int position) {
        return getSpanSizeLookup().getSpanSize(position);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Reports the manager's own offset, since children are placed from scrolledY rather than
        // by the superclass.
        return getState().scrolledY;
    }

    public int getVerticalScrollOffset() {
        return getState().scrolledY;
    }

    @Override
    public boolean canScrollVertically() {
        // Uses the flag set by setCanScrollVertical, which defaults to true.
        return getState().canScrollVertical;
    }

    /**
     * Returns the distance actually scrolled, which can be less than dy at either end. Example:
     * content 3000, viewport 1000, scrolledY 1900 and dy 300 give 2200 > 2000, so travel is 100
     * and scrolledY ends at 2000.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no children, nothing has been laid out that could scroll.
        if (getChildCount() == 0) {
            return 0;
        }
        int travel = dy;

        // clamp at the top of the list
        if (getState().scrolledY + travel < 0) {
            travel = -getState().scrolledY;
        }
        // clamp at the bottom of the list
        else if (getState().scrolledY + travel > getState().contentHeight - getVerticalSpace()) {
            travel = getState().contentHeight - getVerticalSpace() - getState().scrolledY;
        }

        if (travel == 0) {
            return 0;
        }

        // The offset is updated first so that layoutItems builds its display frame from the new
        // position; offsetChildrenVertical moves the attached views by the same amount, keeping
        // them consistent with it.
        getState().scrolledY += travel;

        // offset child views
        offsetChildrenVertical(-travel);

        layoutItems(recycler, state);

        return travel;
    }

    /**
     * Children without params get wrap_content in both directions; their bounds come from stored
     * frames in layoutDecorated, not from these sizes.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ignores pre-layout, recycles and then adds views, and records the first child's frame for
     * the skip check in onLayoutChildren.
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        Rect displayFrame = getDisplayFrame();
        // 回收屏幕外的item, 添加屏幕内的item
        removeItemViewOffScreen(recycler, displayFrame);
        addItemViewOnScreen(recycler, displayFrame);
        oldFirstChildFrame = getFirstChildViewFrame();
    }

    /**
     * Returns the decorated bounds of child index 0 in RecyclerView coordinates, or null when
     * there are no children.
     */
    private Rect getFirstChildViewFrame() {
        Rect rect = null;
        if (getChildCount() > 0) {
            View firstChildView = getChildAt(0);
            if (firstChildView != null) {
                rect = new Rect();
                rect.left = getDecoratedLeft(firstChildView);
                rect.top = getDecoratedTop(firstChildView);
                rect.right = getDecoratedRight(firstChildView);
                rect.bottom = getDecoratedBottom(firstChildView);
            }
        }
        return rect;
    }

    /**
     * Converts each child's decorated bounds back to content coordinates by removing padding and
     * adding the scroll offset, then recycles the child if it no longer meets the display frame.
     */
    private void removeItemViewOffScreen(RecyclerView.Recycler recycler, Rect displayFrame) {
        Rect itemFrame = new Rect();
        int childViewCount = getChildCount();
        // Walks backward so that removing a child does not shift the indices still to be visited.
        for (int i = childViewCount - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v != null) {
                int position = getPosition(v);
                itemFrame.left = getDecoratedLeft(v) - getPaddingLeft() + getState().scrolledX;
                itemFrame.top = getDecoratedTop(v) - getPaddingTop() + getState().scrolledY;
                itemFrame.right = getDecoratedRight(v) - getPaddingLeft() + getState().scrolledX;
                itemFrame.bottom = getDecoratedBottom(v) - getPaddingTop() + getState().scrolledY;
                if (!Rect.intersects(displayFrame, itemFrame)) {
                    getState().itemsAttached.put(position, false);
                    removeAndRecycleView(v, recycler);
                }
            }
        }
    }

    /**
     * Scans every position, attaching those whose stored frame meets the display frame and that
     * are not already flagged as attached; items without a frame are skipped.
     */
    private void addItemViewOnScreen(RecyclerView.Recycler recycler, Rect displayFrame) {
        for (int position = 0; position < getItemCount(); position++) {
            ZZGridEntity lineItem = getItem(position);
            Rect itemFrame = lineItem != null ? lineItem.option.getFrame() : null;
            if (itemFrame != null && Rect.intersects(displayFrame, itemFrame)) {
                if (getState().itemsAttached.get(position)) {
                    continue;
                }
                View v = recycler.getViewForPosition(position);
                measureChildWithMargins(v, 0, 0);
                addView(v);

                RecyclerView.LayoutParams decoration = (RecyclerView.LayoutParams) v.getLayoutParams();
                // Maps the content frame to the screen: inset by the margins, minus the scroll
                // offset, plus padding. Example: frame top 1200, top margin 8, scrolledY 1000 and
                // padding 0 place the view's top at 208.
                layoutDecorated(
                        v,
                        itemFrame.left + decoration.leftMargin - getState().scrolledX + getPaddingLeft(),
                        itemFrame.top + decoration.topMargin - getState().scrolledY + getPaddingTop(),
                        itemFrame.right - decoration.rightMargin - getState().scrolledX + getPaddingLeft(),
                        itemFrame.bottom - decoration.bottomMargin - getState().scrolledY + getPaddingTop());
                getState().itemsAttached.put(position, true);
            }
        }
    }

    /**
     * The visible window in content coordinates: one viewport in size, starting at the scroll
     * offset.
     */
    private Rect getDisplayFrame() {
        return new Rect(
                getState().scrolledX,
                getState().scrolledY,
                getState().scrolledX + getHorizontalSpace(),
                getState().scrolledY + getVerticalSpace());
    }

    private State state;

    /**
     * Creates the State lazily. In onLayoutChildren the parameter named state is
     * RecyclerView.State, so the manager's own state is reached through this getter there.
     */
    public State getState() {
        if (this.state == null) {
            this.state = new State();
        }
        return this.state;
    }

    /**
     * 目前为空实现,无法水平滚动
     */
    public ZZGridLayoutManager setCanScrollHorizontal(boolean canScrollHorizontal) {
        getState().canScrollHorizontal = canScrollHorizontal;
        return this;
    }

    public boolean getCanScrollHorizontal() {
        return getState().canScrollHorizontal;
    }

    public ZZGridLayoutManager setCanScrollVertical(boolean canScrollVertical) {
        getState().canScrollVertical = canScrollVertical;
        return this;
    }

    public boolean getCanScrollVertical() {
        return getState().canScrollVertical;
    }

    /**
     * Width available to items inside the padding; onLayoutChildren divides it by span sizes.
     */
    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }
}
