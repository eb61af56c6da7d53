/*
 * Static helpers that change a view's size or margins by editing its current layout params in
 * place and then having the view laid out again.
 */
package com.obvono.lib.utils.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvono.lib.utils.system.DevicesUtils;

public class LayoutUtils {

    /**
     * Only acts when the params support margins; any other params type is silently skipped. Values
     * are applied unchanged, so they are pixels.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Sets the height to a third of the app height, e.g. 1800 gives 600. Nothing changes when the
     * reported height is zero or negative.
     */
    public static void setTopLayoutHeight(Context context, View topView) {
        int appHeight = DevicesUtils.getAppHeight(context);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        if (appHeight > 0) {
            layoutParams.height = (int) (appHeight / 3f);
            topView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Skips zero and negative heights, so this cannot set the negative MATCH_PARENT or
     * WRAP_CONTENT constants.
     */
    public static void setTopLayoutHeight(View topView, int height) {
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        if (height > 0) {
            layoutParams.height = height;
            topView.setLayoutParams(layoutParams);
        }
    }
}
