/*
 * LinearLayout whose measured height is capped by a dp limit: the two-argument constructor reads
 * the limit from the maxHeightDp XML attribute, setMaxHeightDp can change it, and onMeasure
 * converts it to pixels on each pass.
 */
package com.obvono.lib.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.R;

/**
 * 限制最大高度（dp）的LinearLayout
 */

public class MaxHeightLinearLayout extends LinearLayout {

    // 最大高度（dp）
    private int maxHeightDp;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout, 0, 0);
        try {
            // A missing attribute yields 0; the one- and three-argument constructors never read
            // the attribute, so the limit stays 0 with them too.
            maxHeightDp = ta.getInteger(R.styleable.MaxHeightLinearLayout_maxHeightDp, 0);
        } finally {
            ta.recycle();
        }
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced with AT_MOST of the converted limit,
        // so the parent's own height constraint plays no part.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DevicesUtils.dip2px(ProxyFactory.getContext(), maxHeightDp), MeasureSpec.AT_MOST));
    }

    public void setMaxHeightDp(int maxHeightDp) {
        this.maxHeightDp = maxHeightDp;
        invalidate();
    }
}
