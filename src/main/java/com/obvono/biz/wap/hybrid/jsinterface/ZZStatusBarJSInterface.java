/*
 * Lets a web page show or hide the system status bar of whichever activity is current. Each
 * JavaScript call moves to the main thread, either directly or through the app main handler, and
 * then calls DevicesUtils on the current activity.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.utils.ThreadUtils;

/**
 * 外部调用状态栏隐藏与显示
 */
public class ZZStatusBarJSInterface {

    @JavascriptInterface
    public void showStatusBar() {
        if (ThreadUtils.isMainThread()) {
            showStatusBarReal();
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showStatusBarReal();
                }
            });
        }
    }

    @JavascriptInterface
    public void hideStatusBar() {
        if (ThreadUtils.isMainThread()) {
            hideStatusBarReal();
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideStatusBarReal();
                }
            });
        }
    }

    private void showStatusBarReal() {
        // Looked up when the code runs, so a posted call acts on the activity that is current at
        // that moment, not when the page called. With no activity nothing happens.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            DevicesUtils.showStatusBar(activity);
        }
    }

    private void hideStatusBarReal() {
        // Same lookup as showStatusBarReal; a null activity leaves the status bar as it is.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            DevicesUtils.hideStatusBar(activity);
        }
    }

}
