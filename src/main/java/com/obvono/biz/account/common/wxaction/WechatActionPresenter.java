/*
 * Runs the same WeChat login or bind request flow as WechatActionApi, but as an MVP presenter that
 * reports to the view held by its base class. setWechatType and setParams must run before
 * wechatLogin, because setUrl and paramsForApi read the stored type and map when the request is
 * built and sent. onDidCompleted uses the needAccount key to choose between the bind and login
 * view callbacks. onDestroy cancels and recycles the last request.
 */
package com.obvono.biz.account.common.wxaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class WechatActionPresenter extends ZZBasePresenter<WechatActionContact.View> implements WechatActionContact.Presenter, ZZNetCallback {
    private int mWechatType;
    private String url;
    private HashMap<String, Object> mParamsMap;
    private ZZNet mZZNet;
    private String mTokenTag;
    private String mNickname;


    @Override
    public WechatActionPresenter setWechatType(int wechatType) {
        mWechatType = wechatType;
        return this;
    }

    @Override
    public WechatActionPresenter setParams(HashMap<String, Object> params) {
        // The caller's map is kept by reference and read again in paramsForApi; the loop logs each
        // entry with the token value masked.
        mParamsMap = params;
        for (String key : mParamsMap.keySet()) {
            Object valueObj = mParamsMap.get(key);
            // Reads the same "nickname" key on every pass, so the repeats change nothing; a map
            // with no nickname entry keeps any earlier value.
            getNickname();
            String value = valueObj.toString();
            LogUtils.d(key + " : " + ("token".equals(key) ? "***" : value));
        }
        return this;
    }

    private void getNickname() {
        String nickName = (String) mParamsMap.get("nickname");
        if (nickName != null) {
            mNickname = nickName;
        }
    }

    @Override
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
        // Any type other than bind or login leaves url as it was.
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
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Only the ZZNet most recently built in wechatLogin is handled.
        if (net == null || net != mZZNet) return;
        boolean loginSucc = response.errorType == ZZNetErrorType.Success;
        boolean needAccount = false;//是否绑定，为true：未绑定
        // For example, a Success body {"needAccount":true,"data":{"tag":"t1"}} stores "t1" and
        // calls view.onCallback(true, errorMsg, "t1"); a body without needAccount is stored as
        // login info and goes to onAccountCallback.
        if (loginSucc && !TextUtils.isEmpty(response.rawString)) {
            try {
                JSONObject rawObj = JSON.parseObject(response.rawString);
                if (rawObj != null) {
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
                // A parse error turns the result into a failed login and skips the bind branch.
                e.printStackTrace();
                loginSucc = false;
                needAccount = false;
            }
        }
        WechatActionContact.View view = getWeakView().get();
        // If the view has already been released, the result is dropped.
        if (view != null) {
            if (needAccount) {
                //绑定微信登录
                view.onCallback(loginSucc, response.errorMsg, mTokenTag);
            } else {
                //微信登录
                view.onAccountCallback(loginSucc, response.errorMsg, mNickname);
            }
        }
    }

    /**
     * Returns data.tag from the body, or null if the body is empty or has no data object or tag.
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
    public void onDestroy() {
        // Cancels and recycles the last request before the base presenter is destroyed.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Sends each entry as a string, renaming expiresIn to expires_in and token to
        // access_token, and adds loginType=wechat only for a login; a null or empty map adds
        // nothing and returns false.
        if (mParamsMap != null && !mParamsMap.isEmpty()) {
            for (String key : mParamsMap.keySet()) {
                Object valueObj = mParamsMap.get(key);
                String value = valueObj.toString();
                if (key.equals("expiresIn")) {
                    params.put("expires_in", value);
                } else if (key.equals("token")) {
                    params.put("access_token", value);
                } else {
                    params.put(key, value);
                }
            }

            if (mWechatType == AccountInnerConstants.TYPE_WECHAT_LOGIN) {
                //上传微信标识
                params.put("loginType", "wechat");
            }
            return true;
        }
        return false;
    }

    @Override
    public void initData() {

    }
}
