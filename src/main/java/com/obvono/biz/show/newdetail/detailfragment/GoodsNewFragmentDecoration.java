/*
 * Spaces and outlines the items of a goods-detail RecyclerView. getItemOffsets picks each item's
 * margins from its own layout type and the types of the items before and after it, read through
 * the adapter. It stores the final top and bottom margins back on the entity's option, so a later
 * item can subtract its predecessor's bottom margin. onDrawOver draws grey divider lines around
 * suite header, suite image and suite small-goods cells, using the position and type tags on each
 * child view. The small-goods grid code works out row and column from childIndex, childSize and
 * the grid's max column count.
 */
package com.obvono.biz.show.newdetail.detailfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZItemDecorationHelper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class GoodsNewFragmentDecoration extends RecyclerView.ItemDecoration {
    /**
     * One-pixel grey anti-aliased stroke used for every divider line drawn in onDrawOver.
     */
    private final Paint mPaint = new Paint();
    private final Paint rectPaint = new Paint();
    private final Paint mParamsBgPaint = new Paint();
    private final Context context;
    private final int appWidth;
    private final ZZAdapter<GoodsDetailWrapper> adapter;
    private final int activityHorizontalMargin;
    private final int smallGoodsOffset;
    private final int suiteSmallGoodsCenterLanSpace;
    private final int suiteSmallGoodsItemLanSpace;
    private final int suiteSmallGoodsSidesLanSpace;
    private final int suiteSmallGoodsCenterVerticalSpace;
    private final int suiteSmallGoodsLastVerticalSpace;
    boolean isTitle;
    private final int mLargeMarginSize40;
    private final int mLargeMarginSize30;
    private final int mLargeMarginSize22;
    private final int mLargeMarginSize20;
    private final int mLargeMarginSize10;


    private final int margin24;
    private final int margin6;


    /**
     * Each dp spacing is converted to pixels once here, so the per-frame offset and draw code only
     * reads int fields; the context comes from ProxyFactory rather than from the RecyclerView.
     */
    public GoodsNewFragmentDecoration(ZZBaseAdapter<GoodsDetailWrapper> adapter, int spanCount, int orientation) {
        this.context = ProxyFactory.getContext();
        this.appWidth = DevicesUtils.getAppWidth(context);
        this.smallGoodsOffset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);

        this.suiteSmallGoodsCenterLanSpace = DevicesUtils.dip2px(context, 8f);
        this.suiteSmallGoodsItemLanSpace = DevicesUtils.dip2px(context, 16f);
        this.suiteSmallGoodsSidesLanSpace = DevicesUtils.dip2px(context, 16f);
        this.suiteSmallGoodsCenterVerticalSpace = DevicesUtils.dip2px(context, 10f);
        this.suiteSmallGoodsLastVerticalSpace = DevicesUtils.dip2px(context, 40f);


        this.mLargeMarginSize40 = DevicesUtils.dip2px(context, 40f);
        this.mLargeMarginSize30 = DevicesUtils.dip2px(context, 30f);
        this.mLargeMarginSize22 = DevicesUtils.dip2px(context, 22f);
        this.mLargeMarginSize20 = DevicesUtils.dip2px(context, 20f);
        this.mLargeMarginSize10 = DevicesUtils.dip2px(context, 10f);

        this.margin24 = DevicesUtils.dip2px(context, 24f);
        this.margin6 = DevicesUtils.dip2px(context, 6f);

        this.adapter = adapter;
        this.activityHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        initParamsPaint();
        initParamsBgPaint();
    }


    private void initParamsPaint() {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.parseColor("#d6d6d6"));
        mPaint.setAntiAlias(true);

        rectPaint.setColor(Color.parseColor("#f6f6f6"));
        rectPaint.setAntiAlias(true);
    }

    private void initParamsBgPaint() {
        int color = ContextCompat.getColor(context, R.color.biz_show_bg_light);
        mParamsBgPaint.setStrokeWidth(5);
        mParamsBgPaint.setColor(color);
        mParamsBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Both tags are unboxed straight to int, so every child view must carry
            // id_item_position and id_item_type; a missing tag throws NullPointerException here.
            int itemPosition = (Integer) child.getTag(R.id.id_item_position);
            int itemType = (Integer) child.getTag(R.id.id_item_type);
            // Only the three suite layouts get lines; children of any other type pass through the
            // loop untouched.
            if (R.layout.biz_show_item_suite_header == itemType) {
                drawLineForSuiteHeader(c, child);
                continue;
            }
            if (R.layout.biz_show_item_suite_image == itemType) {
                drawLineForSuiteImage(c, child);
                continue;
            }
            if (R.layout.biz_show_item_suite_smallgoods == itemType) {
                drawLineForSuiteSmallGoods(c, child, itemPosition);
                continue;
            }
        }

    }

    /**
     * Resolves the adapter item for the tagged position and draws grid lines for one suite
     * small-goods cell, choosing between last-row and inner-row handling.
     */
    private void drawLineForSuiteSmallGoods(Canvas c, View child, int position) {
        GoodsDetailWrapper item = getItemByPosition(position);
        if (item == null) {
            return;
        }
        int suiteType = item.parentItemType;
        // Lines are drawn only for cells that belong to a suite header and have a non-empty
        // sibling count.
        if (suiteType != R.layout.biz_show_item_suite_header || item.childSize <= 0) {
            return;
        }

        int columns = item.getGridOption().getMaxColumn();
        // getMaxColumn must be non-zero or the modulo throws. Example: 3 columns and childIndex 4
        // give column 1, the middle cell.
        int columnIndex = item.childIndex % columns;
        //是否最后一行，是否最后一列
        if (isLastRow(item)) {
            drawLastRowForSuiteSmallGoods(c, child, item, columnIndex);
            drawLastRowLastColumnForSuiteSmallGoods(c, child, item, columns);
        } else {
            drawNoLastRowForSuiteSmallGoods(c, child, item, columnIndex);
        }

    }

    /**
     * 绘制最后一行
     */
    private void drawLastRowForSuiteSmallGoods(Canvas c, View child, GoodsDetailWrapper item, int columnIndex) {
        // The switch assumes three columns: index 0 is left, 1 is middle and any higher index is
        // right. In a two-column grid the second cell has index 1 and so takes the middle branch.
        switch (columnIndex) {
            //左列
            case 0:
                // Passes the 10dp centre gap plus half the 40dp last-row gap, 10 + 20 = 30dp in
                // pixels, as the left line's extra length.
                drawLeftLineForSmallGoods(item, c, child, suiteSmallGoodsCenterVerticalSpace + suiteSmallGoodsLastVerticalSpace / 2);
                ZZItemDecorationHelper.drawBottomLine(c, child, mPaint, 0, 0, suiteSmallGoodsLastVerticalSpace / 2, 0);
                break;
            //中列
            case 1:
                ZZItemDecorationHelper.drawBottomLine(c, child, mPaint, -suiteSmallGoodsCenterLanSpace, 0, mLargeMarginSize20, 0);
                break;
            default: //右列
                drawRightLineForSmallGoods(item, c, child, suiteSmallGoodsCenterVerticalSpace + suiteSmallGoodsLastVerticalSpace / 2);
                ZZItemDecorationHelper.drawBottomLine(c, child, mPaint, -suiteSmallGoodsCenterLanSpace, 0, suiteSmallGoodsLastVerticalSpace / 2, 0);
                break;
        }

    }

    /**
     * Runs only for the final child. When the last row is short, it draws the bottom line and the
     * right edge across the empty cells to its right, so the outline still closes at the grid's
     * right side.
     */
    private void drawLastRowLastColumnForSuiteSmallGoods(Canvas c, View child, GoodsDetailWrapper item, int columns) {
        if (item.childIndex != item.childSize - 1) {
            return;
        }
        int columnIndex = item.childIndex % columns;
        //右下相对的一列的边界处理
        int columnOffset = columns - 1 - columnIndex;
        // The last child already sits in the last column, and the right-column branch has drawn
        // its lines.
        if (columnOffset == 0) {
            return;
        }
        int left = child.getWidth();
        // Space from the child's right edge to the app width, minus the 16dp side margin, passed
        // so the bottom line can run past the empty cells.
        int right = appWidth - suiteSmallGoodsSidesLanSpace - (child.getLeft() + child.getWidth());
        int bottom = suiteSmallGoodsLastVerticalSpace / 2;
        ZZItemDecorationHelper.drawBottomLine(c, child, mPaint, left, right, bottom, 0);

        // One cell stride, the child width plus the 8dp centre gap. Multiplying by columnOffset
        // moves the right line to where the last column would be.
        int line = child.getWidth() + suiteSmallGoodsCenterLanSpace;
        int lineTop = 0;
        int lineBottom = suiteSmallGoodsCenterVerticalSpace + suiteSmallGoodsLastVerticalSpace / 2;
        ZZItemDecorationHelper.drawRightLine(c, child, mPaint, line * columnOffset, lineTop, -(suiteSmallGoodsCenterVerticalSpace), lineBottom);


    }

    /**
     * 绘制不是最后一行的系列配套小图侧边线
     */
    private void drawNoLastRowForSuiteSmallGoods(Canvas c, View child, GoodsDetailWrapper item, int columnIndex) {

        // Inner rows draw nothing for the middle column; left and right cells get only their outer
        // side lines.
        switch (columnIndex) {
            case 1://中列
                break;
            case 0://左列
                drawLeftLineForSmallGoods(item, c, child, smallGoodsOffset);
                break;
            default://右列
                drawRightLineForSmallGoods(item, c, child, smallGoodsOffset);
                break;
        }

    }

    /**
     * The smallGoodsOffset parameter shadows the field: -this.smallGoodsOffset reads the field,
     * and the last argument is the caller's value.
     */
    private void drawLeftLineForSmallGoods(GoodsDetailWrapper item, Canvas c, View child, int smallGoodsOffset) {
        int columns = item.getGridOption().getMaxColumn();
        // A first-row cell in a grid of more than one row gets the helper's default left line;
        // every other cell passes the adjusted offsets.
        if (item.childIndex <= columns - 1 && item.childSize > columns) {
            ZZItemDecorationHelper.drawLeftLine(c, child, mPaint);
        } else {
            ZZItemDecorationHelper.drawLeftLine(c, child, mPaint, -this.smallGoodsOffset, smallGoodsOffset);
        }
    }

    /**
     * Mirrors drawLeftLineForSmallGoods for the right edge, with the same parameter shadowing of
     * smallGoodsOffset.
     */
    private void drawRightLineForSmallGoods(GoodsDetailWrapper item, Canvas c, View child, int smallGoodsOffset) {
        int columns = item.getGridOption().getMaxColumn();
        if (item.childIndex <= columns - 1 && item.childSize > columns) {
            ZZItemDecorationHelper.drawRightLine(c, child, mPaint);
        } else {
            ZZItemDecorationHelper.drawRightLine(c, child, mPaint, 0, 0, -this.smallGoodsOffset, smallGoodsOffset);
        }
    }

    /**
     * The last row begins at childSize minus the size of the final row. Example: 3 columns and 7
     * children leave remainder 1, so only index 6 is last row. With 6 children the remainder 0
     * becomes a full row of 3, so indexes 3 to 5 qualify. If childSize does not exceed the column
     * count, the single row is the last row.
     */
    private boolean isLastRow(GoodsDetailWrapper item) {
        int columns = item.getGridOption().getMaxColumn();
        if (item.childSize > columns) {
            int columOffet = item.childSize % columns;
            if (columOffet == 0) {
                columOffet = columns;
            }
            int lastColumOffet = item.childSize - columOffet;
            if (item.childIndex >= lastColumOffet) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Image cells get sides and bottom, and header cells get sides and top, so a header above its
     * image forms one outlined box.
     */
    private void drawLineForSuiteImage(Canvas c, View child) {
        ZZItemDecorationHelper.drawLeftLine(c, child, mPaint);
        ZZItemDecorationHelper.drawRightLine(c, child, mPaint);
        ZZItemDecorationHelper.drawBottomLine(c, child, mPaint);
    }

    private void drawLineForSuiteHeader(Canvas c, View child) {
        ZZItemDecorationHelper.drawLeftLine(c, child, mPaint);
        ZZItemDecorationHelper.drawRightLine(c, child, mPaint);
        ZZItemDecorationHelper.drawTopLine(c, child, mPaint);
    }

    /**
     * Returns null when there is no adapter; drawLineForSuiteSmallGoods then skips the cell.
     */
    private GoodsDetailWrapper getItemByPosition(int position) {
        if (adapter == null) {
            return null;
        }
        return adapter.getItem(position);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        if (adapter == null) {
            return;
        }
        final int count = adapter.getItemCount();
        // NO_POSITION (-1) or a position outside the adapter leaves the rect as the superclass set
        // it.
        if (position < 0 || position >= count) {
            return;
        }
        GoodsDetailWrapper entity = adapter.getItem(position);

        if (entity == null) {
            return;
        }
        int itemType = entity.option.getItemType();

        ZZGridEntity lastItem = null;
        if (position > 0) {
            lastItem = adapter.getItem(position - 1);
        }

        ZZGridEntity nextItem = null;
        if (position < (count - 1)) {
            nextItem = adapter.getItem(position + 1);
        }
        int lastItemType = 0;
        if (lastItem != null) {
            lastItemType = lastItem.option.getItemType();
        }
        int nextItemType = 0;
        if (nextItem != null) {
            nextItemType = nextItem.option.getItemType();
        }
        boolean isLastItem = position == (count - 1);

        if (itemType == R.layout.biz_show_item_new_banner) {
            outRect.set(0, 0, 0, mLargeMarginSize20);

        } else if (itemType == R.layout.biz_show_item_new_designer) {
            outRect.set(0, 0, 0, mLargeMarginSize40);
        } else if (itemType == R.layout.biz_show_item_goods_divider) {
            // A divider gets margins only when it is not followed by a designer or title item and
            // not preceded by an sku item, big banner or small sku group; otherwise it keeps zero
            // offsets.
            if (nextItemType != R.layout.biz_show_item_new_designer
                    && nextItemType != R.layout.biz_show_item_new_title
                    && lastItemType != R.layout.biz_show_item_sku_item_layout
                    && lastItemType != R.layout.biz_show_item_big_banner
                    && lastItemType != R.layout.biz_show_item_new_sku_small_group) {
                int lastMarginSize = 0;
                if (lastItem != null) {
                    lastMarginSize = lastItem.option.getDecorationBottomMargin();
                }

                // The top margin subtracts the previous item's stored bottom margin so the gap
                // totals 40dp. Example: a predecessor with a 20dp bottom leaves a 20dp top here.
                outRect.set(0, mLargeMarginSize40 - lastMarginSize, 0, mLargeMarginSize22);
            }
        } else if ((itemType == R.layout.biz_show_item_new_feed_together || itemType == R.layout.biz_show_item_new_feed_separate
                || itemType == R.layout.biz_show_item_new_feed_text_img || itemType == R.layout.biz_show_item_feed_text_img
                || itemType == R.layout.biz_show_item_new_feed_jc_video)) {
            feedActionForDecoration(itemType, entity, lastItemType, isLastItem, nextItemType, outRect, lastItem);

        } else if (itemType == R.layout.biz_show_item_home_shelf_goods) {
            if (position == 1) {
                // isTitle is a field and is set here from the item before position 1. Every later
                // shelf item in this and later layout passes uses the column parity it selects.
                isTitle = lastItemType == R.layout.biz_show_item_new_title;
            }
            // Shelf goods alternate between left and right cells; isTitle shifts which parity
            // counts as the left column.
            setItemOffsetForSmallGoods(outRect, isTitle, position);
        } else if (itemType == R.layout.biz_show_item_feed_title) {
            //主要相关对于feed的decoration
            if (nextItemType == R.layout.biz_show_item_feed_text_img) {
                outRect.set(0, 0, 0, mLargeMarginSize40);
            }
        } else if (itemType == R.layout.biz_show_item_suite_header) {
            // Only a suite header at adapter position 0 also gets the horizontal margin on top;
            // later headers sit flush against the item above.
            if (position == 0) {
                outRect.set(activityHorizontalMargin, activityHorizontalMargin, activityHorizontalMargin, 0);
            } else {
                outRect.set(activityHorizontalMargin, 0, activityHorizontalMargin, 0);
            }
        } else if (itemType == R.layout.biz_show_item_suite_image) {
            // A 30dp gap is left before a following title and 20dp otherwise.
            if (nextItemType == R.layout.biz_show_item_new_title) {
                outRect.set(activityHorizontalMargin, 0, activityHorizontalMargin, mLargeMarginSize30);
            } else {
                outRect.set(activityHorizontalMargin, 0, activityHorizontalMargin, mLargeMarginSize20);
            }
        } else if (itemType == R.layout.biz_show_item_suite_smallgoods) {
            setSuiteSmallGoodsOffset(outRect, entity);
        }

        // This is a separate chain from the one above. None of these sku types match that chain,
        // so for them this chain alone sets the rect.
        if (itemType == R.layout.biz_show_item_new_sku_big) {
            if (nextItemType == R.layout.biz_show_item_new_sku_small) {
                outRect.set(0, mLargeMarginSize30, 0, mLargeMarginSize20);
            } else {
                outRect.set(0, mLargeMarginSize30, 0, mLargeMarginSize30);
            }
        } else if (itemType == R.layout.biz_show_item_new_sku_small_group) {
            outRect.set(0, 0, 0, mLargeMarginSize20);
        } else if (itemType == R.layout.biz_show_item_new_sku_small) {
            // Denser displays get 15dp side margins, others 12dp.
            boolean displayDpi = DisplayUtils.getMoreXhDisplayDpi(ProxyFactory.getContext());
            int marginSize = DisplayUtils.dp2px(ProxyFactory.getContext(), displayDpi ? 15f : 12f);
            outRect.set(marginSize, 0, marginSize, mLargeMarginSize20);
        }
        // Stores the final margins on the entity; the divider and new text-image branches read the
        // stored bottom value of the item before them.
        entity.option.setDecorationTopMargin(outRect.top);
        entity.option.setDecorationBottomMargin(outRect.bottom);
    }


    /**
     * Sets feed item margins by feed layout type. Only the text-image variants look at their
     * neighbours.
     */
    private void feedActionForDecoration(int itemType, GoodsDetailWrapper entity, int lastItemType, boolean isLastItem, int nextItemType, Rect outRect, ZZGridEntity lastItem) {
        if (itemType == R.layout.biz_show_item_new_feed_together) {
            // The left cell of a multicolumn pair gets 30/6 = 5dp on its right and the other cell
            // 5dp on its left, so the two cells are 10dp apart.
            if (entity.isMulticolumn && entity.isLeft) {
                outRect.set(0, 0, mLargeMarginSize30 / 6, mLargeMarginSize40);
            } else {
                outRect.set(mLargeMarginSize30 / 6, 0, 0, mLargeMarginSize40);
            }
        } else if (itemType == R.layout.biz_show_item_new_feed_separate) {
            outRect.set(0, 0, 0, mLargeMarginSize40);
        } else if (itemType == R.layout.biz_show_item_new_feed_text_img) {
            int topMargin;
            // Uses the same 40dp compensation as the divider branch, except right after a divider
            // or at the first position, where the top margin is 0.
            if (lastItemType == R.layout.biz_show_item_goods_divider || lastItem == null) {
                topMargin = 0;
            } else {
                topMargin = mLargeMarginSize40 - lastItem.option.getDecorationBottomMargin();
            }
            outRect.set(0, topMargin, 0, mLargeMarginSize10);
        } else if (itemType == R.layout.biz_show_item_new_feed_jc_video) {
            outRect.set(0, 0, 0, mLargeMarginSize10);
        } else if (itemType == R.layout.biz_show_item_feed_text_img) {
            // The 40dp bottom gap applies only when the next item is neither a divider nor a space
            // and this is not the last item; otherwise the bottom is 0.
            if (nextItemType != R.layout.biz_show_item_goods_divider && nextItemType != R.layout.biz_show_item_space) {
                if (isLastItem) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, mLargeMarginSize40);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }

        }
    }


    /**
     * Horizontal gaps come from the cell's column and the bottom gap from the row: 40dp for the
     * last row and smallGoodsOffset otherwise.
     */
    private void setSuiteSmallGoodsOffset(Rect outRect, GoodsDetailWrapper entity) {
        //数据内容比较短、最后一行
        int bottom = isLastRow(entity) ? mLargeMarginSize20 * 2 : smallGoodsOffset;

        //偏移量根据列计算
        int columns = entity.option.getMaxColumn();
        // Column 0 gets 16dp on the left and 16 - 16 = 0 on the right. Column 1 gets 8dp on each
        // side. Any later column mirrors column 0, with 0 left and 16dp right.
        int columOffset = entity.childIndex % columns;
        switch (columOffset) {
            case 0:
                outRect.set(suiteSmallGoodsSidesLanSpace, 0, suiteSmallGoodsItemLanSpace - suiteSmallGoodsSidesLanSpace, bottom);
                break;
            case 1:
                outRect.set(suiteSmallGoodsItemLanSpace / 2, 0, suiteSmallGoodsItemLanSpace / 2, bottom);
                break;
            default://最后一列的item边界处理
                outRect.set(suiteSmallGoodsItemLanSpace - suiteSmallGoodsSidesLanSpace, 0, suiteSmallGoodsSidesLanSpace, bottom);
                break;
        }
    }

    /**
     * Even or odd parity decides whether a cell sits in the left column (24dp outer and 6dp inner
     * margin) or the right column (6dp and 24dp), giving a 12dp gutter between them.
     */
    private void setItemOffsetForSmallGoods(Rect outRect, boolean hasTitle, int position) {
        if (!hasTitle) {
            if (position % 2 == 0) {
                outRect.set(margin24, 0, margin6, mLargeMarginSize10);
            } else {
                outRect.set(margin6, 0, margin24, mLargeMarginSize10);

            }
        } else {
            // With a title before the shelf, parity is counted from position 1. Example: position
            // 1 gives (1 - 1) % 2 == 0, so it takes the left-column margins.
            if ((position - 1) % 2 == 0) {
                outRect.set(margin24, 0, margin6, mLargeMarginSize10);
            } else {
                outRect.set(margin6, 0, margin24, mLargeMarginSize10);

            }
        }
    }
}
