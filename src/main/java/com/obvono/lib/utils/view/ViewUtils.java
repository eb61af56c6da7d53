package com.obvono.lib.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Measures views that are not (yet) laid out.
 */
public class ViewUtils {

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (view.getLayoutParams() == null) {
            // a view inflated without a parent has no layout params, which TextView's measure reads
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(spec, spec);
    }

    /**
     * The height the view wants with no size limit.
     */
    public static int getMearseHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    /**
     * The width the view wants with no size limit (for a TextView: its text on one line plus
     * padding).
     */
    public static int getMearseWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    /**
     * The view's layout params when they are LinearLayout params, else null.
     */
    public static LinearLayout.LayoutParams isLinLayout(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) params;
        }
        return null;
    }
}
