/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service and the share service: a plain stand-in that lets the code run. A platform
 * reports its result to its PlatformActionListener; where the platform's client app is not
 * installed (as on this host) a sign-in or share request ends in onError with the client-missing
 * exception, as the library does.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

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

    /** The package name of the platform's client app. */
    protected abstract String clientPackage();

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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

    /**
     * Shares through the platform's client app; the outcome goes to the listener. Where the client
     * is missing (as on this host) the share ends in onError with the client-missing exception;
     * talking to an installed client is not part of this stand-in, so the share is given up
     * (onCancel).
     */
    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (params == null || !isClientValid()) {
            l.onError(this, ACTION_SHARE, params == null ? new IllegalArgumentException("no share params") : clientMissing());
        } else {
            l.onCancel(this, ACTION_SHARE);
        }
    }

    /** What to share: text, title, link, image and the WeChat mini-program fields. */
    public static class ShareParams {
        private final java.util.HashMap<String, Object> params = new java.util.HashMap<String, Object>();

        public void setText(String text) { params.put("text", text); }

        public void setTitle(String title) { params.put("title", title); }

        public void setUrl(String url) { params.put("url", url); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

        public void setImageData(android.graphics.Bitmap bitmap) { params.put("imageData", bitmap); }

        public void setWxUserName(String wxUserName) { params.put("wxUserName", wxUserName); }

        public void setWxPath(String wxPath) { params.put("wxPath", wxPath); }

        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public Object get(String key) { return params.get(key); }

        @Override
        public String toString() { return params.toString(); }
    }
}
