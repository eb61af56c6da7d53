/*
 * Applies ZZGridOption settings to item views: side padding, text gravity, and an image size
 * worked out from the column count and horizontal margin. A null option makes padding and gravity
 * no-ops.
 */
package com.obvono.biz.show.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShowDisplayUtils {
    public static void setItemPadding(View parent, ZZGridOption option) {
        if (option == null) {
            return;
        }
        // Padding is applied only when the option has a nonzero color. Top and bottom are forced
        // to 0, replacing any existing vertical padding.
        if (option.getColor() != 0) {
            parent.setPadding(option.getDecorationLefMargin(), 0, option.getDecorationRightMargin(), 0);
        }
    }
    /**
     * 设置TextView Gravity
     *
     * @param textView    {@link TextView}
     * @param zzGridOption {@link ZZGridOption}
     */

    public static void setGravity( TextView textView, ZZGridOption zzGridOption) {
        if (zzGridOption == null) {
            return;
        }
        textView.setGravity(zzGridOption.getGravity());
    }

    /**
     * Sizing is delegated to ImageUtils using the max column count and horizontal margin. Unlike
     * the other two methods, this one has no null check on option.
     */
    public static ViewGroup.LayoutParams setImageViewParams(Activity activity, ImageView imageView, ZZGridOption option, float scale) {
        return ImageUtils.setColumnImageScaleMargin(activity, null, imageView, option.getMaxColumn(), option.getHorizontalMargin(), scale);
    }
}
