/*
 * Shows a short toast on the proxy's context: the success text when the error type is Success,
 * otherwise the failure text.
 */
package com.obvono.lib.sdk.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.view.ToastUtils;

public class ZZToastUtils {

    public static void showMsg(ZZNetErrorType errorType, final String failMsg, final String successMsg){
        Context appContext = ProxyFactory.getProxy().getContext();
        boolean success = (errorType == ZZNetErrorType.Success);
        String msg = success ? successMsg : failMsg;
        // A null or empty chosen message shows nothing, so callers can pass null to stay silent
        // for one outcome.
        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showToast(appContext, msg, success, Toast.LENGTH_SHORT);
        }
    }
}
