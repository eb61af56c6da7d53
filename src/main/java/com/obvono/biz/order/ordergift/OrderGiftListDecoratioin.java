/*
 * Lays out and shades the rows of a two-column gift list. getItemOffsets gives each gift card a
 * vertical margin and one side margin, and it picks the side from the card's distance to the
 * nearest title above; startPos holds that title position. onDrawOver paints a partly transparent
 * white layer over each visible row whose wrapper is marked not usable.
 */
package com.obvono.biz.order.ordergift;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class OrderGiftListDecoratioin extends RecyclerView.ItemDecoration {

    private final ZZBaseAdapter<OrderGiftWrapper> adapter;
    private final Paint grayLayerPaint = new Paint();
    private final Paint transparentLayerPaint = new Paint();
    /**
     * 10 dp converted to pixels, used for both the vertical spacing and the side spacing of cards.
     */
    private final int mActivityMargin;
    /**
     * Adapter position of the nearest title row above the card being laid out. Cards are counted
     * from it.
     */
    private int startPos = 0;

    public OrderGiftListDecoratioin(ZZBaseAdapter<OrderGiftWrapper> adapter) {
        this.adapter = adapter;

        grayLayerPaint.setColor(Color.parseColor("#99ffffff"));
        grayLayerPaint.setAntiAlias(true);

        transparentLayerPaint.setColor(Color.TRANSPARENT);
        transparentLayerPaint.setAntiAlias(true);

        mActivityMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (adapter == null) return;
        int count = adapter.getItemCount();
        OrderGiftWrapper wrapper = adapter.getItem(pos);
        boolean isTitle = wrapper.isTitle();
        boolean isGiftCard = wrapper.isGiftCard();

        if (isTitle) {
            startPos = pos;
        } else if (isGiftCard) {
            startPos = pos;
            // Walks back from the card to the nearest title, or to position 0 if there is none.
            // Example: a title at 3 and a card at 5 give (5 - 3) % 2 = 0, so the card gets a right
            // margin. A card at 4 gives 1 and gets a left margin.
            while (startPos > 0 && !adapter.getItem(startPos).isTitle()) {
                startPos--;
            }
            int mod = (pos - startPos) % 2;
            int leftOffset = 0;
            int rightOffset = 0;

            if (mod == 0) { //左
                rightOffset = mActivityMargin;
            } else { //右
                leftOffset = mActivityMargin;
            }

            outRect.set(leftOffset, mActivityMargin, rightOffset, mActivityMargin);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        //遮住不可以使用的部分
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The row's bounds are widened by its layout margins so the layer also covers the
            // margin area.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            if (adapter == null) continue;
            //遮遍Item不可以使用的部分
            OrderGiftWrapper wrapper = adapter.getItem(pos);
            if (wrapper == null) continue;
            // Not-usable rows are covered across the list's width inside its padding.
            if (wrapper.isNoUse()) {
                c.drawRect(left, top, right, bottom, grayLayerPaint);
            } else {
                c.drawRect(0, 0, right, bottom, transparentLayerPaint);
            }
        }
    }
}
