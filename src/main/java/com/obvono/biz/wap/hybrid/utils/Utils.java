/*
 * Lets callers branch on whether the device runs Android 5.0 or later.
 */
package com.obvono.biz.wap.hybrid.utils;

import android.os.Build;

/**
 * Android version checks.
 */
public class Utils {

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
