/*
 * Gives coupon cards their gaps inside the grid, using the adapter to look up each row's type.
 * Rows of other types get no offset. The two columns are told apart by whether the position is
 * even or odd.
 */
package com.obvono.biz.show.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.coupon.entity.Coupon;
import com.obvono.lib.widget.recyclerview.adapter.ZZAdapter;

public class CouponListDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private ZZAdapter<Coupon> mAdapter;
    private int mMarginSize;

    public CouponListDecoration(Context context, ZZAdapter<Coupon> adapter) {
        mAdapter = adapter;
        mMarginSize = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0xffebebeb);
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        Coupon coupon = getItemByPosition(itemPosition);
        if (coupon.option.getItemType() == R.layout.biz_show_item_coupon) {
            // For example, with a 32 px margin an even position gets 14 px on the left and 30 px
            // on the right, and an odd position the reverse. Both get 32 px on top.
            if (itemPosition % 2 == 0) {
                outRect.set(mMarginSize / 2 - 2, mMarginSize, mMarginSize - 2, 0);
            } else {
                outRect.set(mMarginSize - 2, mMarginSize, mMarginSize / 2 - 2, 0);
            }
        }
    }

    private Coupon getItemByPosition(int position) {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.getItem(position);
    }
}
