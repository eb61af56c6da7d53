package com.obvono.lib.multimedia.photopicker.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Whether a screen is still alive enough to start image loads for it.
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
