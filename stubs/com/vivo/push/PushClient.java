/*
 * Stand-in for the vivo push client (com.vivo.push), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.vivo.push;

import android.content.Context;

/** This device has no vivo push service: it is not supported and switching on fails. */
public class PushClient {
    private static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient sInstance;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }
}
