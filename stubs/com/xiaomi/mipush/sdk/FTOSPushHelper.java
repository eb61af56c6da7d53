/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

/** The vivo channel's side of the client. */
public class FTOSPushHelper {
    private static boolean sNeedRegister;

    public static boolean hasNetwork(Context context) {
        return NetworkState.isConnected(context);
    }

    public static void setNeedRegister(boolean needRegister) {
        sNeedRegister = needRegister;
    }

    public static void uploadToken(Context context, String token) {
        Logger.log("vivo token " + token);
    }

    public static void notifyFTOSNotificationClicked(Context context, Map<String, String> params) {
        Logger.log("vivo notification clicked " + params);
    }

    static class NetworkState {
        static boolean isConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
