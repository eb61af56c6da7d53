/*
 * Returns the object a WeakReference holds, or null when the reference itself is null.
 */
package com.obvono.lib.utils.activity;

import java.lang.ref.WeakReference;

public class ActivityUtils {

    /**
     * 从弱引用中获取activity
     */
    public static <T> T getActivity(WeakReference<T> weakActivity) {
        if (weakActivity != null) {
            return weakActivity.get();
        }
        return null;
    }
}
