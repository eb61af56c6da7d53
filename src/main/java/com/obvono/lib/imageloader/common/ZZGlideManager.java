package com.obvono.lib.imageloader.common;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.obvono.lib.imageloader.GlideApp;
import com.obvono.lib.utils.log.LogUtils;

/**
 * @description:  glide fragment版本
 */
public class ZZGlideManager {

    private RequestManager mRequestManager;

    /**
     * Returns a new manager bound to the given fragment.
     */
    public static ZZGlideManager newInstance(Fragment fragment) {
        LogUtils.d();
        ZZGlideManager manager = new ZZGlideManager();
        manager.mRequestManager = GlideApp.with(fragment);
        return manager;
    }

    /**
     * Lifecycle callback to pause current requests and clean up resources.
     */
    public void pauseRequests() {
        // Null only for a manager not made by newInstance.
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
