/*
 * Shows a clickable block with an upper and a lower line of text, inflated from a layout into this
 * FrameLayout. The text setters return this so calls can chain, and each one hides its line when
 * the text is empty, so the block can show one or two lines. Clicks go nowhere until
 * setClickListener registers this view as its own click handler. From then on, any tap on the
 * block reports index 0 to the stored listener.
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
 * Description: action_one
 */

public class OneAction extends FrameLayout implements View.OnClickListener {

    protected TextView bizResourceActionOneTvTop;
    protected TextView bizResourceActionOneTvBottom;
    protected BottomAction.BottomActionClickListener clickListener;

    public OneAction(Context context) {
        super(context);
        initView(context);
    }

    public OneAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OneAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_res_one_action, this, true);
        bizResourceActionOneTvTop = (TextView) view.findViewById(R.id.biz_resource_action_one_tv_top);
        bizResourceActionOneTvBottom = (TextView) view.findViewById(R.id.biz_resource_action_one_tv_bottom);
    }

    /**
     * Sets the text first, then shows the line only when the text is non-empty. Null or ""
     * collapses the line with GONE so it takes no space, and the change is also reported to
     * VdsAgent.
     */
    public OneAction topText(CharSequence text) {
        bizResourceActionOneTvTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceActionOneTvTop.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceActionOneTvTop, VISIBLE);
        } else {
            bizResourceActionOneTvTop.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceActionOneTvTop, GONE);
        }
        return this;
    }

    /**
     * Works like topText, but on the lower line.
     */
    public OneAction bottomText(CharSequence text) {
        bizResourceActionOneTvBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            bizResourceActionOneTvBottom.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(bizResourceActionOneTvBottom, VISIBLE);
        } else {
            bizResourceActionOneTvBottom.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(bizResourceActionOneTvBottom, GONE);
        }
        return this;
    }

    /**
     * Passing null still makes the view clickable, but onClick then reports nothing.
     */
    public OneAction setClickListener(BottomAction.BottomActionClickListener clickListener) {
        this.clickListener = clickListener;
        this.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (clickListener != null) {
            clickListener.onBottomActionClick(0);
        }
        // The tap goes to the analytics tracker after the listener, whether or not a listener is
        // set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
