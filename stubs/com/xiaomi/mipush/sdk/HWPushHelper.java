/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** The Huawei channel's side of the client. */
public class HWPushHelper {
    private static boolean sNeedConnect;
    private static String sToken;

    public static void reportError(String message, int code) {
        Logger.log("hms error " + message + " " + code);
    }

    public static void setNeedConnect(boolean needConnect) {
        sNeedConnect = needConnect;
    }

    public static boolean hasNetwork(Context context) {
        return FTOSPushHelper.NetworkState.isConnected(context);
    }

    public static boolean isHmsTokenSynced(Context context) {
        return sToken != null;
    }

    public static void uploadToken(Context context, String token) {
        sToken = token;
        Logger.log("hms token " + token);
    }
}
