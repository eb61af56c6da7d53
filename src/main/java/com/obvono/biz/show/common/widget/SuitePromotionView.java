/*
 * A promotion banner that inflates its own layout, which holds a triangle pointer and a text line.
 * setPromotionInfo shows or hides the banner from the promotion data and writes a formatted price
 * message into the text. setTrianglePosition moves the triangle by setting its right margin. The
 * setVisibility override keeps the triangle's alpha and visibility in step with the banner. All
 * three constructors run the same inflate-and-bind step, so the child fields are looked up before
 * any public method runs.
 */
package com.obvono.biz.show.common.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.PromotionInfo;
import com.obvono.lib.common.device.DeviceUtils;
import com.obvono.lib.common.util.PriceUtils;
import com.obvono.lib.common.util.ResourceUtils;
import com.obvono.lib.sdk.core.ComponentRegistry;

public class SuitePromotionView extends LinearLayout {

    /**
     * Must exist in the inflated layout, because setVisibility and setTrianglePosition use it
     * without checking for null.
     */
    protected TriangleShapeView triangleView;
    protected TextView promotionText;

    public SuitePromotionView(Context context) {
        super(context);
        init(context);
    }

    public SuitePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuitePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view before bindViews
        // searches them.
        View view = inflate(context, R.layout.biz_show_view_suite_promotion_view, this);
        bindViews(view);
    }

    /**
     * The right margin is half of one item's share of the screen width, minus triangleWidth. For
     * example, 1080 px over 3 items gives (int) 360, then 360 / 2 = 180, and 180 minus 24 leaves
     * 156. A count of zero or less leaves the margins unchanged. The cast needs the triangle's
     * parent in the layout to be a RelativeLayout.
     */
    public void setTrianglePosition(int numberOfSuiteItem) {
        final float screenWidthPx = DeviceUtils.getScreenWidth(ComponentRegistry.getAppContext());
        if (numberOfSuiteItem > 0) {
            final int triangleWidth = ResourceUtils.getDimensionPixelSize(ComponentRegistry.getAppContext(),
                    R.dimen.biz_show_promotion_triangle_view_height);
            RelativeLayout.LayoutParams triangleViewLayoutParams =
                    (RelativeLayout.LayoutParams) triangleView.getLayoutParams();
            triangleView.getWidth();
            triangleViewLayoutParams.setMargins(0, 0, (int) (screenWidthPx / numberOfSuiteItem) / 2 -
                    triangleWidth, 0);
        }
    }

    public void setText(@StringRes int resId) {
        if (promotionText != null) {
            promotionText.setText(resId);
        }
    }

    public void setText(String text) {
        if (promotionText != null) {
            promotionText.setText(text);
        }
    }

    private void bindViews(View root) {
        triangleView = (TriangleShapeView) root.findViewById(R.id.biz_show_comment_input_triangle_view);
        promotionText = (TextView) root.findViewById(R.id.biz_show_suite_promotion_text_tv);
    }

    public void setPromotionInfo(Context context, PromotionInfo promotionInfo) {
        if (promotionInfo != null) {
            // This call goes through the override below, so the triangle follows. A null
            // promotionInfo changes nothing. A null context still sets visibility but leaves the
            // text as it was.
            setVisibility(promotionInfo.isShow() ? VISIBLE : GONE);
            if (getVisibility() == VISIBLE && context != null) {
                String msg;
                // The day string is formatted with the price and then getMinRestDays, and the
                // other string with the price only. Each resource needs placeholders that match
                // these arguments.
                if (promotionInfo.isShowDay()) {
                    msg = ResourceUtils.getString(context, R.string.biz_show_detail_promotion_price);
                    msg = String.format(msg, PriceUtils.formatPrice(promotionInfo.getPrice(), true), promotionInfo
                            .getMinRestDays());
                } else {
                    msg = ResourceUtils.getString(context, R.string.biz_show_detail_promotion_price_no_days);
                    msg = String.format(msg, PriceUtils.formatPrice(promotionInfo.getPrice(), true));
                }
                setText(msg);
            }
        }
    }

    /**
     * GONE is passed on to the triangle, with a 10 ms fade first. Setting VISIBLE later restores
     * the triangle's alpha and its own visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE, and any other value, leaves the triangle untouched and only reaches super.
        if (visibility == GONE) {
            triangleView.animate().alpha(0).setDuration(10).start();
            triangleView.setVisibility(visibility);
        } else if (visibility == VISIBLE) {
            // Cancelling first stops a pending fade to 0 from finishing after alpha has been reset
            // to 1.
            triangleView.animate().cancel();
            triangleView.setAlpha(1f);
            triangleView.setVisibility(VISIBLE);
        }
        super.setVisibility(visibility);
    }
}
