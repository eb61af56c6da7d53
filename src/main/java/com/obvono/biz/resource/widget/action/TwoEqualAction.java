/*
 * Shows two side-by-side halves split by a center line, each with an upper and a lower line of
 * text, inflated from a layout into this FrameLayout. Chainable setters fill each of the four
 * lines and collapse any line whose text is empty, and centerLineColor recolors the divider. Once
 * setClickListener is called, a tap on the left half reports index 0 and a tap on the right half
 * reports 1 to the shared BottomActionClickListener type.
 */
package com.obvono.biz.resource.widget.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;

/**
 * Description: action_two_equal
 */

public class TwoEqualAction extends FrameLayout implements View.OnClickListener {

    protected View rootView;
    protected TextView bizResourceTwoequalTvLeftTop;
    protected TextView bizResourceTwoequalTvLeftBottom;
    protected TextView bizResourceTwoequalTvRightTop;
    protected TextView bizResourceTwoequalTvRightBottom;
    protected View bizResourceTwoequalViewLine;
    /**
     * Read on each tap, so replacing it takes effect at once.
     */
    protected BottomAction.BottomActionClickListener clickListener;

    public TwoEqualAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TwoEqualAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoEqualAction(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_res_twoequal_action, this, true);
        bizResourceTwoequalTvLeftTop = (TextView) view.findViewById(R.id.biz_resource_twoequal_tv_left_top);
        bizResourceTwoequalTvLeftBottom = (TextView) view.findViewById(R.id.biz_resource_twoequal_tv_left_bottom);
        bizResourceTwoequalTvRightTop = (TextView) view.findViewById(R.id.biz_resource_twoequal_tv_right_top);
        bizResourceTwoequalTvRightBottom = (TextView) view.findViewById(R.id.biz_resource_twoequal_tv_right_bottom);
        bizResourceTwoequalViewLine = view.findViewById(R.id.biz_resource_twoequal_view_line);
    }

    /**
     * Takes a resolved color value for setBackgroundColor, not a color resource id.
     */
    public TwoEqualAction centerLineColor(int color) {
        bizResourceTwoequalViewLine.setBackgroundColor(color);
        return this;
    }

    /**
     * All four text setters follow this pattern: set the text, then VISIBLE when it is non-empty
     * or GONE for null or "", reported to VdsAgent. Hiding one line leaves the other line of that
     * half in place.
     */
    public TwoEqualAction lefTopText(CharSequence text) {
        bizResourceTwoequalTvLeftTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceTwoequalTvLeftTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvLeftTop, VISIBLE);
        } else {
            bizResourceTwoequalTvLeftTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvLeftTop, GONE);
        }
        return this;
    }

    public TwoEqualAction lefBottomText(CharSequence text) {
        bizResourceTwoequalTvLeftBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceTwoequalTvLeftBottom.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvLeftBottom, VISIBLE);
        } else {
            bizResourceTwoequalTvLeftBottom.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvLeftBottom, GONE);
        }
        return this;
    }

    public TwoEqualAction rightTopText(CharSequence text) {
        bizResourceTwoequalTvRightTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceTwoequalTvRightTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvRightTop, VISIBLE);
        } else {
            bizResourceTwoequalTvRightTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvRightTop, GONE);
        }
        return this;
    }

    public TwoEqualAction rightBottomText(CharSequence text) {
        bizResourceTwoequalTvRightBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceTwoequalTvRightBottom.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvRightBottom, VISIBLE);
        } else {
            bizResourceTwoequalTvRightBottom.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceTwoequalTvRightBottom, GONE);
        }
        return this;
    }

    /**
     * Registers this view on the two half containers, looked up by id, so both must exist in the
     * inflated layout. Calling it again replaces the listener and registers the same handler
     * again.
     */
    public TwoEqualAction setClickListener(BottomAction.BottomActionClickListener clickListener) {
        this.clickListener = clickListener;
        this.findViewById(R.id.biz_resource_twoequal_ll_left).setOnClickListener(this);
        this.findViewById(R.id.biz_resource_twoequal_ll_right).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Taps are told apart by container id, giving 0 for left and 1 for right. Any other id
        // reports nothing but is still tracked.
        int id = view.getId();
        if (id == R.id.biz_resource_twoequal_ll_left) {
            // A null listener drops the tap without error.
            if (clickListener != null) {
                clickListener.onBottomActionClick(0);
            }
        } else if (id == R.id.biz_resource_twoequal_ll_right) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
