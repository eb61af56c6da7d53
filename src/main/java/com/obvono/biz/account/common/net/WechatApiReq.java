/*
 * Sends a WeChat-related account request to the server. The caller sets the type with
 * setWechatType, the auth data with setParams and, optionally, the old code, then calls
 * wechatLogin, which resolves the endpoint through setUrl and posts a login-required request.
 * paramsForApi copies the auth data into the request, renaming two keys and adding fields for the
 * type. onDidCompleted stores any returned login info in the account manager, notifies the weakly
 * held listener, and then cancels and recycles the request.
 */
package com.obvono.biz.account.common.net;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WechatApiReq implements ZZNetCallback, AccountInnerConstants.WechatType<WechatApiReq> {

    /**
     * 微信相关接口网络请求通知
     */
    public interface WechatApiResp {

        /**
         * 微信相关接口网络请求完成通知
         *
         * @param success  网络请求是否成功
         * @param errorMsg 网络请求失败后调用，回传失败信息
         */
        public void onWechatApiCompleted(boolean success, String errorMsg);
    }

    private WeakReference<WechatApiResp> mRefWechatApiResp;

    private String url;
    /**
     * setParams stores the caller's map by reference, so changes made to it before paramsForApi
     * runs show up in the request.
     */
    HashMap<String, Object> mParamsMap;
    private int mWechatType;
    private ZZNet mZZNet;
    private String mOldCode;

    public WechatApiReq(WechatApiResp resp) {
        this.mRefWechatApiResp = new WeakReference<WechatApiResp>(resp);
    }

    /**
     * @param type {@link com.obvono.biz.account.common.constants.AccountInnerConstants.WechatType}
     * @return
     */
    @Override
    public WechatApiReq setWechatType(int type) {
        this.mWechatType = type;
        return this;
    }

    public WechatApiReq setParams(HashMap<String, Object> params) {
        this.mParamsMap = params;
        return this;
    }

    /**
     * 用于更换微信号
     *
     * @param oldCode 旧微信号授权返回的code（）
     * @return
     */
    public WechatApiReq setOldCode(String oldCode) {
        this.mOldCode = oldCode;
        return this;
    }

    /**
     * TYPE_WECHAT_LOGIN, TYPE_WECHAT_BIND and TYPE_WECHAT_SWITCH choose the signin, bindwechat and
     * replaceWechat paths. Any other type leaves url unchanged. On a new instance url is still
     * null, so wechatLogin returns without sending.
     */
    private void setUrl() {
        switch (mWechatType) {
            case AccountInnerConstants.TYPE_WECHAT_LOGIN:
                url = BaseAPI.getHttpApiUrl("/app/account/signin");
                break;
            case AccountInnerConstants.TYPE_WECHAT_BIND:
                url = BaseAPI.getHttpApiUrl("/app/user/bindwechat");
                break;
            case AccountInnerConstants.TYPE_WECHAT_SWITCH:
                url = BaseAPI.getHttpApiUrl("/account/change/replaceWechat");
                break;
        }
    }

    public void wechatLogin() {
        setUrl();
        // Returns here when no type ever matched in setUrl, so nothing is sent and the listener is
        // never called.
        if (TextUtils.isEmpty(url)) return;

        mZZNet = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).callback(this).needLogin(true).build();
        mZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        // Only the request built by the latest wechatLogin is handled; stale or foreign callbacks
        // return before any state changes.
        if (zzNet == null || zzNet != mZZNet) {
            return;
        }
        LoginInfo loginInfo = null;
        final String rawString = zzNetResponse.rawString;
        final boolean success = (zzNetResponse.errorType == ZZNetErrorType.Success);
        if (success && !TextUtils.isEmpty(rawString)) {
            try {
                // A parse failure leaves loginInfo null, so the account manager is skipped, but
                // the listener below still gets the network-level success flag.
                loginInfo = JSON.parseObject(rawString, LoginInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Login info is saved only when it carries a user object, so a successful reply
            // without one updates nothing.
            if (loginInfo != null && loginInfo.user != null) {
                ProxyFactory.getProxy().getAccountManager().updateLoginInfo(loginInfo);
            }
        }

        // 微信接口管理器回调
        if (mRefWechatApiResp != null) {
            WechatApiResp resp = mRefWechatApiResp.get();
            if (resp != null) {
                // errorMsg is passed on as the network layer set it, with no fallback text.
                resp.onWechatApiCompleted(success, zzNetResponse.errorMsg);
            }
        }

        // Cleanup runs for every handled response, success or not, and only after the listener has
        // been notified.
        onDestroy();
        if (LogUtils.DEBUG) {
            LogUtils.d("rawString: " + zzNetResponse.rawString);
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // With no auth data the method returns false before any key or type-specific field is
        // added.
        if (mParamsMap == null || mParamsMap.isEmpty()) {
            return false;
        }
        String key, value;
        Iterator<String> iterator = mParamsMap.keySet().iterator();
        for (; iterator.hasNext(); ) {
            key = iterator.next();
            // Every value must be non-null, because toString is called on it; numbers and other
            // non-string values are sent in their string form.
            value = mParamsMap.get(key).toString();

            // Example: the map {token: "t1", expiresIn: 7200, openid: "o1"} yields
            // access_token=t1, expires_in=7200 and openid=o1, and for TYPE_WECHAT_LOGIN
            // loginType=wechat is then added.
            if (key.equals("expiresIn")) {
                params.put("expires_in", value);
            } else if (key.equals("token")) {
                params.put("access_token", value);
            } else {
                params.put(key, value);
            }
        }

        // TYPE_WECHAT_BIND sends only the copied params. oldCode comes only from setOldCode and is
        // sent only for TYPE_WECHAT_SWITCH.
        if (mWechatType == AccountInnerConstants.TYPE_WECHAT_LOGIN) {
            /**
             * weChatLogin 只须增加 loginType = wechat
             */
            params.put("loginType", "wechat");
        } else if (mWechatType == AccountInnerConstants.TYPE_WECHAT_SWITCH) {
            /**
             * replacewechat 须增加 oldCodeType = wechat 必选
             *                    oldCode       string 可选
             */

            params.put("oldCodeType", "wechat");
            // An empty or unset old code is left out, so the switch request then carries only
            // oldCodeType among the extra fields.
            if (!TextUtils.isEmpty(mOldCode)) {
                params.put("oldCode", mOldCode);
            }
        }
        return true;
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Does nothing until wechatLogin has built a request.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
    }
}
