/*
 * Adds a bottom gap under the last list item only, sized by the margin passed to the constructor.
 * It checks the adapter's current item count on every layout pass, so a row inserted later moves
 * the gap down to the new last row.
 */
package com.obvono.biz.pay.payment;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.list.item.ZZBaseAdapter;

public class PaymentItemDecoration extends RecyclerView.ItemDecoration {
    private ZZBaseAdapter adapter;
    private int bottomMargin;

    public PaymentItemDecoration(ZZBaseAdapter adapter, int bottomMargin) {
        this.adapter = adapter;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        // A null adapter counts as zero items.
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        if (itemPosition == (itemCount - 1)) {
            outRect.set(0, 0, 0, bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
