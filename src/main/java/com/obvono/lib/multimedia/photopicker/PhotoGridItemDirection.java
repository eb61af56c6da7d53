/*
 * Spaces the photo grid cells: each item gets the grid margin on its left and right and twice the
 * margin below. The last adapter item also gets the action view's height and margin added to its
 * bottom gap.
 */
package com.obvono.lib.multimedia.photopicker;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.lib.multimedia.R;

public class PhotoGridItemDirection extends RecyclerView.ItemDecoration {

    private final int margin;
    private final int bottomMargin;

    public PhotoGridItemDirection(Context context) {
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_photogrid_margin);
        int actionHeight = context.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_photogrid_action_margin)
                + context.getResources().getDimensionPixelSize(R.dimen.lib_multimedia_photogrid_action_height);
        // The action margin plus the action height; for example, 8px and 48px give 56.
        this.bottomMargin = actionHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With a 5px margin and a bottomMargin of 56, the last item's bottom offset is 10 + 56 =
        // 66, and every other item's is 10.
        if (adapter != null && itemPosition == adapter.getItemCount() - 1) {
            outRect.set(margin, 0, margin, margin * 2 + bottomMargin);
        } else {
            outRect.set(margin, 0, margin, margin * 2);
        }
    }
}
