/*
 * Posts exactly one NetworkEvent to the default EventBus for each broadcast it receives, based on
 * the active network at that moment. A Wi-Fi network maps to WIFI and a mobile network to MOBILE.
 * Any other network type, or no active network at all, maps to NORMAL. The intent's action is only
 * logged and does not change the result, so any broadcast this receiver is registered for causes a
 * fresh check.
 */
package com.obvono.lib.multimedia.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the else branch reports as NORMAL.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        LogUtils.d("action: " + intent.getAction());
        if (netInfo != null) {
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                LogUtils.d("WifiReceiver", "Have Wifi Connection");
                EventBus.getDefault().post(new NetworkEvent(NetworkEvent.ConnectivityType.WIFI));
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                LogUtils.d("WifiReceiver", "Don't have Wifi Connection");
                EventBus.getDefault().post(new NetworkEvent(NetworkEvent.ConnectivityType.MOBILE));
            } else {
                EventBus.getDefault().post(new NetworkEvent(NetworkEvent.ConnectivityType.NORMAL));
            }
        } else {
            LogUtils.d("WifiReceiver netInfo is null");
            EventBus.getDefault().post(new NetworkEvent(NetworkEvent.ConnectivityType.NORMAL));
        }
    }
}
