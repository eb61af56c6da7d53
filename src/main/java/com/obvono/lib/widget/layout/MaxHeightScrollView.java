/*
 * ScrollView that always measures its height against a pixel ceiling read once from XML, ignoring
 * the height its parent offers; content taller than the ceiling scrolls inside it.
 */
package com.obvono.lib.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obvono.lib.widget.R;

/**
 * 最大高度的scrollview
 */

public class MaxHeightScrollView extends ScrollView {

    /**
     * A fallback in pixels, not dp, because it is passed straight to getDimensionPixelSize as the
     * default value.
     */
    private final int defaultHeight = 180;
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor init is skipped and maxHeight stays 0, as it does with the
        // one-argument constructor or with null attrs.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    /**
     * 初始化参数
     *
     * @param context 上下文
     * @param attrs   设定生命的参数
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // The attribute may use any dimension unit and is converted to whole pixels, e.g.
            // 100dp at density 2 gives 200.
            maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_scrollMaxHeightDp, defaultHeight);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
