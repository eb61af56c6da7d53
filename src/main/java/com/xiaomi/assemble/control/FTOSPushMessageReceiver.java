/*
 * Receives PushClient's message callbacks: a clicked notification is logged and its params go to
 * FTOSPushHelper, and a non-empty registration id is uploaded just as
 * FTOSPushManager.registerSuccess does.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.FTOSPushHelper;
import com.obvono.lib.utils.log.LogUtils;

public class FTOSPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG =  FTOSPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        String customContent = message.getSkipContent();
        String content = "通知点击 msgId " + message.getMsgId() + " ;customContent=" + customContent;
        LogUtils.i(TAG + content);

        FTOSPushHelper.notifyFTOSNotificationClicked(context, message.getParams());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.i(TAG + " onReceiveRegId regId = " + regId);
        // A null or empty id is only logged.
        if (!TextUtils.isEmpty(regId)) {
            FTOSPushHelper.uploadToken(context, regId);
        }
    }
}
