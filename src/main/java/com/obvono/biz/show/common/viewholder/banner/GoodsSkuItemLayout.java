/*
 * LinearLayout that inflates the SKU item layout into itself when built; every constructor goes
 * through init, and the class adds nothing beyond that inflation.
 */
package com.obvono.biz.show.common.viewholder.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvono.biz.show.R;

public class GoodsSkuItemLayout extends LinearLayout {

    public GoodsSkuItemLayout(Context context) {
        this(context, null);
    }

    public GoodsSkuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsSkuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GoodsSkuItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated children to this layout, so callers find them with findViewById on
        // this view.
        inflate(context, R.layout.biz_show_item_sku_item_layout, this);

    }
}
