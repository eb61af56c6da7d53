/*
 * Drives a ZZNavBarView's colours from a list's scroll offset. ScrollToolbar holds the bar, the
 * title view, the header height and the start and end colour resources, and setNavbarScroll is
 * called with each new offset. Below the header height it shifts the background, back icon and
 * title colours by the fraction scrolled and hides the bottom divider. At or past that height it
 * applies the end colours and shows the divider.
 */
package com.obvono.biz.resource.widget.navbar;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvono.biz.resource.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.color.ColorUtil;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 导航栏随列表滚动变色的帮助类
 */

public class ZZToolbarHelper {

    /**
     * May be null; both instance methods then return without touching any view.
     */
    private ScrollToolbar scrollToolbar;

    /**
     * @param scrollToolbar 滚动变色的配置
     */
    public ZZToolbarHelper(ScrollToolbar scrollToolbar) {
        this.scrollToolbar = scrollToolbar;
    }

    /**
     * @param scrolly 列表滚动状态
     */
    public void setNavbarScroll(int scrolly) {
        if (scrollToolbar == null) return;

        ZZNavBarView navBarView = scrollToolbar.navBarView;
        String title = scrollToolbar.title;
        TextView titleTv = scrollToolbar.titleTv;
        int maxheight = scrollToolbar.maxHeight;
        int iconStartcolor = scrollToolbar.iconStartColor;
        int iconEndColor = scrollToolbar.iconEndColor;
        int bgStartColor = scrollToolbar.bgStartColor;
        int bgEndColor = scrollToolbar.bgEndColor;
        int titleStartColor = scrollToolbar.titleStartColor;
        int titleEndColor = scrollToolbar.titleEndColor;
        // Exceptions from a null navBarView or a failed colour lookup are caught and printed
        // rather than thrown to the scroll callback.
        try {
            // Example: with maxHeight 200 and scrolly 50 the fraction is 0.25; at 200 or more the
            // else branch applies the end colours directly.
            if (scrolly < maxheight) {
                float alpfha = getCurrentColorFraction(scrolly, maxheight);
                navBarView.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext(), alpfha, bgStartColor, bgEndColor));
                navBarView.setBackDrawableAndFilter(ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext(), alpfha, iconStartcolor, iconEndColor));
                navBarView.setTitleViewVisibilty(View.VISIBLE);
                navBarView.setCenterTextColor(ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext(), alpfha, titleStartColor, titleEndColor));
                customText();
                navBarView.setBottomDividerShowStatus(false);
            } else {
                navBarView.setCenterTextColor(ContextCompat.getColor(ProxyFactory.getContext(), titleEndColor));
                customText();
                navBarView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), bgEndColor));
                navBarView.setBackDrawableAndFilter(ContextCompat.getColor(ProxyFactory.getContext(), iconEndColor));
                navBarView.setBottomDividerShowStatus(true);
                navBarView.setTitleViewVisibilty(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void customText() {
        if (scrollToolbar == null) return;
        // Uses the library's own TextUtils helper and rewrites the title on every scroll step, so
        // a title view set through setTitleTv also shows it.
        TextUtils.setText(scrollToolbar.titleTv, scrollToolbar.title);
    }

    /**
     * @param currentValue 变化的scrolly的值
     * @param expand       最大值
     * @return 当前百分比
     */
    private static float getCurrentColorFraction(int currentValue, int expand) {
        float fraction = 0;
        // A non-positive header height gives 0, avoiding division by zero.
        if (expand <= 0) {
            return fraction;
        }
        // Clamps to the range 0 to expand: an overscroll of -30 gives 0, and 260 over 200 gives 1.
        if (currentValue > expand) {
            fraction = expand;
        } else if (currentValue < 0) {
            fraction = 0;
        } else {
            fraction = currentValue;
        }
        return fraction / expand;
    }

    /**
     * Fields are package-private; outside this package only the constructor and setTitleTv change
     * them, so the colour defaults below otherwise apply.
     */
    public static class ScrollToolbar {
        //图标起始颜色
        int iconStartColor = R.color.white;
        //图标结束颜色
        int iconEndColor = R.color.bg_blank;
        //背景起始颜色
        int bgStartColor = R.color.transparent;
        //背景结束颜色
        int bgEndColor = R.color.lib_widget_white;
        //标题栏起始颜色
        int titleStartColor = R.color.transparent;
        //标题栏结束颜色
        int titleEndColor = R.color.bg_blank;
        //标题栏字段
        String title;
        //标题控件
        TextView titleTv;
        //头部区域占用高度
        int maxHeight;
        //标题栏
        ZZNavBarView navBarView;

        public ScrollToolbar(ZZNavBarView navBarView, String title, int maxHeight) {
            this.navBarView = navBarView;
            if (navBarView != null) {
                // Defaults the title view to the bar's own title; a null bar leaves it null.
                titleTv = navBarView.getTvTitle();
            }
            this.title = title;
            this.maxHeight = maxHeight;
        }

        public void setTitleTv(TextView titleTv) {
            this.titleTv = titleTv;
        }
    }
}
