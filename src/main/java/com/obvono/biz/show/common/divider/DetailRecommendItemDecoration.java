/*
 * Draws frame lines and reserves spacing for a recommendation grid in the goods-detail list, where
 * each item's type is a layout resource id read from its wrapper. getItemOffsets gives big boxes a
 * bottom gap and puts a gap above titles. It also lays small boxes out in three columns, counted
 * from the first box after the nearest preceding title. onDraw then paints beneath the children: a
 * top and side frame around a title at position 0, side lines at the list's padded edges beside
 * each small box, and a bottom line under the last small box of a run. Line thickness is the
 * drawable's intrinsic height, while dividerHeight is a spacing taken from a dimension resource.
 */
package com.obvono.biz.show.common.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private ZZAdapter<GoodsDetailWrapper> adapter;
    /**
     * Dimension resource id. Its pixel value is stored in dividerHeight and used as spacing, not
     * as line thickness.
     */
    private final int dividerDimens = R.dimen.activity_horizontal_margin;
    private int dividerHeight;

    /**
     * Index of the first small box after a title; getItemOffsets writes it, and it is kept across
     * calls.
     */
    int firstSmallPosition = 0;

    /**
     * divider is a drawable resource id; the given context resolves both it and the spacing
     * dimension.
     */
    public DetailRecommendItemDecoration(Context context, ZZAdapter<GoodsDetailWrapper> adapter, int divider) {
        this.adapter = adapter;
        dividerHeight = context.getResources().getDimensionPixelOffset(dividerDimens);
        mDivider = ContextCompat.getDrawable(context, divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Painting happens before the children are drawn, so the lines show in the gaps around the
        // views.
        super.onDraw(c, parent, state);
        onDrawGeneral(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    private void onDrawGeneral(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        // 左右padding值，往里面缩进
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            // 当前item
            int currentPosition = parent.getChildAdapterPosition(child);
            // Children being removed report NO_POSITION and are skipped, because getItemByPosition
            // does no range check.
            if (currentPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            GoodsDetailWrapper currentItem = getItemByPosition(currentPosition);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // These edges are used only by the position-0 title's upper line, which is one
            // drawable thickness tall.
            int divideTop = child.getTop() + params.topMargin;
            int divideBottom = divideTop + mDivider.getIntrinsicHeight();

            createTitleDraw(c, left, right, child, currentPosition, currentItem, divideTop, divideBottom);
            createSmallBoxLeftRightDraw(c, left, right, child, currentItem);
            createSmallBoxBottomDraw(c, left, right, child, currentPosition, currentItem);
        }
    }

    /**
     * The line sits dividerHeight below the box, past the bottom gap reserved in getItemOffsets.
     * It is drawn only for the last small box of a run: either the next item has another type, or
     * this is the adapter's last item.
     */
    private void createSmallBoxBottomDraw(Canvas c, int left, int right, View child, int currentPosition, GoodsDetailWrapper currentItem) {
        int currentTypeId = getItemId(currentItem);
        // 小盒子
        if (currentTypeId == R.layout.biz_show_item_smallbox) {
            // 下部

            if (currentPosition < adapter.getItemCount() - 1) {
                int nextTypeId = getItemId(adapter.getItem(currentPosition + 1));
                if (currentTypeId == R.layout.biz_show_item_smallbox
                        && nextTypeId != R.layout.biz_show_item_smallbox) {
                    mDivider.setBounds(left, child.getBottom() + dividerHeight, right, child.getBottom() + mDivider.getIntrinsicHeight() + dividerHeight);
                    mDivider.draw(c);
                }
            } else if (currentPosition == adapter.getItemCount() - 1) {
                mDivider.setBounds(left, child.getBottom() + dividerHeight, right, child.getBottom() + mDivider.getIntrinsicHeight() + dividerHeight);
                mDivider.draw(c);
            }
        }
    }

    /**
     * The lines run at the list's padded edges, not the cell's, and extend dividerHeight past the
     * cell's bottom to cover the gap between rows, so every cell of a row redraws the same two
     * lines. The right line starts at right, so it lies just outside the padded content area.
     */
    private void createSmallBoxLeftRightDraw(Canvas c, int left, int right, View child, GoodsDetailWrapper currentItem) {
        int currentTypeId = getItemId(currentItem);
        // 小盒子
        if (currentTypeId == R.layout.biz_show_item_smallbox) {
            // 左侧
            mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicHeight(), child.getBottom() + dividerHeight);
            mDivider.draw(c);

            // 右侧
            mDivider.setBounds(right, child.getTop(), right + mDivider.getIntrinsicHeight(), child.getBottom() + dividerHeight);
            mDivider.draw(c);

        }
    }

    /**
     * Only a title at adapter position 0 gets the upper line and the side lines, which open the
     * frame that the small-box lines continue.
     */
    private void createTitleDraw(Canvas c, int left, int right, View child, int currentPosition, GoodsDetailWrapper currentItem, int divideTop, int divideBottom) {
        if (currentPosition == 0) {
            int currentTypeId = getItemId(currentItem);
            // 标题
            if (currentTypeId == R.layout.biz_show_item_title) {

                // 上部分割线
                mDivider.setBounds(left, divideTop, right, divideBottom);
                mDivider.draw(c);

                // 左侧
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicHeight(), child.getBottom());
                mDivider.draw(c);

                // 右侧
                mDivider.setBounds(right, child.getTop(), right + mDivider.getIntrinsicHeight(), child.getBottom());
                mDivider.draw(c);
            }
        }
    }

    private int getItemId(GoodsDetailWrapper wrapper) {
        return wrapper.getGridOption().getItemType();
    }

    /**
     * Throws when no adapter is set; the position goes to the adapter without a range check.
     */
    private GoodsDetailWrapper getItemByPosition(int position) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter is not null");
        }
        return adapter.getItem(position);
    }

    /**
     * super zeroes outRect first, and each branch tests a different layout id, so at most one
     * set() applies. With d = dividerHeight, small boxes get (d, 0, 0, d) in the left column, (0,
     * 0, d, d) in the right and (d/2, 0, d/2, d) in the middle; with d = 16 the middle is (8, 0,
     * 8, 16).
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int currentPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        GoodsDetailWrapper currentWrapper = getItemByPosition(currentPosition);
        int boxType = currentWrapper.getGridOption().getItemType();
        // 大盒子
        if (currentWrapper.getBox() != null && boxType == R.layout.biz_show_item_bigbox) {
            outRect.set(0, 0, 0, dividerHeight * 2);
        }
        // 小盒子
        if (currentWrapper.getBox() != null && boxType == R.layout.biz_show_item_smallbox) {
            // firstSmallPosition is recomputed from the nearest preceding title for each box.
            if (currentPosition >= 1) {
                int start = currentPosition;
                // Stops on the first box after a title. If no title comes before it, start reaches
                // 0 and the stored value is kept.
                while (start >= 1 && getItemByPosition(start - 1).getGridOption().getItemType() != R.layout.biz_show_item_title) {
                    start--;
                }
                // 前一个item是标题
                if (start >= 1) {
                    firstSmallPosition = start;
                }
            }
            // 左
            if ((currentPosition - firstSmallPosition) % 3 == 0) {
                outRect.set(dividerHeight, 0, 0, dividerHeight);
            }
            // 右
            else if ((currentPosition - firstSmallPosition + 1) % 3 == 0) {
                outRect.set(0, 0, dividerHeight, dividerHeight);
            }
            // 中
            else if ((currentPosition - firstSmallPosition + 2) % 3 == 0) {
                outRect.set(dividerHeight / 2, 0, dividerHeight / 2, dividerHeight);
            }
        }

        // 标题
        if (currentWrapper.getTitle() != null && boxType == R.layout.biz_show_item_title) {
            outRect.set(0, dividerHeight, 0, 0);
        }

    }

    /**
     * Collects a (position, box) pair for each small box whose box is non-null, in adapter order;
     * it reads every item, so the cost grows with the list length.
     */
    private List<Pair<Integer, Box>> getBoxByAdapter() {
        List<Pair<Integer, Box>> boxPairs = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GoodsDetailWrapper wrapper = getItemByPosition(i);
            int type = wrapper.getGridOption().getItemType();
            Box box = wrapper.getBox();
            if (box == null || type != R.layout.biz_show_item_smallbox) {
                continue;
            }
            boxPairs.add(new Pair<>(i, box));
        }
        return boxPairs;
    }
}
