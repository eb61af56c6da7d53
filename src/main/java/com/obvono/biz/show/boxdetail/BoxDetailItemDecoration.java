/*
 * Spaces the items of a box detail RecyclerView by their layout type and paints a gray strip above
 * each comment title. getItemOffsets reads the adapter item at each position and hands its layout
 * id to a helper that fills the offset rectangle. It may then shrink the top offset of the items
 * right after a leading banner. onDraw finds title rows through a view tag that holds the layout
 * id and fills the gap above them. Sizes and the screen width are read once in the constructor;
 * adjustIndex is the only field changed later, when offsets for position 1 are computed.
 */
package com.obvono.biz.show.boxdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

/**
 * RecycleView 空间之间constraint
 */
public class BoxDetailItemDecoration extends RecyclerView.ItemDecoration {
    private final int smallBoxOffset;
    private final int horizontalMargin;
    /**
     * Top offset given to comment titles by the caller; the gray strip is drawn inside this gap,
     * so it should be at least grayLineHeight.
     */
    private final int commentTitleTopMarigin;
    private ZZAdapter<BoxDetailWrapper> adapter;
    private final Context context;
    private final Paint linePaint = new Paint();
    private final int grayColor;
    private final int grayLineHeight;
    private final int screenWith;
    /**
     * {@link #getItemOffsets(Rect, int, RecyclerView)}方法,需要调整上边距部分的位置, 默认寻找第一第二个
     */
    private int adjustIndex = 1;

