/*
 * Bottom bar view that inflates a fixed layout: a left button, a right button, a center block with
 * top and bottom text lines, two divider lines and a foreground overlay. Each constructor runs
 * initViews once. After that, fluent setters change text, colors, backgrounds and visibility, and
 * each returns the same instance for chaining. setOnActionClickListener stores one listener and
 * routes clicks on the left, center and right views through onClick. onClick turns each click into
 * an index that depends on whether the left button is visible. Every setter uses the child views
 * found by initViews, so it relies on the constructor having run it.
 */
package com.obvono.biz.resource.view.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.resource.R;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.StringUtils;
import com.obvono.lib.common.util.TextViewUtils;

public class BottomAction extends FrameLayout implements View.OnClickListener {

    protected Context context;

    protected TextView tvLeft;
    protected TextView tvRight;
    protected LinearLayout llCenter;
    protected TextView tvTop;
    protected TextView tvBottom;
    protected View lineLeft;
    protected View lineRight;
    protected OnBottomActionClickListener listener;
    protected RelativeLayout rootView;
    protected View foregroundView;

    public BottomAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field must be assigned before initViews, because initViews inflates with this field
        // rather than the constructor argument.
        this.context = context;
        initViews();
    }

    public BottomAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BottomAction(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Guards initViews so a repeated call, possibly from a subclass, does not inflate a second
     * copy of the layout into this view.
     */
    private boolean initialized;

    protected void initViews() {
        if (!initialized) {
            initialized = true;
            // With attachToRoot true, inflate returns this view itself, so the local rootView
            // shadows the field and every lookup below searches this view's children.
            View rootView = LayoutInflater.from(context).inflate(R.layout.biz_resource_bottom_action, this, true);
            tvLeft = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_tv_left);
            lineLeft = rootView.findViewById(R.id.biz_resource_bottom_action_line_left);
            tvRight = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_tv_right);
            tvTop = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_tv_top);
            tvBottom = (TextView) rootView.findViewById(R.id.biz_resource_bottom_action_tv_bottom);
            llCenter = (LinearLayout) rootView.findViewById(R.id.biz_resource_bottom_action_ll_center);
            lineRight = rootView.findViewById(R.id.biz_resource_bottom_action_line_right);
            // The field holds the inner RelativeLayout found by id, not the value returned by
            // inflate; setRootBackgroundColor and showGrayText color this one.
            this.rootView = (RelativeLayout) rootView.findViewById(R.id.biz_resource_bottom_action_rootview);
            foregroundView = rootView.findViewById(R.id.biz_resource_bottom_action_foreground_view);
        }
    }

    /**
     * 显示前景颜色
     *
     * @param color 颜色值
     * @return Action
     */
    public BottomAction showForeground(@ColorRes int color) {
        foregroundView.setVisibility(VISIBLE);
        // The argument is a color resource id, resolved to an ARGB value here. Despite its name,
        // colorResID holds that resolved value.
        int colorResID = ContextCompat.getColor(getContext(), color);
        foregroundView.setBackgroundColor(colorResID);
        return this;
    }

    public BottomAction setRootBackgroundColor(@ColorRes int color) {
        int colorResID = ContextCompat.getColor(getContext(), color);
        rootView.setBackgroundColor(colorResID);
        return this;
    }

    public BottomAction setLeftLineColor(@ColorInt int color) {
        lineLeft.setBackgroundColor(color);
        return this;
    }

    public BottomAction setRightLineColor(@ColorInt int color) {
        lineRight.setBackgroundColor(color);
        return this;
    }

    public BottomAction setTopBold(boolean bold) {
        // Changes the text paint directly, not the typeface, so every character in tvTop is drawn
        // with simulated bold.
        tvTop.getPaint().setFakeBoldText(bold);
        return this;
    }

    /**
     * The text is always assigned. Empty or null text only hides the line with GONE, which removes
     * it from the center block's layout.
     */
    public BottomAction setTopText(@Nullable CharSequence text) {
        tvTop.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvTop.setVisibility(VISIBLE);
        } else {
            tvTop.setVisibility(GONE);
        }
        return this;
    }

    public BottomAction setTopPriceText(String head, String price) {
        // Head and price are joined before the check, so the line hides only when the joined
        // string is empty. For example, head "" and price "" hides it, while head "" and price "9"
        // shows it. When the line is hidden, its previous text is left in place.
        if (StringUtils.isNotEmpty(head + price)) {
            TextViewUtils.setTwoColorText(tvTop, head, price,
                    R.color.obvono_main_red,
                    R.color.darkgray);
            tvTop.setVisibility(VISIBLE);
        } else {
            tvTop.setVisibility(GONE);
        }
        return this;
    }

    public BottomAction setBottomText(@Nullable CharSequence text) {
        tvBottom.setText(text);
        if (!TextUtils.isEmpty(text)) {
            tvBottom.setVisibility(VISIBLE);
        } else {
            tvBottom.setVisibility(GONE);
        }
        return this;
    }

    /**
     * The button and its divider change together. Hiding the left button also shifts the indices
     * onClick reports for the center and right views.
     */
    public BottomAction setLeftVisibility(int visibility) {
        tvLeft.setVisibility(visibility);
        lineLeft.setVisibility(visibility);
        return this;
    }

    public BottomAction setRightVisibility(int visibility) {
        tvRight.setVisibility(visibility);
        lineRight.setVisibility(visibility);
        return this;
    }

    public BottomAction setLeftTextColor(@ColorInt int color) {
        tvLeft.setTextColor(color);
        return this;
    }

    public BottomAction setRightTextColor(@ColorInt int color) {
        tvRight.setTextColor(color);
        return this;
    }

    /**
     * Unlike setTopText, this only sets text and never changes visibility.
     */
    public BottomAction setLeftText(@Nullable String text) {
        tvLeft.setText(text);
        return this;
    }

    public BottomAction setRightText(@Nullable String text) {
        tvRight.setText(text);
        return this;
    }

    /**
     * Clears text and background only. A compound drawable set by setLeftDrawable stays, and so
     * does visibility.
     */
    public BottomAction clearLeft() {
        tvLeft.setText(null);
        tvLeft.setBackgroundDrawable(null);
        return this;
    }

    public BottomAction clearRight() {
        tvRight.setText(null);
        tvRight.setBackgroundDrawable(null);
        return this;
    }

    public BottomAction setLeftDrawable(@DrawableRes int drawable) {
        final Drawable d = getContext().getResources().getDrawable(drawable);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // would have zero size. Its minimum width and height are used as its size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvLeft.setCompoundDrawables(d, null, null, null);
        return this;
    }

    public BottomAction setLeftBackground(@DrawableRes int drawable) {
        // Zero is treated as "no background" and clears it, instead of being looked up as a
        // resource.
        if (drawable == 0) {
            tvLeft.setBackgroundDrawable(null);
        } else {
            tvLeft.setBackgroundResource(drawable);
        }
        return this;
    }

    public BottomAction setRightBackground(@DrawableRes int drawable) {
        if (drawable == 0) {
            tvRight.setBackgroundDrawable(null);
        } else {
            tvRight.setBackgroundResource(drawable);
        }
        return this;
    }

    /**
     * Click handlers are attached even when the listener is null, so taps are then taken without a
     * callback. Each call replaces the previous listener.
     */
    public BottomAction setOnActionClickListener(@Nullable OnBottomActionClickListener listener) {
        this.listener = listener;
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE counts as a shown left button. With it shown, left, center and right report
        // 0, 1 and 2. With it GONE or INVISIBLE, center reports 0 and right reports 1.
        int id = v.getId();
        if (id == R.id.biz_resource_bottom_action_tv_left) {
            if (listener != null) {
                listener.onBottomActionClick(0);
            }
        } else if (id == R.id.biz_resource_bottom_action_tv_right) {
            if (listener != null) {
                if (tvLeft.getVisibility() == View.VISIBLE) {
                    listener.onBottomActionClick(2);
                } else {
                    listener.onBottomActionClick(1);
                }
            }
        } else if (id == R.id.biz_resource_bottom_action_ll_center) {
            if (listener != null) {
                if (tvLeft.getVisibility() == View.VISIBLE) {
                    listener.onBottomActionClick(1);
                } else {
                    listener.onBottomActionClick(0);
                }
            }
            // Logged on every center click, even when no listener is set.
            Logger.log("biz_resource_bottom_action_ll_center");
        }
    }

    public interface OnBottomActionClickListener {
        /**
         * The index is the clicked slot's position counted from the left, as worked out in
         * onClick.
         */
        void onBottomActionClick(int index);
    }

    /**
     * 需要展示灰色文案的样式
     *
     * @param text 提示文案
     */
    public void showGrayText(String text) {
        // Goes through setRootBackgroundColor and setTopText, so the root background is resolved
        // from a resource and empty text hides the top line. Only the right divider is recolored,
        // and unlike the setters this returns nothing.
        setRootBackgroundColor(R.color.text_color_gray);
        setTopText(text);
        lineRight.setBackgroundResource(R.color.lightgray);
    }
}
