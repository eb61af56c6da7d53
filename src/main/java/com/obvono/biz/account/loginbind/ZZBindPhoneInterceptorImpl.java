/*
 * Handles a bind-phone request by opening the bind-phone dialog on the activity that AppManager
 * reports as current, provided that activity exists and is not finishing.
 */
package com.obvono.biz.account.loginbind;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.obvono.biz.resource.interceptor.ZZBindPhoneInterceptor;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;

public class ZZBindPhoneInterceptorImpl implements ZZBindPhoneInterceptor {
    @Override
    public void onBindPhone() {
        LogUtils.d("show bind phone dialog");
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // The dialog needs a support FragmentManager, so any other activity type shows
            // nothing.
            if (currentActivity instanceof AppCompatActivity) {
                BindPhoneDialogFragment.newInstance().showDialog(((AppCompatActivity) currentActivity).getSupportFragmentManager());
            }
        }
    }
}
