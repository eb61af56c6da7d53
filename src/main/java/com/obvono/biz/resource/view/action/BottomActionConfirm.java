/*
 * Confirm and buy bar that inflates its own layout with left and right buttons, a center block of
 * top and bottom text, and two dividers. It has no per-field setters. Three preset modes set
 * everything at once instead: showConfirmSelect and showModify hide both buttons and dividers and
 * show only a top label, while showBuyNow shows them again with fixed drawables and line colors.
 * Clicks go through onClick with the same visibility-based index rule as BottomAction. Because of
 * that rule, the mode applied last decides which index the center and right views report.
 */
package com.obvono.biz.resource.view.action;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;

/**
 * 选择确认、购买的Action
 */
public class BottomActionConfirm extends FrameLayout implements View.OnClickListener {

    protected Context context;

    protected TextView tvLeft;
    protected TextView tvRight;
    protected LinearLayout llCenter;
    protected TextView tvTop;
    protected TextView tvBottom;
    protected View lineLeft;
    protected View lineRight;
    protected OnBottomActionConfirmClickListener listener;
    protected RelativeLayout rootView;

    public BottomActionConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initViews, which inflates with this field.
        this.context = context;
        initViews();
    }

    public BottomActionConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BottomActionConfirm(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Keeps initViews from inflating the layout twice if it is called again, for example by a
     * subclass.
     */
    private boolean initialized;

    protected void initViews() {
        if (!initialized) {
            initialized = true;
            // inflate with attachToRoot true returns this view, so the local rootView is this
            // FrameLayout. The field assigned below is the inner RelativeLayout.
            View rootView = LayoutInflater.from(context).inflate(R.layout.biz_resource_bottom_action_confirm, this, true);
            tvLeft = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_tv_left);
            lineLeft = rootView.findViewById(R.id.biz_resource_bottom_action_confirm_line_left);
            tvRight = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_tv_right);
            tvTop = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_tv_top);
            tvBottom = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_tv_bottom);
            llCenter = (LinearLayout) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_ll_center);
            lineRight = rootView.findViewById(R.id.biz_resource_bottom_action_confirm_line_right);
            this.rootView = (RelativeLayout) rootView.findViewById(R.id.biz_resource_bottom_action_confirm_rootview);
        }
    }

    /**
     * Hides both buttons with GONE, so a later center click reports index 0. tvBottom is hidden
     * but its text is not cleared.
     */
    public void showConfirmSelect() {
        lineLeft.setVisibility(GONE);
        lineRight.setVisibility(GONE);
        // Resources.getColor(int) resolves the color without a theme.
        int color = rootView.getResources().getColor(R.color.black);
        rootView.setBackgroundColor(color);
        tvBottom.setVisibility(GONE);
        tvTop.setText(R.string.biz_resource_buyconfirm_confirmselect);
        tvLeft.setVisibility(GONE);
        tvRight.setVisibility(GONE);
    }

    /**
     * Same steps as showConfirmSelect; only the label resource differs.
     */
    public void showModify() {
        lineLeft.setVisibility(GONE);
        lineRight.setVisibility(GONE);
        int color = rootView.getResources().getColor(R.color.black);
        rootView.setBackgroundColor(color);
        tvBottom.setVisibility(GONE);
        tvTop.setText(R.string.biz_resource_buyconfirm_modify);
        tvLeft.setVisibility(GONE);
        tvRight.setVisibility(GONE);
    }

    /**
     * Sets backgrounds and line colors and shows the side buttons and lines again, so center and
     * right report indices 1 and 2.
     */
    public void showBuyNow() {
        // The line colors are set here because the other two modes only hide the dividers and
        // never color them.
        int lineColor = rootView.getResources().getColor(R.color.biz_show_action_line_gray);
        lineLeft.setBackgroundColor(lineColor);
        lineRight.setBackgroundColor(lineColor);
        lineLeft.setVisibility(VISIBLE);
        lineRight.setVisibility(VISIBLE);
        int color = rootView.getResources().getColor(R.color.black);
        rootView.setBackgroundColor(color);
        tvBottom.setVisibility(GONE);
        tvTop.setText(R.string.biz_resource_buyconfirm_buynow);
        // The fixed drawables overwrite any background set earlier. The other modes leave the
        // buttons' backgrounds untouched while hiding them.
        tvLeft.setBackgroundResource(R.drawable.biz_resource_btn_cart);
        tvRight.setBackgroundResource(R.drawable.biz_resource_btn_contact);
        tvLeft.setVisibility(VISIBLE);
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * Views get this as their click handler even when the listener is null. Each call replaces the
     * stored listener.
     */
    public BottomActionConfirm setOnActionClickListener(@Nullable OnBottomActionConfirmClickListener listener) {
        this.listener = listener;
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.biz_resource_bottom_action_confirm_tv_left) {
            if (listener != null) {
                listener.onBottomActionClick(0);
            }
        } else if (id == R.id.biz_resource_bottom_action_confirm_tv_right) {
            if (listener != null) {
                // With showBuyNow applied, left, center and right report 0, 1 and 2. After
                // showConfirmSelect or showModify, tvLeft is GONE, so center reports 0 and right
                // reports 1.
                if (tvLeft.getVisibility() == View.VISIBLE) {
                    listener.onBottomActionClick(2);
                } else {
                    listener.onBottomActionClick(1);
                }
            }
        } else if (id == R.id.biz_resource_bottom_action_confirm_ll_center) {
            if (listener != null) {
                if (tvLeft.getVisibility() == View.VISIBLE) {
                    listener.onBottomActionClick(1);
                } else {
                    listener.onBottomActionClick(0);
                }
            }
        }
    }

    /**
     * A separate interface with the same method as BottomAction's, so one implementation serves
     * both bars only if it declares both interfaces.
     */
    public interface OnBottomActionConfirmClickListener {
        void onBottomActionClick(int index);
    }
}
