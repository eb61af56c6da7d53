/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registration and alias calls; with no push service here they are only logged. */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey, PushConfiguration configuration) {
        Logger.log("registerPush " + appId);
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias);
    }

    public static void reportMessageClicked(Context context, String messageId) {
        Logger.log("reportMessageClicked " + messageId);
    }
}
