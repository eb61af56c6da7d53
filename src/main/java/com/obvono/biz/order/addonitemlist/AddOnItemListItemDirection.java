/*
 * Draws a light-grey (#e4e4e4), 1-pixel-wide divider on the right side of each visible grid child,
 * over the already drawn items. The line height is taken once from the first child's root box
 * view, or from the whole child when that view is absent. That height is cached and reused for
 * every later child and frame.
 */
package com.obvono.biz.order.addonitemlist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZItemDecorationHelper;

/**
 * 凑单列表商品右侧分割线
 */

public class AddOnItemListItemDirection extends RecyclerView.ItemDecoration {

    /**
     * 0 means not measured yet; a child that is not laid out reports height 0, so measuring is
     * retried on the next draw.
     */
    private int boxViewHeight = 0;
    private final Paint linePaint;


    public AddOnItemListItemDirection() {
        super();

        linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.parseColor("#e4e4e4"));
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView rv, RecyclerView.State state) {
        super.onDrawOver(c, rv, state);
        final int count = rv.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = rv.getChildAt(i);
            final int position = (int) child.getTag(R.id.id_item_position);
            // Only the first child reaching this with an unmeasured height sets the value, so all
            // cells share one line length.
            if (boxViewHeight == 0) {
                View boxView = child.findViewById(R.id.biz_res_item_root);
                if (boxView != null) {
                    boxViewHeight = boxView.getHeight();
                } else {
                    boxViewHeight = child.getHeight();
                }
            }
            ZZItemDecorationHelper.drawRightLine(c, child, linePaint, boxViewHeight);
        }
    }
}
