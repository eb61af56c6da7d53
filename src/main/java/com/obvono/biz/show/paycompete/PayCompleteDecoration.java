/*
 * Sets the spacing and draws the white backgrounds for the payment-complete grid. The first item,
 * the title, is pushed down by the header height. Each later item gets left or right margins by
 * column parity, counted from the first goods item after a title, and the last item gets extra
 * bottom space. onDraw paints a white rectangle behind each goods cell, including its margins. The
 * column parity depends on mBoxStartPosition, which getItemOffsets sets when it reaches the goods
 * item right after the title.
 */
package com.obvono.biz.show.paycompete;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class PayCompleteDecoration<T extends ZZGridEntity> extends RecyclerView.ItemDecoration {
    private ZZBaseAdapter<T> mAdapter;
    private Paint mPaint;
    private int mSmallMarginSizie;
    int mBoxStartPosition;
    private int mMarginSize;
    private final int mBottomHeight;
    private int mTopHeight;

    public PayCompleteDecoration(ZZBaseAdapter<T> adapter, int topHeight, int bottomHeight) {
        mAdapter = adapter;
        mMarginSize = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // The inner gap is a third of the horizontal margin; for example, 48 gives 16.
        mSmallMarginSizie = mMarginSize / 3;
        mTopHeight = topHeight;
        mBottomHeight = bottomHeight;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    private ZZGridEntity getItemByPosition(int position) {
        if (mAdapter == null) {
            throw new IllegalArgumentException("Adapter is not null");
        }
        return mAdapter.getItem(position);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // The rectangle is widened by the small margin on both ends. Each row's top and bottom
            // offsets are each one small margin, so stacked rectangles meet: with 16, the 32-pixel
            // gap is filled by 16 from each side.
            int top = childAt.getTop() - layoutParams.topMargin - mSmallMarginSizie;
            int bottom = childAt.getBottom() + layoutParams.bottomMargin + mSmallMarginSizie;
            int childAdapterPosition = parent.getChildAdapterPosition(childAt);
            int type = mAdapter.getItem(childAdapterPosition).option.getItemType();
            // Only goods cells get a white background; the title row is not painted.
            if (type == R.layout.biz_show_item_home_shelf_goods) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        ZZGridEntity itemByPosition = getItemByPosition(position);
        int type = itemByPosition.option.getItemType();

        if (position == 0) {
            //标题项,顶部留出上部区域高度
            outRect.set(0, mTopHeight, 0, 0);
        } else {
            ZZGridEntity lastItem = getItemByPosition(position - 1);
            int lastType = lastItem.option.getItemType();
            if (lastType == R.layout.biz_show_item_pay_complete_title && type == R.layout.biz_show_item_home_shelf_goods) {
                // Records the index of the first goods item after a title, such as 1, as the base
                // for column parity.
                mBoxStartPosition = position;
            }

            boolean lastColumn = position == mAdapter.getItemCount() - 1;
            outRect.set(0, mBottomHeight, 0, 0);
            //防止重叠
            int bottomOffset = 0;
            // The last item gets the bottom area height plus a margin, so it can scroll above the
            // bottom area. Other items get only the small gap.
            if (lastColumn) {
                bottomOffset = mBottomHeight + mMarginSize;
            } else {
                bottomOffset = mSmallMarginSizie;
            }

            // Example: with a start of 1, position 1 is left, 2 is right and 3 is left. The left
            // cell has the full margin outside and the small gap inside, the right cell the
            // reverse, so two neighbours leave a gap of twice the small margin.
            boolean currColumn = (position - mBoxStartPosition) % 2 == 0;
            if (currColumn) {
                //left
                outRect.set(mMarginSize, mSmallMarginSizie, mSmallMarginSizie, bottomOffset);
            } else {
                //right
                outRect.set(mSmallMarginSizie, mSmallMarginSizie, mMarginSize, bottomOffset);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // This overload only defers to the base class; the View-based overload above computes the
        // offsets.
        super.getItemOffsets(outRect, itemPosition, parent);
    }
}
