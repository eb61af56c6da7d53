/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), which no registry serves. Here it is the share
 * service: a platform reports the outcome of a share to its PlatformActionListener; where the
 * platform's client app is not installed (as on this host) a share ends in onError.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/** WeChat Moments: the same client app as WeChat friends, another share target. */
public class WechatMoments extends Wechat {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super();
    }

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
