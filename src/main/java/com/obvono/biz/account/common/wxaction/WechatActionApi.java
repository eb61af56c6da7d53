/*
 * Sends a WeChat login or WeChat bind POST request and passes the result to a callback the caller
 * supplies. The caller sets the type, the params map and the callback through the chained setters,
 * then calls wechatLogin. wechatLogin picks the endpoint from the type and builds a ZZNet request
 * with this object as its network callback. The network layer reads the form fields from
 * paramsForApi and later reports to onDidCompleted, which uses the needAccount key to choose one
 * of the two callback methods. The setters must run before wechatLogin, because both later steps
 * read what they stored.
 */
package com.obvono.biz.account.common.wxaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a WeChat login (type TYPE_WECHAT_LOGIN) or WeChat bind (type TYPE_WECHAT_BIND) request from
 * a params map. The result goes to a weakly held callback instead of an MVP view.
 */
public class WechatActionApi implements ZZNetCallback {
    private int mWechatType;
    private String mIconUrl;
    private String url;
    private HashMap<String, Object> mParamsMap;
    private ZZNet mZZNet;
    /**
     * Held weakly, so a result that arrives after the callback has been collected is dropped.
     */
    private WeakReference<WechatActionCallback> mWeakRef;
    private String mTokenTag;
    private String mNickname;


    public WechatActionApi setWechatActionCallback(WechatActionCallback wechatActionCallback) {
        mWeakRef = new WeakReference<>(wechatActionCallback);
        return this;
    }

    public WechatActionApi setWechatType(int wechatType) {
        mWechatType = wechatType;
        return this;
    }

    /**
     * The caller's map is kept by reference, not copied, so changes made to it before the request
     * reads it in paramsForApi are sent.
     */
    public WechatActionApi setParams(HashMap<String, Object> params) {
        mParamsMap = params;
        if (CollectionsUtil.isNotEmpty(mParamsMap)) {
            // Icon and nickname are cached here and passed back unchanged in the callbacks; an
            // empty map leaves their earlier values in place.
            mIconUrl = (String) mParamsMap.get("icon");
            mNickname = (String) mParamsMap.get("nickname");
        }

        for (String key : mParamsMap.keySet()) {
            // Every parameter is logged, and only the value under "token" is masked.
            LogUtils.d(key + " : " + ("token".equals(key) ? "***" : mParamsMap.get(key).toString()));
        }

        return this;
    }

   public void wechatLogin() {
        setUrl();
        // A type other than TYPE_WECHAT_LOGIN or TYPE_WECHAT_BIND leaves url as it was, so on a
        // fresh instance no request is sent.
        if (TextUtils.isEmpty(url)) return;
        mZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();
    }

    private void setUrl() {
        // Any type other than bind or login falls through the switch and leaves url unchanged.
        switch (mWechatType) {
            case AccountInnerConstants.TYPE_WECHAT_BIND://绑定
                url = BaseAPI.getHttpApiUrl("/app/user/bindwechat");
                break;
            case AccountInnerConstants.TYPE_WECHAT_LOGIN://登录
                url = BaseAPI.getHttpApiUrl("/app/account/signin");
                break;
        }
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Completions from any ZZNet other than the one last built in wechatLogin are ignored.
        if (net == null || net != mZZNet) return;
        // The body is parsed only when errorType is Success; a missing or empty body leaves
        // success true and needAccount false, so it is reported as a login.
        boolean success = response.errorType == ZZNetErrorType.Success;
        boolean needAccount = false;
        if (success && !TextUtils.isEmpty(response.rawString)) {
            try {
                JSONObject rawObj = JSON.parseObject(response.rawString);
                if (rawObj != null) {
                    // When needAccount is present, no login info is stored, and a true value pulls
                    // the bind tag from data.tag. When the key is absent, the body goes to
                    // AccountUtils.parseAndUpdateLoginInfo.
                    if (rawObj.containsKey("needAccount")) {
                        needAccount = rawObj.getBoolean("needAccount");
                        if (needAccount) {
                            mTokenTag = getTokenTag(response.rawString);
                        }
                    } else {
                        AccountUtils.parseAndUpdateLoginInfo(response.rawString);
                    }
                }
            } catch (Exception e) {
                // A parse failure is printed and reported below as a failed login.
                e.printStackTrace();
                success = false;
                needAccount = false;
            }
        }

        // For example, a Success body {"needAccount":true,"data":{"tag":"t1"}} calls
        // onBindWechatCallback(true, errorMsg, "t1", icon, nickname); every other outcome,
        // failures included, calls onWechatLoginCallback.
        if (mWeakRef != null) {
            WechatActionCallback callback = mWeakRef.get();
            if (callback != null) {
                if (needAccount) {
                    //绑定微信登录
                    callback.onBindWechatCallback(success, response.errorMsg, mTokenTag, mIconUrl, mNickname);
                } else {
                    //微信登录
                    callback.onWechatLoginCallback(success, response.errorMsg, mNickname);
                }
            }
        }
    }

    /**
     * Parses the body again and returns data.tag, or null when the body is empty or has no data
     * object or no tag.
     */
    private String getTokenTag(String rawString) {
        if (!TextUtils.isEmpty(rawString)) {
            JSONObject rawObj = JSON.parseObject(rawString);
            JSONObject data = rawObj.getJSONObject("data");
            if (data != null) {
                String tag = data.getString("tag");
                if (tag != null) {
                    return tag;
                }
            }
        }

        return null;
    }


    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Each entry is sent as a string, with expiresIn renamed to expires_in and token renamed
        // to access_token; for example, {token:"a", expiresIn:7200} becomes access_token=a and
        // expires_in=7200.
        if (mParamsMap != null && !mParamsMap.isEmpty()) {
            for (String key : mParamsMap.keySet()) {
                String param = mParamsMap.get(key).toString();
                if (key.equals("expiresIn")) {
                    params.put("expires_in", param);
                } else if (key.equals("token")) {
                    params.put("access_token", param);
                } else {
                    params.put(key, param);
                }

            }

            if (mWechatType == AccountInnerConstants.TYPE_WECHAT_LOGIN) {
                //上传微信标识
                params.put("loginType", "wechat");
            }

            return true;
        }
        // A null or empty map adds no fields and returns false.
        return false;
    }

    public void initData() {

    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    public interface WechatActionCallback {
        void onWechatLoginCallback(boolean success, String msg, String nickName);

        void onBindWechatCallback(boolean success, String msg, String tag, String icon, String name);
    }
}
