package com.obvono.lib.multimedia.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen measures that image layouts need.
 */
public class ImageUtils {

    /** Height in px of the system status bar, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
