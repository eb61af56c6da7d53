/*
 * Size helpers for a horizontally sliding strip on the home page. Every size comes from the app
 * width: getSlideWidth removes the activity margin dimension from both sides, and the margin
 * helpers split what is left over. The setters write a width or height into a view's existing
 * layout params and reassign them. isSlideChildBoxTowLine measures text at 14sp to decide whether
 * it needs two lines.
 */
package com.obvono.biz.show.common.viewholder.common;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.view.ViewUtils;

public class MainHomeUtils {
    /**
     * The view must already have layout params. The width is replaced and the height is kept.
     */
    public static void setHomeSlideChildParams(View view) {
        int slideWidth = getSlideWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = slideWidth;
        view.setLayoutParams(layoutParams);
    }

    public static void setHomeSlideChildParams(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void setHomeSlideHeightChildParams(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static ViewGroup.LayoutParams getHomeSlideChildImgParams(View view, float scale) {
        int slideWidth = getSlideWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = slideWidth;
        // Scale is width over height. A 1000-pixel slide with scale 2.0 gets a 500-pixel height,
        // and the cast drops any fraction.
        layoutParams.height = (int) (slideWidth / scale);
        view.setLayoutParams(layoutParams);

        return layoutParams;
    }

    public static int getSlideWidth() {
        // For an app width of 1080 and a margin dimension of 40, this gives 1080 - 80 = 1000.
        return DevicesUtils.getAppWidth(ProxyFactory.getContext()) - ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_goods_activity_margin) * 2;
    }

    /**
     * 获取滑动条中非居中的其他元素sku的margin
     */
    public static int getHomeSlideSingleMargin() {
        // This is getHorMargin less 5dp. With a 40-pixel margin and a density of 3, that is 40 -
        // 15 = 25.
        return (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - getSlideWidth()) / 2f) - DevicesUtils.dip2px(ProxyFactory.getContext(), 5);
    }

    /**
     * 设置滑动View的外边距
     */
    public static void setSlideHorMargin(View view) {
        int horMargin = getHorMargin();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Margins are set only for RelativeLayout or LinearLayout params. Any other kind of params
        // is left unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.leftMargin = horMargin;
            relativeLayoutParams.rightMargin = horMargin;
            view.setLayoutParams(relativeLayoutParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.leftMargin = horMargin;
            linearLayoutParams.rightMargin = horMargin;
            view.setLayoutParams(linearLayoutParams);
        }
    }

    public static int getHorMargin() {
        // This is the space left beside the slide, halved: (1080 - 1000) / 2 = 40. Since both
        // terms are whole pixels, the result equals the margin dimension itself.
        int margin = (int) ((DevicesUtils.getAppWidth(ProxyFactory.getContext()) - getSlideWidth()) / 2f);

        LogUtils.d("margin: " + margin);
        return margin;
    }

    /**
     * 判断是否需要换行
     */
    public static boolean isSlideChildBoxTowLine(String content, int pos, int itemMargin) {

        // The measurement uses a new TextView at 14sp with default styling, not the view that will
        // display the text.
        TextView textView = new TextView(ProxyFactory.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(content);

        int mearseWidth = ViewUtils.getMearseWidth(textView);

        boolean towline = false;
        // The test is strictly greater, so text exactly as wide as the remaining room stays on one
        // line. pos is used only in the log.
        if (mearseWidth > (getSlideWidth() - itemMargin)) {
            towline = true;
        }
        LogUtils.e("pos" + pos + "; mearseWidth: " + mearseWidth + "; twoline: " + towline);
        return towline;
    }
}
