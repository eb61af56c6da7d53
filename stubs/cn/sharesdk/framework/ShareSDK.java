/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service and the share service: a plain stand-in that lets the code run. A platform
 * reports its result to its PlatformActionListener; where the platform's client app is not
 * installed (as on this host) a sign-in or share request ends in onError with the client-missing
 * exception, as the library does.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.framework.loopshare.LoopShareResultListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }

    /**
     * Registers the listener for links opened from a shared page (loop share). No such link ever
     * arrives here, so the listener is only kept.
     */
    public static void prepareLoopShare(LoopShareResultListener listener) {
        loopShareResultListener = listener;
    }

    private static LoopShareResultListener loopShareResultListener;
}
