/*
 * Bar of two equal halves, each with a top and a bottom text line, separated by a divider view.
 * Each text setter shows its line only when the text is non-empty. setLineColor colors the divider
 * with an already resolved color. setOnActionClickListener looks up the left and right containers
 * by id when it is called and attaches this view to them. onClick then reports 0 for the left half
 * and 1 for the right, whatever is visible.
 */
package com.obvono.biz.resource.view.action;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;

/**
 * 大小相等的两个Action
 */
public class TwoEqualAction extends FrameLayout implements View.OnClickListener {

    protected TextView tvLeftTop;
    protected TextView tvLeftBottom;
    protected TextView tvRightTop;
    protected TextView tvRightBottom;
    protected View lineView;

    protected BottomAction.OnBottomActionClickListener listener;

    public TwoEqualAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public TwoEqualAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TwoEqualAction(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Caches the four text views and the divider. The two clickable containers are not cached;
     * setOnActionClickListener looks them up.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_resource_twoequal_action, this, true);
        tvLeftTop = (TextView) rootView.findViewById(R.id.biz_resource_twoequal_tv_left_top);
        tvLeftBottom = (TextView) rootView.findViewById(R.id.biz_resource_twoequal_tv_left_bottom);
        tvRightTop = (TextView) rootView.findViewById(R.id.biz_resource_twoequal_tv_right_top);
        tvRightBottom = (TextView) rootView.findViewById(R.id.biz_resource_twoequal_tv_right_bottom);
        lineView = rootView.findViewById(R.id.biz_resource_twoequal_view_line);
    }

    public TwoEqualAction setLineColor(@ColorInt int color) {
        lineView.setBackgroundColor(color);
        return this;
    }

    /**
     * Null or empty text hides the line with GONE, but the text is still assigned. The other three
     * text setters follow the same rule.
     */
    public TwoEqualAction setLeftTopText(@Nullable CharSequence text) {
        tvLeftTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvLeftTop.setVisibility(VISIBLE);
        } else {
            tvLeftTop.setVisibility(GONE);
        }
        return this;
    }

    public TwoEqualAction setLeftBottomText(@Nullable CharSequence text) {
        tvLeftBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvLeftBottom.setVisibility(VISIBLE);
        } else {
            tvLeftBottom.setVisibility(GONE);
        }
        return this;
    }

    public TwoEqualAction setRightTopText(@Nullable CharSequence text) {
        tvRightTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvRightTop.setVisibility(VISIBLE);
        } else {
            tvRightTop.setVisibility(GONE);
        }
        return this;
    }

    public TwoEqualAction setRightBottomText(@Nullable CharSequence text) {
        tvRightBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvRightBottom.setVisibility(VISIBLE);
        } else {
            tvRightBottom.setVisibility(GONE);
        }
        return this;
    }

    public TwoEqualAction setOnActionClickListener(@Nullable BottomAction.OnBottomActionClickListener listener) {
        this.listener = listener;
        // The containers are found by id on each call, so both ids must be in the layout. Handlers
        // are attached even when the listener is null, and each call replaces the listener.
        findViewById(R.id.biz_resource_twoequal_ll_left).setOnClickListener(this);
        findViewById(R.id.biz_resource_twoequal_ll_right).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unlike BottomAction, the indices do not depend on visibility: the left container always
        // reports 0 and the right always reports 1, even when one half's text lines are hidden.
        if (id == R.id.biz_resource_twoequal_ll_left) {
            if (listener != null) {
                listener.onBottomActionClick(0);
            }
        } else if (id == R.id.biz_resource_twoequal_ll_right) {
            if (listener != null) {
                listener.onBottomActionClick(1);
            }
        }
    }
}
