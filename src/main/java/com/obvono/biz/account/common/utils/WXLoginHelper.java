/*
 * Starts a WeChat authorization request through the official SDK with the user-info scope,
 * registering WX_APPID first. It returns true once the request is sent, and false without sending
 * when WeChat is missing or its version lacks API support. The authorization result itself is not
 * returned here.
 */
package com.obvono.biz.account.common.utils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

/**
 * 微信登录功能
 */
public class WXLoginHelper {

    public static String WX_APPID = "YOUR_WX_APP_ID";

    public static boolean login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // registerApp must run before sendReq so the WeChat client accepts requests under this app
        // id.
        IWXAPI api = WXAPIFactory.createWXAPI(ProxyFactory.getContext(), WX_APPID, false);
        api.registerApp(WX_APPID);

        // 检查微信，是否安装
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            // 发起请求，唤起微信
            api.sendReq(req);

            return true;
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.w("微信未安装或该版本不支持");
            }

            return false;
        }
    }

}
