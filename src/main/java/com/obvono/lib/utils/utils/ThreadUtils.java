/*
 * Reports whether the calling thread runs on Android's main looper.
 */
package com.obvono.lib.utils.utils;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
