/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service: a plain stand-in that lets the code run. A platform reports its result to its
 * PlatformActionListener; where the platform's client app is not installed (as on this host) a
 * sign-in request ends in onError with the client-missing exception, as the library does.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    protected final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public Platform() {
        this(ShareSDK.getContext());
    }

    public Platform(Context context) {
        this.context = context == null ? ShareSDK.getContext() : context;
    }

    public abstract String getName();

    /** Whether the platform's client app is installed. */
    public abstract boolean isClientValid();

    /** The exception reported when the client app is missing. */
    protected abstract Throwable clientMissing();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /** Signs in (if needed) and fetches the user's data; the result goes to the listener. */
    public void showUser(String account) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (!isClientValid()) {
            l.onError(this, ACTION_USER_INFOR, clientMissing());
        } else {
            // talking to the client app is not part of this stand-in: the request is given up
            l.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }
}
