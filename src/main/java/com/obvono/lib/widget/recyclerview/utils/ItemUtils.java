/*
 * Sizes a grid cell's view from the screen width. The screen width minus the horizontal spacing is
 * split evenly among the columns, and the height follows from a width-to-height ratio. The two
 * setImageParams overloads compute the same thing: one takes plain numbers, the other reads the
 * spacing and column count from a ZZGridOption. setImageWidth sets only the width.
 */
package com.obvono.lib.widget.recyclerview.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ItemUtils {

    /**
     * @param imageView
     * @param wRadio              宽度的比例
     * @param hRadio              高度的比例
     * @param horizontalItemSpace 横向间隔
     * @param spanCount           几列
     */
    public static ViewGroup.LayoutParams setImageParams(Activity activity, View imageView, int wRadio,
                                                        int hRadio, int horizontalItemSpace, int spanCount) {
        int widthPixels = DevicesUtils.getScreenResolution(activity).widthPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Integer division drops any remainder, and spanCount must be nonzero. For example, a 1080
        // wide screen with 30 spacing and 2 columns gives 525.
        int iw = (widthPixels - horizontalItemSpace) / spanCount;
        // A wRadio of 0 yields a square cell. Otherwise, for example, wRadio 4 and hRadio 3 turn
        // 525 into 1575 / 4 = 393.
        int ih = wRadio == 0 ? iw : (iw * hRadio) / wRadio;
        // A view without layout params is left unchanged and null is returned.
        if (layoutParams != null) {
            //修改图片的宽高
            layoutParams.width = iw;
            layoutParams.height = ih;
            imageView.setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    public static ViewGroup.LayoutParams setImageParams(Activity activity, View imageView, int wRadio,
                                                        int hRadio, ZZGridOption zzGridOption) {
        int widthPixels = DevicesUtils.getScreenResolution(activity).widthPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Same calculation as the first overload, with getMaxColumn as the divisor, so it must not
        // return 0.
        int iw = (widthPixels - zzGridOption.getHorizontalMargin()) / zzGridOption.getMaxColumn();
        int ih = wRadio == 0 ? iw : (iw * hRadio) / wRadio;
        if (layoutParams != null) {
            //修改图片的宽高
            layoutParams.width = iw;
            layoutParams.height = ih;
            imageView.setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    public static ViewGroup.LayoutParams setImageWidth(Activity activity, View imageView, ZZGridOption zzGridOption) {
        int widthPixels = DevicesUtils.getScreenResolution(activity).widthPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int iw = (widthPixels - zzGridOption.getHorizontalMargin()) / zzGridOption.getMaxColumn();
        // Only the width is written; the height already in the params is kept.
        if (layoutParams != null) {
            //修改图片的宽度
            layoutParams.width = iw;
        }
        return layoutParams; 
    }
}
