/*
 * Single-action bar that inflates a layout with a top and a bottom text line and makes the whole
 * view the click target. Each text setter hides its line when the text is empty. Clicks reach a
 * BottomAction.OnBottomActionClickListener, always with index 0.
 */
package com.obvono.biz.resource.view.action;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;

public class OneAction extends FrameLayout implements View.OnClickListener {
    protected TextView tvTop;
    protected TextView tvBottom;
    /**
     * Reuses BottomAction's listener type, so one handler can serve both bars.
     */
    protected BottomAction.OnBottomActionClickListener listener;

    public OneAction(Context context) {
        super(context);
        initViews(context);
    }

    public OneAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OneAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * There is no guard flag. Each constructor calls this exactly once after its super call, which
     * keeps the layout inflated a single time.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_resource_one_action, this, true);
        tvTop = (TextView) rootView.findViewById(R.id.biz_resource_action_one_tv_top);
        tvBottom = (TextView) rootView.findViewById(R.id.biz_resource_action_one_tv_bottom);
    }

    /**
     * The text is always assigned. Null or empty text sets the line to GONE, so the layout closes
     * the gap.
     */
    public OneAction setTopText(@Nullable CharSequence text) {
        tvTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvTop.setVisibility(VISIBLE);
        } else {
            tvTop.setVisibility(GONE);
        }
        return this;
    }

    public OneAction setBottomText(@Nullable CharSequence text) {
        tvBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvBottom.setVisibility(VISIBLE);
        } else {
            tvBottom.setVisibility(GONE);
        }
        return this;
    }

    public OneAction setOnActionClickListener(@Nullable BottomAction.OnBottomActionClickListener listener) {
        this.listener = listener;
        // The FrameLayout itself becomes the click target rather than either text line. The
        // handler is attached even when the listener is null.
        this.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Index is fixed at 0 because there is only one action.
            listener.onBottomActionClick(0);
        }
    }
}
