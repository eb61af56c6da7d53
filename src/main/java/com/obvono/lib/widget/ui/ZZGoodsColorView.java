/*
 * Builds one color row by inflating the color-dot layout resource into itself, whichever
 * constructor is used.
 */
package com.obvono.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvono.lib.widget.R;

/**
 * 颜色
 */
public class ZZGoodsColorView extends LinearLayout {

    public ZZGoodsColorView(Context context) {
        super(context);
        initView();
    }

    public ZZGoodsColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZZGoodsColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // ZZGoodsColorLayout adds this view without params, so these wrap-content params are the
        // ones it keeps.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Passing this as the root attaches the inflated views as children, so findViewById on
        // this view reaches the dot image.
        inflate(getContext(), R.layout.lib_widget_color, this);
    }
}
