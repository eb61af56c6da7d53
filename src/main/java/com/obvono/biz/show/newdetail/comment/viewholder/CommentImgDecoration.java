/*
 * Spaces comment images laid out three to a row, giving each cell horizontal gaps and a 9dp bottom
 * gap, but only when there is more than one image.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

public class CommentImgDecoration extends RecyclerView.ItemDecoration {
    private final int mVerticalSpaceHeight;
    private final int dp3, dp6, dp9;

    public CommentImgDecoration(Context context, int spaceId) {
        dp3 = DevicesUtils.dip2px(ProxyFactory.getContext(), 3f);
        dp6 = DevicesUtils.dip2px(ProxyFactory.getContext(), 6f);
        dp9 = DevicesUtils.dip2px(ProxyFactory.getContext(), 9f);
        mVerticalSpaceHeight = ResUtils.getDimensionPixelOffset(context, spaceId);
    }


    int start = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int totalSize = state.getItemCount();
        int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // A single image gets no offsets at all.
        if (totalSize > 1 && childAdapterPosition < totalSize) {
            // Column index within a row of three, so position 4 gives 1. Each column gets 6dp of
            // side offsets in total (0+6, 3+3, 6+0), which keeps the three cells equal in width
            // with 6dp gaps between them.
            int n = (childAdapterPosition - start) % 3;
            int left, right;
            if (n == 0) {
                left = 0;
                right = dp6;
            } else if (n == 1) {
                left = dp3;
                right = dp3;
            } else {
                left = dp6;
                right = 0;
            }
            outRect.set(left, 0, right, dp9);
        }
    }
}
