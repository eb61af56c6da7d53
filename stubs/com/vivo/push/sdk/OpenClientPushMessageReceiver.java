/*
 * Stand-in for the vivo push client (com.vivo.push), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * The app's receiver of the vivo channel: a broadcast with the action the app's manifest registers
 * it for carries either a registration id or a clicked notification, and onReceive hands it to
 * the matching callback. (On this device the vivo service is not supported, so none is sent.)
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    /** The registration id, a String. */
    public static final String EXTRA_REG_ID = "vivo_reg_id";
    /** The clicked notification, an {@link UPSNotificationMessage}. */
    public static final String EXTRA_MESSAGE = "vivo_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) message);
        } else if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
