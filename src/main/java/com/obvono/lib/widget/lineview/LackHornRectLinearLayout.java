/*
 * Plain LinearLayout subclass: its three constructors only forward to the matching LinearLayout
 * constructor, adding no drawing, attributes or measuring of its own.
 */
package com.obvono.lib.widget.lineview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 缺角的矩形背景
 */

public class LackHornRectLinearLayout extends LinearLayout {
    public LackHornRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LackHornRectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LackHornRectLinearLayout(Context context) {
        super(context);
    }
}