    public BoxDetailItemDecoration(Activity activity, ZZAdapter<BoxDetailWrapper> adapter, int commentTitleTopMarigin) {
        this.adapter = adapter;
        this.commentTitleTopMarigin = commentTitleTopMarigin;
        context = ProxyFactory.getProxy().getContext();
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        smallBoxOffset = context.getResources().getDimensionPixelSize(R.dimen.biz_show_box_small_offset);
        grayColor = context.getResources().getColor(R.color.biz_show_bg_light);
        grayLineHeight = context.getResources().getDimensionPixelSize(R.dimen.margin_layout_mini);

        // Screen width rather than the RecyclerView width, so the strip runs from x 0 to the
        // screen's right edge whatever padding the list has.
        screenWith = DevicesUtils.getScreenResolution(activity).widthPixels;

        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only children tagged with their layout id as an Integer are checked; untagged views
            // are skipped.
            Object itemType = child.getTag(R.id.id_item_type);
            if (null == itemType) {
                continue;
            }
            if (itemType instanceof Integer) {
                if ((int) itemType == R.layout.biz_show_item_title) {
                    drawCommentTitleLine(c, child);
                }
            }

        }
    }

    private void drawCommentTitleLine(Canvas c, View child) {
        // draw gray line
        int top = child.getTop() - grayLineHeight;
        linePaint.setColor(grayColor);
        // The strip covers the grayLineHeight pixels directly above the title's top edge. Because
        // it is drawn in onDraw, it lies beneath the item views.
        c.drawRect(0, top, screenWith, top + grayLineHeight, linePaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The base method zeroes outRect, so layout types not matched below get no spacing.
        super.getItemOffsets(outRect, itemPosition, parent);
        if (adapter == null) {
            return;
        }
        BoxDetailWrapper data = adapter.getItem(itemPosition);
        if (data == null) {
            return;
        }
        int layoutId = data.option.getItemType();
        if (layoutId == R.layout.biz_show_item_home_shelf_goods) {
            setItemOffsetsForSmallGoods(data, outRect);
        } else if (layoutId == R.layout.biz_show_item_feed_text_img) {
            setItemOffsetsForImageFeed(outRect);
        } else if (layoutId == R.layout.biz_show_item_feed_text) {
            setItemOffsetsForTextFeed(data, outRect, itemPosition);
        } else if (layoutId == R.layout.biz_show_item_feed_video_preview) {
            setItemOffsetsForVideoFeed(outRect);
        } else if (layoutId == R.layout.biz_show_item_bigbox || layoutId == R.layout.biz_show_item_biggoods) {
            setItemOffsetsForBigBox(outRect);
        } else if (layoutId == R.layout.biz_show_item_box_click) {
            setItemOffsetsForClickBox(outRect);
        } else if (layoutId == R.layout.biz_show_item_title) {
            setItemOffsetsForCommentTitle(outRect);
        }

        // 第一项为banner时, 紧随其后的第一行使用较小的上边距
        if (itemPosition > 0 && itemPosition <= adjustIndex) {

            // Position 1 sets the window size from its own max column. For example, a max column
            // of 2 makes adjustIndex 2, so positions 1 and 2 take the banner rule.
            if (itemPosition == 1) {
                BoxDetailWrapper second = adapter.getItem(itemPosition);
                if (second != null) {
                    adjustIndex = second.option.getMaxColumn();
                }
            }
            BoxDetailWrapper first = adapter.getItem(0);
            if (first != null && first.option.getItemType() == R.layout.biz_show_item_new_banner) {
                // Only the top changes, from the helper's value (often horizontalMargin * 2) to
                // horizontalMargin; left, right and bottom stay as set.
                outRect.set(outRect.left, horizontalMargin, outRect.right, outRect.bottom);
            }
        }
    }

    /**
     * 评论Title的上间距
     */
    private void setItemOffsetsForCommentTitle(Rect outRect) {
        outRect.set(0, commentTitleTopMarigin, 0, 0);
    }

    private void setItemOffsetsForClickBox(Rect outRect) {
        outRect.set(horizontalMargin, horizontalMargin * 2, horizontalMargin, 0);
    }

    private void setItemOffsetsForBigBox(Rect outRect) {
        outRect.set(0, horizontalMargin * 2, 0, 0);
    }

    private void setItemOffsetsForImageFeed(Rect outRect) {
        outRect.set(0, horizontalMargin * 2, 0, 0);
    }

    private void setItemOffsetsForVideoFeed(Rect outRect) {
        outRect.set(horizontalMargin, horizontalMargin * 2, horizontalMargin, 0);
    }

    private void setItemOffsetsForTextFeed(BoxDetailWrapper data, Rect outRect, int itemPosition) {
        // Serial index 0 marks the first text feed of its run, which gets the larger gap unless
        // the previous feed has no text.
        if (data.getSerialItemIndex() == 0) {
            // 前一项为无文字的feed时使用较小的上边距
            BoxDetailWrapper data1 = adapter.getItem(itemPosition - 1);
            if (data1 != null && data1.getFeed() != null && data1.getFeed().isTextNull()) {
                outRect.set(horizontalMargin, horizontalMargin, horizontalMargin, 0);
            } else {
                outRect.set(horizontalMargin, horizontalMargin * 2, horizontalMargin, 0);
            }
        } else {
            outRect.set(horizontalMargin, horizontalMargin, horizontalMargin, 0);
        }
    }

    private void setItemOffsetsForSmallGoods(BoxDetailWrapper data, Rect outRect) {
        int index = data.getSerialItemIndex();
        // Worked example with max column 2 and smallBoxOffset 10: index 0 gets left
        // horizontalMargin and right 5, index 1 gets left 5 and right horizontalMargin. Neighbours
        // thus sit 10 apart, with the outer margin at both screen edges.
        boolean isFirstOfRow = index % data.getGridOption().getMaxColumn() == 0;

        // Indices 0 and 1 take the larger top gap, 2 * horizontalMargin, that separates sections;
        // later items use smallBoxOffset as the row gap.
        if (index == 0 || index == 1) {
            if (isFirstOfRow) {
                outRect.set(horizontalMargin, horizontalMargin * 2, smallBoxOffset / 2, 0);
            } else {
                outRect.set(smallBoxOffset / 2, horizontalMargin * 2, horizontalMargin, 0);
            }
        } else {
            if (isFirstOfRow) {
                outRect.set(horizontalMargin, smallBoxOffset, smallBoxOffset / 2, 0);
            } else {
                outRect.set(smallBoxOffset / 2, smallBoxOffset, horizontalMargin, 0);
            }
        }
    }
}
