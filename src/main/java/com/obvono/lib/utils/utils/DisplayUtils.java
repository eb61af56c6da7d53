/*
 * Caches display metrics once in public static fields and converts dp to pixels, in places scaled
 * to a 320dp-wide design. init() must run before dp2px(float), designedDP2px or setPadding: until
 * then SCREEN_DENSITY is 0 and every conversion returns 0. The Context overloads and the dialog
 * helpers read metrics themselves.
 */
package com.obvono.lib.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.obvono.lib.utils.system.DevicesUtils;

/**
 * 屏幕，应该初始化后获得数据
 *
 */
public class DisplayUtils {

    /**
     * Set before the metrics are read, so only the first init with a non-null context takes
     * effect, and later calls never refresh the values.
     */
    private static boolean sInitialed = false;

    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static int SCREEN_WIDTH_DP;
    public static int SCREEN_HEIGHT_DP;
    public static float SCREEN_DENSITY;

    public static void init(Context context) {
        if (!sInitialed) {
            if (context != null) {
                sInitialed = true;
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context
                        .WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);
                SCREEN_WIDTH_PIXELS = dm.widthPixels;
                SCREEN_HEIGHT_PIXELS = dm.heightPixels;
                SCREEN_DENSITY = dm.density;
                // For example 1080 px at density 3.0 gives 360 dp; the result is truncated.
                SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / dm.density);
                SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / dm.density);
            }
        }
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds a positive result to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    public static int designedDP2px(float dp) {
        if (SCREEN_WIDTH_DP != 320) {
            // Sizes are scaled to a 320dp-wide design. On a 360 dp screen at density 3, 10 dp
            // becomes 11.25 dp and then 34 px.
            dp = dp * SCREEN_WIDTH_DP / 320f;
        }
        return dp2px(dp);
    }

    public static void setPadding(View view, float left, float top, float right, float bottom) {
        // Horizontal padding scales with screen width, while vertical padding uses plain dp.
        view.setPadding(designedDP2px(left), dp2px(top), designedDP2px(right), dp2px(bottom));
    }

    /**
     * 切换系统dp转换像素：返回一个适当的值
     *
     * @param context -上下文
     * @param dpValue -dp值
     * @return 返回像素值
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据底图.宽度.间距计算单个选项宽度(px)
     *
     * @param context  -上下文
     * @param width    -底图宽(dp)
     * @param count    -选项数量
     * @param horizPad -间距(dp)
     * @return 返回计算出的宽度
     */
    public static int calculateImgConfirmOptionSize(Context context, int width, int count,
                                                    int horizPad) {
        // width is taken off both sides. An app width of 1080, width 30, count 3 and horizPad 15
        // give (1080 - 60 - 30) / 3 = 330. A count of 0 throws ArithmeticException.
        return (DevicesUtils.getAppWidth(context) - 2 * width - ((count - 1) * horizPad)) / count;
    }

    /**
     * 获取分辨率是否满足 xxdpi
     *
     * @param context -上下文
     * @return 返回结果
     */
    public static boolean getMoreXhDisplayDpi(Context context) {
        if (context == null) {
            return false;
        }

        // density × 160 is the dpi. Density 3.0 gives 480, which returns true; density 2.0 gives
        // exactly 320, which returns false.
        if ((int) (context.getResources().getDisplayMetrics().density * 160) > 320) {
            return true;
        }
        return false;
    }

    /**
     * 弹窗顶部间距：应用宽度的379/1080，countTime为true时再加上状态栏高度
     */
    public static int getComnonDialogTopMargin(Activity activity, boolean countTime) {
        // The margin is 379/1080 of the app width, truncated: 1080 gives 379 and 720 gives 252.
        int defaultMargin = (int) (379 * DevicesUtils.getAppWidth(activity) / 1080f);
        if (countTime) {
            int statusBarHeight = DevicesUtils.getStatusBarHeight(activity);
            defaultMargin += statusBarHeight;
        }
        return defaultMargin;
    }
}
