/*
 * A single circular color item: a LinearLayout that inflates the circle-color layout into itself,
 * which ZZGoodsColorLayout adds once per color.
 */
package com.obvono.biz.show.newdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvono.biz.show.R;

public class ZZGoodsColorView extends LinearLayout {

    public ZZGoodsColorView(Context context) {
        super(context);
        createView();
    }

    public ZZGoodsColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ZZGoodsColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        // Every constructor sets wrap-content params on the view before inflating, so addView in
        // ZZGoodsColorLayout sizes it around its circle.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.biz_show_ciricle_color_item, this);

    }
}
