/*
 * Static entry points for toasts: centered and tip ones through ZZCenterToastView, plain platform
 * toasts, and bottom ones through ZZBottomToastView behind two filters. A bottom toast must first
 * pass isMultiClick, whose one timestamp is shared by every caller. It then passes a
 * duplicate-text check against lastToastText, which a delayed Handler message clears. All state is
 * static, so both filters act across the whole app.
 */
package com.obvono.lib.utils.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.utils.log.LogUtils;

/**
 * Toast显示的工具类
 */
public class ToastUtils {

    private static long lastClickTime = 0L; // 上次点击时间
    private static long lastButtonClickTime = 0L; // 上次按钮点击时间
    public static CharSequence lastToastText = null; // 最后一次Toast显示的文本内容
    /**
     * Handler() binds to the Looper of the thread that first initializes this class, so that
     * thread needs a Looper, and the reset of lastToastText runs there.
     */
    private static Handler mHandler = new Handler();

    public static void showToast(Context context, int textID, boolean success) {
        showToast(context, context.getString(textID), success);
    }

    public static void showToast(Context context, int textID, boolean success, int duration) {
        showToast(context, context.getString(textID), success, duration);
    }

    public static void showToast(Context context, CharSequence charSequence, boolean success) {
        // setCenter(true) here only sets the static flag that the next makeText reads; this
        // toast's gravity was already chosen inside makeText.
        ZZCenterToastView.makeText(context, charSequence, success, Toast.LENGTH_SHORT).setUseAnim(false).setCenter(true).show();
    }

    public static void showToast(Context context, CharSequence charSequence, boolean success, int duration) {
        ZZCenterToastView.makeText(context, charSequence, success, duration).setUseAnim(false).setCenter(true).show();
    }

    public static void showTipToast(Context context, CharSequence charSequence) {
        ZZCenterToastView.makeTipText(context, charSequence, Toast.LENGTH_SHORT).setUseAnim(false).setCenter(true).show();
    }

    public static void showTipToast(Context context, int textId) {
        ZZCenterToastView.makeTipText(context, context.getString(textId), Toast.LENGTH_SHORT).setUseAnim(false).setCenter(true).show();
    }

    public static void showRawToast(Context context, int textID) {
        // A plain platform toast, always LENGTH_LONG, reported to the analytics hook after show.
        Toast toast = Toast.makeText(context, context.getString(textID), Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void showRawToast(Context context, CharSequence charSequence) {
        Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void showBottomToastNoAnim(Context context, int textID, boolean success) {
        // Calls within 0.5 s of the previous isMultiClick call only log; the text is not shown.
        if (ToastUtils.isMultiClick()) {
            showBottomToast(context, context.getString(textID), success, false);
        } else {
            LogUtils.e("点击太频繁，请稍后点击");
        }
    }

    public static void showBottomToast(Context context, int textID, boolean success) {
        if (ToastUtils.isMultiClick()) {
            showBottomToast(context, context.getString(textID), success, false);
        } else {
            LogUtils.e("点击太频繁，请稍后点击");
        }
    }

    public static void showBottomToast(Context context, CharSequence charSequence, boolean success) {
        if (ToastUtils.isMultiClick()) {
            showBottomToast(context, charSequence, success, false);
        } else {
            LogUtils.e("点击太频繁，请稍后点击");
        }
    }

    private static void showBottomToast(Context context, CharSequence charSequence, boolean success, boolean useAnim) {
        // Text equal to the last shown toast is dropped until the posted reset clears
        // lastToastText 2500 ms after the newest show; null text is always dropped.
        if (charSequence != null && !charSequence.equals(lastToastText)) {
            ZZBottomToastView.makeText(context, charSequence, success, Toast.LENGTH_SHORT).setUseAnim(useAnim).setCenter(false).show();
            lastToastText = charSequence;
            // Each shown toast cancels any pending reset and posts its own, so only the newest
            // text is cleared.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastToastText = null;
                    mHandler.removeCallbacks(null);
                }
            }, 2500);
        } else {
            LogUtils.e("点击太频繁，请稍后点击");
        }
    }

    public static boolean isMultiClick() {
        // Every call moves lastClickTime, even when it returns false, so taps under 0.5 s apart
        // keep failing. For example, calls at 1000, 1300, 1700 and 2300 ms give intervals of 0.3,
        // 0.4 and 0.6 s, so only the first and last calls pass. The first call passes because
        // lastClickTime starts at 0.
        long currentTime = System.currentTimeMillis();
        double timeInterval = (currentTime - lastClickTime) / 1000.0;
        lastClickTime = currentTime;
        return timeInterval >= 0.5;
    }

    /**
     * 按钮点击一般防抖 2500ms
     */
    public static boolean isButtonMultiClick() {
        // Same scheme with its own timestamp and a 2.5 s threshold, independent of isMultiClick.
        long currentTime = System.currentTimeMillis();
        double timeInterval = (currentTime - lastButtonClickTime) / 1000.0;
        lastButtonClickTime = currentTime;
        return timeInterval >= 2.5;
    }
}
