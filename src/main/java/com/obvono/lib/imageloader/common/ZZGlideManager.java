package com.obvono.lib.imageloader.common;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.obvono.lib.imageloader.GlideApp;
import com.obvono.lib.utils.log.LogUtils;

/**
 * @description:  glide fragment版本
 */
public class ZZGlideManager {

    private static RequestManager mRequestManager;
    private static ZZGlideManager mZZGlideManager;

    /**
     * Singleton: only the first fragment passed is bound. Later calls return the same manager tied
     * to that fragment and ignore their argument.
     */
    public static ZZGlideManager newInstance(Fragment fragment) {
        if (mZZGlideManager == null) {
            LogUtils.d();
            mZZGlideManager = new ZZGlideManager();
            mRequestManager = GlideApp.with(fragment);
        }
        return mZZGlideManager;
    }

    /**
     * Lifecycle callback to pause current requests and clean up resources.
     */
    public void pauseRequests() {
        // Null only until newInstance has run once.
        if (mRequestManager!= null) {
            LogUtils.d();
            mRequestManager.pauseRequests();
        }
    }

    /**
     * Lifecycle callback to resume any paused requests.
     */
    public void resumeRequests() {
        if (mRequestManager!= null) {
            LogUtils.d();
            mRequestManager.resumeRequests();
        }
    }

}
