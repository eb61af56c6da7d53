/*
 * Adds a top margin above the first row of the search result grid and draws a divider on the right
 * of each visible item. getItemOffsets checks the adapter's first item and the grid's span lookup
 * to decide whether position 1 shares row 0 with position 0. onDrawOver measures one shelf-goods
 * item's height and reuses it as the line height for every item. The adapter given to the
 * constructor must be the one feeding the list, since item 0 is read from it.
 */
package com.obvono.biz.show.search.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemDecorationHelper;

public class SearchResulttemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Paint for the right-hand divider, set to a light grey in the constructor.
     */
    private final Paint linePaint = new Paint();

    /* first row topMargin */
    private final int firstRowTopMargin;

    public SearchResulttemDecoration(int firstRowTopMargin, ZZBaseAdapter<SearchWrapper> adapter) {
        this.firstRowTopMargin = firstRowTopMargin;
        this.adapter = adapter;

        linePaint.setColor(Color.parseColor("#e4e4e4"));
        linePaint.setAntiAlias(true);
    }

    /**
     * Cached line height from the first shelf-goods item measured; it stays 0 until one is drawn
     * and is not updated afterwards.
     */
    private int viewHeight = 0;
    private ZZBaseAdapter<SearchWrapper> adapter;

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        super.getItemOffsets(outRect, position, parent);
        // Position 0 always gets the margin, whatever its layout.
        if (position == 0) {
            outRect.set(0, firstRowTopMargin, 0, 0);
            return;
        }

        // When item 0 isn't a full-width row, positions 0 and 1 share the first two-column row, so
        // both need the margin.
        if (position == 1) {
            SearchWrapper firstWrapper = adapter != null ? adapter.getItem(0) : null;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // Without a GridLayoutManager, positions 0 and 1 are assumed to share a row; with one,
            // a span group index of 0 for position 1 means it sits in row 0.
            boolean sharesFirstRow = !(lm instanceof GridLayoutManager)
                    || ((GridLayoutManager) lm).getSpanSizeLookup()
                            .getSpanGroupIndex(1, ((GridLayoutManager) lm).getSpanCount()) == 0;
            // A first item of the biz_show_item_img type is excluded, so in that case position 1
            // gets no extra offset.
            if (firstWrapper != null && sharesFirstRow
                    && firstWrapper.getGridOption().getItemType() != R.layout.biz_show_item_img) {
                outRect.set(0, firstRowTopMargin, 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // Each child must carry an Integer under R.id.id_item_type, because the cast unboxes
            // it.
            int viewType = (int) childAt.getTag(R.id.id_item_type);
            // Only the first shelf-goods item seen sets viewHeight, preferring the inner root
            // view's height and falling back to the whole child.
            if (viewHeight == 0 && viewType == R.layout.biz_show_item_shelfgoods) {
                //item root view
                View rootView = childAt.findViewById(R.id.biz_res_item_root);
                if (rootView != null) {
                    viewHeight = rootView.getHeight();
                } else {
                    viewHeight = childAt.getHeight();
                }
            }

            // i is the index among attached children, not the adapter position, so the skip
            // applies to an image-type item that is first on screen.
            boolean isChildrenView = !(i == 0 && viewType == R.layout.biz_show_item_img);
            if (isChildrenView) {
                ZZItemDecorationHelper.drawRightLine(canvas, childAt, linePaint, viewHeight);
            }
        }
    }
}
