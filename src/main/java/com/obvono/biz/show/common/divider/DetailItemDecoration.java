/*
 * Draws divider bands and reserves spacing for the rows of a goods-detail list, choosing each rule
 * by the item's type, which is a layout resource id read from the wrapper's grid option.
 * RecyclerView asks getItemOffsets for each item. That method clears the rect and runs the
 * create*Offset helpers in a fixed order, so a later match overwrites an earlier one. onDraw then
 * walks the attached children and paints the large band and the thin divider into that reserved
 * space, beneath the views. Neighbouring items are looked up by adapter position, and the
 * small-box and suite-goods column math relies on two position fields kept across calls.
 */
package com.obvono.biz.show.common.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class DetailItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thin divider. Its intrinsic height is used as the line thickness for both the horizontal and
     * vertical lines around suite items.
     */
    private Drawable mDivider;

    // 分割线本身的高度
    private int mDividerHeight;

    // 大分割线高度
    private final int mLargeDividerHeight;

    // 大分割线
    private Drawable mDividerLarge;
    /**
     * Resource id, not pixels; it is resolved once into mLargeMarginSize in the constructor.
     */
    private final int mLargeMargin = R.dimen.biz_show_goods_item_sku_small_margin;

    private ZZAdapter<GoodsDetailWrapper> adapter;

    // 全局左右间距
    private final int marginDimens = R.dimen.activity_horizontal_margin;
    /**
     * Pixel values of marginDimens and mLargeMargin, read once in the constructor and used by
     * every offset and draw rule.
     */
    private int mMarginSize;
    private int mLargeMarginSize;

    /**
     * Both int arguments are drawable resource ids, resolved with the context returned by
     * ProxyFactory.getContext(). Each band's thickness is the drawable's intrinsic height, which
     * Drawable reports as -1 when it has none, so these drawables need a declared size.
     */
    public DetailItemDecoration(ZZAdapter<GoodsDetailWrapper> adapter, int largeDividerDrawable, int dividerDrawable) {
        this.adapter = adapter;
        Context context = ProxyFactory.getContext();
        mMarginSize = context.getResources().getDimensionPixelOffset(marginDimens);
        mLargeMarginSize = context.getResources().getDimensionPixelOffset(mLargeMargin);
        mDividerLarge = ContextCompat.getDrawable(context, largeDividerDrawable);
        mLargeDividerHeight = mDividerLarge.getIntrinsicHeight();
        mDivider = ContextCompat.getDrawable(context, dividerDrawable);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Painting happens before the children are drawn, so the bands show only in the offset
        // gaps or behind transparent parts of the views.
        super.onDraw(c, parent, state);
        onDrawGeneral(c, parent, state);
    }

    /**
     * Returns 0 for a position with no item, which matches no layout id, so callers treat the end
     * of the list as having no next type.
     */
    private int getTypeId(int position) {
        GoodsDetailWrapper wrapper = getItemByPosition(position);
        if (wrapper == null) {
            return 0;
        }
        return wrapper.getGridOption().getItemType();
    }

    /**
     * Adds nothing to the base class; all painting is done in onDraw.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    public void onDrawGeneral(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int childCount = parent.getChildCount();

        // 左右padding值，往里面缩进
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A child being removed reports NO_POSITION (-1), so getItemByPosition returns null
            // and the child is skipped below.
            int currentPosition = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int divideLeft = 0;
            int divideTop = 0;
            int divideRight = 0;
            int divideBottom = 0;
            int op = child.getTop() + params.topMargin;
            int lay = child.getBottom() + params.topMargin;

            GoodsDetailWrapper currentItem = getItemByPosition(currentPosition);
            if (currentItem == null) {
                continue;
            }

            com.obvono.biz.show.common.entity.Title title = currentItem.getTitle();
            int typeId = currentItem.getGridOption().getItemType();
            int nextTypeId = 0;

            // nextTypeId stays 0 for the last item, so the presale check below treats it as having
            // no following presale title.
            if (currentPosition < adapter.getItemCount() - 1) {
                nextTypeId = getTypeId(currentPosition + 1);
            }

            // 非第一个位置的标题
            if (currentPosition != 0 && typeId == R.layout.biz_show_item_title) {
                // The band fills the top offset that createTitleOffset reserves
                // (mLargeDividerHeight + mMarginSize) and leaves a gap of mMarginSize above the
                // title. Example: with top 100, topMargin 0, mMarginSize 16 and a band 8 tall, the
                // bounds run from 76 to 92.
                divideLeft = left;
                divideTop = child.getTop() + params.topMargin - mMarginSize - mLargeDividerHeight;
                divideRight = right;
                divideBottom = child.getTop() + params.topMargin - mMarginSize;
                mDividerLarge.setBounds(divideLeft, divideTop, divideRight, divideBottom);
                mDividerLarge.draw(c);
            } else if (typeId == R.layout.biz_show_item_feed_title) {
                // Matches the feed title's top offset from createFeedOffset: a band
                // mLargeDividerHeight tall, then a gap of mLargeMarginSize before the view.
                divideLeft = left;
                divideTop = child.getTop() - mLargeMarginSize - mLargeDividerHeight;
                divideRight = right;
                divideBottom = child.getTop() - mLargeMarginSize;
                mDividerLarge.setBounds(divideLeft, divideTop, divideRight, divideBottom);
                mDividerLarge.draw(c);
            } else if (typeId == R.layout.biz_show_item_feed_text || typeId == R.layout.biz_show_item_feed_text_img) {
                // Text and text-image feed rows get the large band stretched over the whole row
                // plus the mLargeMarginSize below it, so it acts as a background. A row followed
                // by a presale title gets no band.
                if (nextTypeId != R.layout.biz_show_item_title_presale) {
                    divideLeft = left;
                    divideTop = child.getTop() - params.topMargin;
                    divideRight = right;
                    divideBottom = child.getBottom() + params.bottomMargin + mLargeMarginSize;
                    mDividerLarge.setBounds(divideLeft, divideTop, divideRight, divideBottom);
                    mDividerLarge.draw(c);
                }
            }
            // The suite helpers run for every child after the band rules, but each one checks the
            // type itself and draws only for suite titles or suite goods.
            createSuiteTitleDraw(c, child, typeId);
            createSuiteGoodsDraw(c, left, right, child, currentPosition, typeId);
        }
    }

    /**
     * Frames a suite goods cell with vertical lines inset mMarginSize from the padded list edges,
     * using the drawable's intrinsic height as the line width. The lines use the list's edges, not
     * the cell's, so both cells of a row draw the same two lines and form one frame.
     */
    private void createSuiteGoodsDraw(Canvas c, int left, int right, View child, int currentPosition, int typeId) {
        // 左右
        if (typeId == R.layout.biz_show_item_suite_goods) {
            mDivider.setBounds(left + mMarginSize, child.getTop(), left + mMarginSize + mDividerHeight, child.getBottom());
            mDivider.draw(c);
            mDivider.setBounds(right - mMarginSize - mDividerHeight, child.getTop(), right - mMarginSize, child.getBottom());
            mDivider.draw(c);
        }

        // 下
        if (typeId == R.layout.biz_show_item_suite_goods) {
            // A bottom line closes the frame only under the last suite goods of a run: either the
            // next item has another type, or this is the adapter's last item.
            if (currentPosition < adapter.getItemCount() - 1) {
                int nextTypeId = getItemId(getItemByPosition(currentPosition + 1));
                if (nextTypeId != R.layout.biz_show_item_suite_goods) {
                    mDivider.setBounds(left + mMarginSize, child.getBottom(), right - mMarginSize, child.getBottom() + mDividerHeight);
                    mDivider.draw(c);
                }
            } else if (currentPosition == adapter.getItemCount() - 1) {
                mDivider.setBounds(left + mMarginSize, child.getBottom(), right - mMarginSize, child.getBottom() + mDividerHeight);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Draws top, left and right lines along the suite title's own bounds and leaves the bottom
     * open, so the frame continues into the goods cells below.
     */
    private void createSuiteTitleDraw(Canvas c, View child, int typeId) {
        // 上
        if (typeId == R.layout.biz_show_item_suite_title) {
            mDivider.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getTop() + mDividerHeight);
            mDivider.draw(c);
        }

        // 左
        if (typeId == R.layout.biz_show_item_suite_title) {
            mDivider.setBounds(child.getLeft(), child.getTop(), child.getLeft() + mDividerHeight, child.getBottom());
            mDivider.draw(c);
        }

        // 右
        if (typeId == R.layout.biz_show_item_suite_title) {
            mDivider.setBounds(child.getRight() - mDividerHeight, child.getTop(), child.getRight(), child.getBottom());
            mDivider.draw(c);
        }
    }

    /**
     * Reads the type without a null check; the caller passes an item fetched for an in-range
     * position.
     */
    private int getItemId(GoodsDetailWrapper wrapper) {
        return wrapper.getGridOption().getItemType();
    }

    /**
     * Returns null when no adapter is set or the position lies outside 0..itemCount-1, which also
     * covers NO_POSITION.
     */
    private GoodsDetailWrapper getItemByPosition(int position) {
        if (adapter == null) {
            return null;
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItem(position);
    }

    /**
     * The base implementation zeroes outRect and forwards the view's layout position to the
     * position-based overload below, which holds all the spacing rules.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Expects a position inside the adapter, since the current item is used without a null check.
     * The helpers run in order and each set() replaces the whole rect, so a later match wins. For
     * example, a feed text row gets side margins in createFeedOffset, and createVoteOffset
     * replaces them when the next item is a presale title.
     */
    @Override
    public void getItemOffsets(Rect outRect, int currentPosition, RecyclerView parent) {
        // The base call sets outRect to zero, so types that no helper matches get no spacing.
        super.getItemOffsets(outRect, currentPosition, parent);
        GoodsDetailWrapper currentItem = getItemByPosition(currentPosition);
        int typeId = currentItem.getGridOption().getItemType();

        int itemCount = adapter.getItemCount();

        int preTypeId = 0;
        int nextTypeId = 0;

        ZZGridEntity preEntity = null;
        ZZGridEntity nextEntity = null;
        // Neighbour types default to 0 at either end of the list, which matches no layout id.
        if (currentPosition > 0) {
            preEntity = adapter.getItem(currentPosition - 1);
        }
        if (currentPosition < itemCount - 1) {
            nextEntity = adapter.getItem(currentPosition + 1);
        }

        if (preEntity != null) {
            preTypeId = preEntity.option.getItemType();
        }
        if (nextEntity != null) {
            nextTypeId = nextEntity.option.getItemType();
        }

        createTitleOffset(outRect, currentPosition, currentItem, typeId, nextTypeId);
        createFeedOffset(outRect, currentItem, typeId);
        createVoteOffset(outRect, currentItem, typeId, preTypeId, nextTypeId, currentPosition);
        createBoxOffset(outRect, currentPosition, currentItem, typeId);
        createSuiteTitleOffset(outRect, currentItem, typeId);
        createSuiteGoodsOffset(outRect, currentPosition, currentItem, typeId);
    }

    /**
     * A cell's column is counted from the first cell after its title. firstSmallPosition is
     * recomputed from the nearest preceding title for each small box; suiteGoodsPosition is kept
     * between calls, so it is right only after that first cell's offsets have been computed.
     */
    private int firstSmallPosition = 0;
    private int suiteGoodsPosition = 0;

    /**
     * Lays suite goods out in two columns. A cell at an even distance from suiteGoodsPosition goes
     * on the left with a wide outer left margin; an odd distance puts it on the right. With
     * mMarginSize 16, marginSide is 32 and margeSide is 16/3 = 5, so a left cell gets (32, 0, 5,
     * 0). With a suite title at 9 the first cell is 10, so position 12 is a left cell.
     */
    private void createSuiteGoodsOffset(Rect outRect, int currentPosition, GoodsDetailWrapper currentItem, int typeId) {
        // 套装商品
        if (currentItem.getSuiteGoods() != null && typeId == R.layout.biz_show_item_suite_goods) {

            if (currentPosition >= 1) {
                // 前一个item是套装标题
                int preTypeId = getItemByPosition(currentPosition - 1).getGridOption().getItemType();
                if (preTypeId == R.layout.biz_show_item_suite_title) {
                    suiteGoodsPosition = currentPosition;
                }
            }

            int marginSide = mMarginSize * 2;
            int margeSide = mMarginSize * 1 / 3;


            // 左
            if ((currentPosition - suiteGoodsPosition) % 2 == 0) {
                // Only the adapter's last item gets a bottom offset of mMarginSize, which leaves
                // room for the closing line drawn by createSuiteGoodsDraw.
                outRect.set(marginSide, 0, margeSide, currentPosition == adapter.getItemCount() - 1 ? mMarginSize : 0);
            }

            // 右
            else {
                outRect.set(margeSide, 0, marginSide, currentPosition == adapter.getItemCount() - 1 ? mMarginSize : 0);
            }
        }
    }

    /**
     * Reserves mMarginSize above a suite title; the title's top line is drawn at the view's own
     * top, inside the view.
     */
    private void createSuiteTitleOffset(Rect outRect, GoodsDetailWrapper currentItem, int typeId) {
        if (currentItem.getSuite() != null && typeId == R.layout.biz_show_item_suite_title) {
            outRect.set(0, mMarginSize, 0, 0);
        }
    }

    /**
     * Uses three columns counted from firstSmallPosition: remainder 0 is left, 2 is right (the +1
     * test) and 1 is middle (the +2 test). Each cell gets mMarginSize below it; outer cells get it
     * on their outer side and the middle cell gets half on each side. Example: with a title at 4,
     * firstSmallPosition is 5, so position 7 has remainder 2 and gets (0, 0, m, m).
     */
    private void createBoxOffset(Rect outRect, int currentPosition, GoodsDetailWrapper currentItem, int typeId) {
        // 小盒子之间的高宽
        if (currentItem.getBox() != null && typeId == R.layout.biz_show_item_smallbox) {
            if (currentPosition >= 1) {
                int start = currentPosition;
                // Walks back until the item before start is a title, so start ends on the first
                // cell after that title. If no title comes before it, start reaches 0 and
                // firstSmallPosition keeps its previous value.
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
                outRect.set(mMarginSize, 0, 0, mMarginSize);
            }
            // 右
            else if ((currentPosition - firstSmallPosition + 1) % 3 == 0) {
                outRect.set(0, 0, mMarginSize, mMarginSize);
            }
            // 中
            else if ((currentPosition - firstSmallPosition + 2) % 3 == 0) {
                outRect.set(mMarginSize / 2, 0, mMarginSize / 2, mMarginSize);
            }
        }
    }

    /**
     * Each branch tests a different layout id, so at most one applies. The feed title's top offset
     * holds the large band plus the mLargeMarginSize gap that onDrawGeneral draws into.
     */
    private void createFeedOffset(Rect outRect, GoodsDetailWrapper currentItem, int typeId) {
        // 文字
        if (currentItem.getFeed() != null) {
            if (typeId == R.layout.biz_show_item_feed_text) {
                outRect.set(mMarginSize, 0, mMarginSize, 0);
            }

            // 图文
            if (typeId == R.layout.biz_show_item_feed_text_img) {
                outRect.set(0, 0, 0, mLargeMarginSize);
            }

            // 标题
            if (typeId == R.layout.biz_show_item_feed_title) {
                outRect.set(mMarginSize, mLargeDividerHeight + mLargeMarginSize, mMarginSize, mLargeMarginSize);
            }

            // 视频预览
            if (typeId == R.layout.biz_show_item_feed_video_preview) {
                outRect.set(mMarginSize, 0, mMarginSize, mMarginSize);
            }
        }
    }

    /**
     * Sets spacing around presale sections. A feed text row just before a presale title gets
     * mLargeMarginSize above and below, except at position 0, where the top is mMarginSize. Colour
     * and use-scene rows widen their bottom gap to mLargeMarginSize in the same way when a presale
     * title follows.
     */
    private void createVoteOffset(Rect outRect, GoodsDetailWrapper currentItem, int typeId, int preTypeId, int nextTypeId, int currentPosition) {
        // 预售标题前的文字
        if (typeId == R.layout.biz_show_item_feed_text && nextTypeId == R.layout.biz_show_item_title_presale) {
            if (currentPosition == 0) {
                outRect.set(mMarginSize, mMarginSize, mMarginSize, mLargeMarginSize);
            } else {
                outRect.set(mMarginSize, mLargeMarginSize, mMarginSize, mLargeMarginSize);
            }
        }

        // 预售标题
        if (typeId == R.layout.biz_show_item_title_presale) {
            outRect.set(mMarginSize, 0, mMarginSize, mMarginSize);
        }

        // 搭配的颜色
        if (typeId == R.layout.biz_show_items_presale_color
                || typeId == R.layout.biz_show_items_presale_use_scenes) {
            if (nextTypeId == R.layout.biz_show_item_title_presale) {
                outRect.set(mMarginSize, 0, mMarginSize, mLargeMarginSize);
            } else {
                outRect.set(mMarginSize, 0, mMarginSize, mMarginSize);
            }
        }
    }

    /**
     * Titles other than the first get a top offset of mLargeDividerHeight + mMarginSize, which the
     * large band drawn in onDrawGeneral fills. A bottom gap of mMarginSize is added unless
     * GoodsDetailUtils.isCommentType accepts the next item's type. The first title gets neither
     * the extra spacing nor the band.
     */
    private void createTitleOffset(Rect outRect, int currentPosition, GoodsDetailWrapper currentItem, int typeId, int nextTypeId) {
        // 标题
        if (currentItem.getTitle() != null && currentPosition != 0) {

            // 标题
            if (typeId == R.layout.biz_show_item_title) {
                if (GoodsDetailUtils.isCommentType(nextTypeId)) {
                    outRect.set(0, mMarginSize + mLargeDividerHeight, 0, 0);
                } else {
                    outRect.set(0, mLargeDividerHeight + mMarginSize, 0, mMarginSize);
                }
            }
        }
    }
}
