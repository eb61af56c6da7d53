/*
 * Builds a bottom action bar from a layout with a left button, a center block holding top and
 * bottom text, a right button and two divider lines, and switches it between gift, cart and
 * buy-confirm looks. Each constructor inflates the layout through initView, so the display methods
 * and setClickListener can only be used after construction. Taps on the left button, center block
 * and right button become a position index for one BottomActionClickListener, and that index
 * depends on whether the left button is currently visible.
 */
package com.obvono.biz.order.buyconfirm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;

public class BottomActionConfirm extends FrameLayout implements View.OnClickListener {

    protected TextView bizResourceBottomActionTvLeft;
    protected View bizResourceBottomActionLineLeft;
    protected TextView bizResourceBottomActionTvRight;
    protected TextView bizResourceBottomActionTvTop;
    protected TextView bizResourceBottomActionTvBottom;
    protected LinearLayout bizResourceBottomActionLlCenter;
    protected View bizResourceBottomActionLineRight;
    protected RelativeLayout bizResourceBottomActionRootview;
    protected View rootView;
    protected Context context;

    /**
     * Set on the first initView call so that any later call returns early instead of inflating the
     * layout a second time and adding a duplicate set of children to this frame.
     */
    private boolean initialized;
    protected BottomActionClickListener clickListener;

    public BottomActionConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public BottomActionConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BottomActionConfirm(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView() {
        if (initialized) {
            return;
        }
        initialized = true;
        // The layout is attached straight to this FrameLayout, so the returned view is this frame
        // and the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.biz_res_bottom_action_confirm, this, true);
        bizResourceBottomActionTvLeft = (TextView) view.findViewById(R.id.biz_resource_bottom_action_confirm_tv_left);
        bizResourceBottomActionLineLeft = view.findViewById(R.id.biz_resource_bottom_action_confirm_line_left);
        bizResourceBottomActionTvRight = (TextView) view.findViewById(R.id.biz_resource_bottom_action_confirm_tv_right);
        bizResourceBottomActionTvTop = (TextView) view.findViewById(R.id.biz_resource_bottom_action_confirm_tv_top);
        bizResourceBottomActionTvBottom = (TextView) view.findViewById(R.id.biz_resource_bottom_action_confirm_tv_bottom);
        bizResourceBottomActionLlCenter = (LinearLayout) view.findViewById(R.id.biz_resource_bottom_action_confirm_ll_center);
        bizResourceBottomActionLineRight = view.findViewById(R.id.biz_resource_bottom_action_confirm_line_right);
        bizResourceBottomActionRootview = (RelativeLayout) view.findViewById(R.id.biz_resource_bottom_action_confirm_rootview);
    }

    /**
     * 礼盒待确认入口
     */
    public void displayInGift() {
        // Hides both dividers and both side buttons so only the center block stays. Each
        // visibility change is also reported to the GrowingIO agent so its view tracking matches
        // what is on screen.
        this.bizResourceBottomActionLineLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionLineLeft, View.GONE);
        this.bizResourceBottomActionLineRight.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionLineRight, View.GONE);
        int bgColor = bizResourceBottomActionRootview.getResources().getColor(R.color.lib_widget_black);
        this.bizResourceBottomActionRootview.setBackgroundColor(bgColor);
        this.bizResourceBottomActionTvBottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvBottom, View.GONE);
        this.bizResourceBottomActionTvTop.setText(R.string.biz_order_buyconfirm_confirmselect);
        this.bizResourceBottomActionTvLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvLeft, View.GONE);
        this.bizResourceBottomActionTvRight.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvRight, View.GONE);
    }

    /**
     * 购物车模式
     */
    public void displayInCart() {
        this.bizResourceBottomActionLineLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionLineLeft, View.GONE);
        this.bizResourceBottomActionLineRight.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionLineRight, View.GONE);
        int bgColor = bizResourceBottomActionRootview.getResources().getColor(R.color.lib_widget_black);
        this.bizResourceBottomActionRootview.setBackgroundColor(bgColor);
        this.bizResourceBottomActionTvBottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvBottom, View.GONE);
        // Differs from displayInGift only in this top text.
        this.bizResourceBottomActionTvTop.setText(R.string.biz_order_buyconfirm_modify);
        this.bizResourceBottomActionTvLeft.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvLeft, View.GONE);
        this.bizResourceBottomActionTvRight.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvRight, View.GONE);
    }

    /**
     * 购买确认模式
     */
    public void displayInBuyConfirm() {
        // Unlike the gift and cart modes, this one never touches the side buttons' or dividers'
        // visibility. Buttons hidden by an earlier displayInGift or displayInCart call therefore
        // stay hidden, so this suits a fresh view whose layout shows them.
        int color = Color.parseColor("#5B5B5B");
        bizResourceBottomActionLineLeft.setBackgroundColor(color);
        bizResourceBottomActionLineRight.setBackgroundColor(color);
        int bgColor = bizResourceBottomActionRootview.getResources().getColor(R.color.lib_widget_black);
        this.bizResourceBottomActionRootview.setBackgroundColor(bgColor);
        this.bizResourceBottomActionTvBottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.bizResourceBottomActionTvBottom, View.GONE);
        this.bizResourceBottomActionTvTop.setText(R.string.biz_order_buyconfirm_buynow);
        // The side buttons get their own backgrounds here and keep whatever text the layout gives
        // them.
        bizResourceBottomActionTvLeft.setBackgroundResource(R.drawable.biz_res_bottom_action_left_cart_bg_drawable);
        bizResourceBottomActionTvRight.setBackgroundResource(R.drawable.biz_res_bottom_action_contact_bg);
    }

    /**
     * Stores the listener and routes taps on the left button, right button and center block to
     * onClick, returning this for chaining. Passing null still installs the handlers, but onClick
     * then forwards nothing.
     */
    public BottomActionConfirm setClickListener(BottomActionClickListener listener) {
        clickListener = listener;
        bizResourceBottomActionTvLeft.setOnClickListener(this);
        bizResourceBottomActionTvRight.setOnClickListener(this);
        bizResourceBottomActionLlCenter.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Every tap is reported to GrowingIO first and to Sensors Data last, even when no listener
        // is set.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.biz_resource_bottom_action_confirm_tv_left) {
            if (clickListener != null) {
                clickListener.onBottomActionClick(0);
            }


        } else if (id == R.id.biz_resource_bottom_action_confirm_tv_right) {
            if (clickListener != null) {
                // Indices count visible buttons from the left. With the left button shown, left is
                // 0, center 1 and right 2. With it hidden, center becomes 0 and right 1; after
                // displayInCart, for example, a center tap sends 0.
                if (bizResourceBottomActionTvLeft.getVisibility() == View.VISIBLE) {
                    clickListener.onBottomActionClick(2);
                } else {
                    clickListener.onBottomActionClick(1);
                }
            }


        } else if (id == R.id.biz_resource_bottom_action_confirm_ll_center) {
            if (clickListener != null) {
                if (bizResourceBottomActionTvLeft.getVisibility() == View.VISIBLE) {
                    clickListener.onBottomActionClick(1);
                } else {
                    clickListener.onBottomActionClick(0);
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface BottomActionClickListener {

        /**
         * Receives the position index worked out in onClick, not a view id.
         */
        void onBottomActionClick(int index);
    }
}
