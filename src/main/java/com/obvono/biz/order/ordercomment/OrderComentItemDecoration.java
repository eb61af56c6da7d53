/*
 * Sets the spacing around each item in a RecyclerView of order comment and share-order images.
 * Each item's spacing depends on the layout type and column count stored in the adapter's
 * OrderlistWrapper at that position. The constructor converts margins from dp through the proxy
 * context, and setItemImgRightMargin can later override the main margin. For share-order images it
 * remembers the position of the item flagged first and counts columns from there, so rows after a
 * header still start at column 0. onDraw and the position-based getItemOffsets only delegate to
 * super.
 */
package com.obvono.biz.order.ordercomment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.utils.DisplayUtils;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class OrderComentItemDecoration extends RecyclerView.ItemDecoration {

    private int mMargin;
    private int mMyShareOrderMargin;
    private final ZZAdapter<OrderlistWrapper> adapter;
    /**
     * Persists across calls, starting at 0, and changes only when offsets are computed for the
     * first-flagged share-order item.
     */
    private int firstPos;

    public OrderComentItemDecoration(ZZAdapter<OrderlistWrapper> adapter) {
        this.adapter = adapter;
        Context c = ProxyFactory.getContext();
        mMargin = DisplayUtils.dp2px(c, 10);
        mMyShareOrderMargin = DisplayUtils.dp2px(c, 1);
    }

    public void setItemImgRightMargin(int margin) {
        mMargin = margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        OrderlistWrapper orderlistWrapper = adapter.getItem(pos);
        if (orderlistWrapper != null) {
            int type = orderlistWrapper.option.getItemType();
            int count = orderlistWrapper.option.getMaxColumn();
            if (type == R.layout.biz_order_ordercomment_comment_list_img) {
                // Example with mMargin 20px and count 3: position 4 gives column 1, the middle
                // cell, with 5px left and right and 10px bottom. Column 0 gets 10px right and
                // bottom. The last column gets 10px left and bottom. With count 2, column 1 takes
                // the last-column branch.
                int column = pos % count;//判断2列还是三列
                if (column == 0) {
                    outRect.set(0, 0, mMargin / 2, mMargin / 2);
                } else if (column == 1 && count > 2) {
                    outRect.set((int) (mMargin / 4f), 0, (int) (mMargin / 4f), (int) (mMargin / 2f));
                } else {
                    outRect.set((int) (mMargin / 2f), 0, 0, (int) (mMargin / 2f));
                }
            } else if (type == R.layout.biz_order_ordercomment_item_order_img) {
                // Order images get only a right gap of mMargin between neighbours.
                outRect.set(0, 0, mMargin, 0);
            } else if (type == R.layout.biz_order_my_shareorder_img_item) {
                if (orderlistWrapper.isShareOrderInfo() && orderlistWrapper.getShareOrderInfo().isFirst()) {//判断入口
                    firstPos = pos;
                    LogUtils.d("firstPos: " + firstPos);
                }

                //有header的情况下 计算逻辑
                if ((pos - firstPos) % count == 0) {
                    // The bottom gap is twice the 1dp margin.
                    outRect.set(0, 0, mMyShareOrderMargin, mMyShareOrderMargin * 2);
                } else {
                    outRect.set(mMyShareOrderMargin, 0, 0, mMyShareOrderMargin * 2);
                }
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
    }

}
