/*
 * Lets a web page close itself: finish and pop both end in finishCurrentActivity on the main
 * thread. A page hosted in a fragment whose parent is a DialogFragment dismisses that dialog; any
 * other page finishes the current activity.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.utils.ThreadUtils;

public class ZZPMJSInterface {

    private Fragment wapFragment;

    public ZZPMJSInterface(Fragment preFragment) {
        wapFragment = preFragment;
    }

    @JavascriptInterface
    public void finish() {
        if (ThreadUtils.isMainThread()) {
            finishCurrentActivity();
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            finishCurrentActivity();
                        }
                    });
        }
    }

    @JavascriptInterface
    public void pop(boolean animated) {
        // The animated flag is ignored.
        finish();
    }

    private void finishCurrentActivity() {
        Activity activity = AppManager.getAppManager().currentActivity();
        boolean needFinishActivity = true;
        if (wapFragment != null) {
            Fragment parentFragment = wapFragment.getParentFragment();
            // In the dialog case the activity is never finished, even when the dismissal is
            // skipped because the activity is missing or already finishing.
            if (parentFragment != null && parentFragment instanceof DialogFragment) {
                needFinishActivity = false;
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // activity state has been saved.
                if (activity != null && !activity.isFinishing()) {
                    ((DialogFragment) parentFragment).dismissAllowingStateLoss();
                }
            }
        }
        if (needFinishActivity && activity != null) {
            activity.finish();
        }
    }

}
