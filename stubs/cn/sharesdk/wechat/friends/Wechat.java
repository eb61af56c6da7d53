/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the WeChat
 * sign-in service: a plain stand-in that lets the code run. A platform reports its result to its
 * PlatformActionListener; where the platform's client app is not installed (as on this host) a
 * sign-in request ends in onError with the client-missing exception, as the library does.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super();
    }

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.tencent.mm";
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
