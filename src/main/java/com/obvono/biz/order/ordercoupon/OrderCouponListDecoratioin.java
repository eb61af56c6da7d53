/*
 * Draws over every visible coupon row after the rows themselves are drawn, and covers rows whose
 * coupon has enabled 0 with a translucent layer. Each row is mapped to its coupon through the
 * adapter position, so the adapter passed in must be the one bound to this RecyclerView.
 */
package com.obvono.biz.order.ordercoupon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.list.item.ZZBaseAdapter;

public class OrderCouponListDecoratioin extends RecyclerView.ItemDecoration {
    private final ZZBaseAdapter<OrderCoupon> adapter;
    private final Paint grayLayerPaint = new Paint();
    private final Paint transparentLayerPaint = new Paint();

    public OrderCouponListDecoratioin(ZZBaseAdapter<OrderCoupon> adapter) {
        this.adapter = adapter;
        grayLayerPaint.setColor(Color.parseColor("#99ffffff"));
        grayLayerPaint.setAntiAlias(true);

        transparentLayerPaint.setColor(Color.TRANSPARENT);
        transparentLayerPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The cover spans the parent's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // Top and bottom are pushed out by the child's margins so the cover also spans the
            // margin area.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            if (adapter == null) {
                return;
            }
            OrderCoupon orderCoupon = adapter.getItem(pos);
            // Positions that the adapter cannot resolve to a coupon are skipped rather than drawn.
            if (orderCoupon == null) {
                continue;
            }

            // 不可用的优惠券盖一层半透明白色
            if (orderCoupon.isFailedCanUse()) {
                c.drawRect(left, top, right, bottom, grayLayerPaint);
            } else {
                c.drawRect(0, 0, right, bottom, transparentLayerPaint);
            }
        }
    }
}
