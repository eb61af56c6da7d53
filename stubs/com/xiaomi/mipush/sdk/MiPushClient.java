/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Registration and alias calls. With no push service here, registration makes the registration
 * id itself (one per install, kept in the client's preferences) and hands the result to the app's
 * receiver by the broadcast the manifest registers it for; alias and click reports are only logged.
 */
public class MiPushClient {
    static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey, PushConfiguration configuration) {
        Logger.log("registerPush " + appId);
        SharedPreferences prefs = context.getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias);
    }

    public static void reportMessageClicked(Context context, String messageId) {
        Logger.log("reportMessageClicked " + messageId);
    }
}
