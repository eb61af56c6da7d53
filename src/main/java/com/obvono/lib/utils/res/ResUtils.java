package com.obvono.lib.utils.res;

import android.content.Context;

import com.obvono.lib.utils.date.DateTimeUtils;

/**
 * Resource lookups through the given context.
 */
public class ResUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    /**
     * The string resource used as a format, e.g. "%1$s of %2$s".
     */
    public static String format(Context context, int resId, Object... args) {
        return String.format(getString(context, resId), args);
    }

    /**
     * Formats the time (milliseconds) as yyyy-MM-dd HH:mm:ss into the string resource.
     */
    public static String formatTime(Context context, int resId, long time) {
        return format(context, resId, DateTimeUtils.getDate(time, DateTimeUtils.DATE_FORMAT_HOUR_MINUTES_SECONEDS));
    }
}
