/*
 * Fetches the current user's info with a GET to /app/user/me that does not require login, and acts
 * as its own network callback. On completion, it parses the response's "data" object into
 * LoginInfo. It hands that object to the account manager only when it carries a user.
 */
package com.obvono.android.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;

import java.util.Map;

/**
 * 获取用户信息
 */

public class UserInfoApi implements ZZNetCallback {

    public void queryLoginInfo() {
        new ZZNet.Builder()
                .url(BaseAPI.getHttpApiUrl("/app/user/me"))
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(false)
                .enableStrongCallbak(true)
                .callback(this)
                .build()
                .sendRequest();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> paramsApi) {
        return true;
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        LoginInfo loginInfo = null;
        // Only successful, non-empty responses are parsed. A JSON error is printed and swallowed,
        // which leaves loginInfo null so nothing is updated.
        if(response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(response.rawString)){
            try {
                JSONObject jsonObject = JSON.parseObject(response.rawString);
                if(jsonObject != null){
                    loginInfo = jsonObject.getObject("data", LoginInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A response whose data lacks a user leaves the stored login info unchanged.
        if(loginInfo != null && loginInfo.user != null){
            ProxyFactory.getProxy().getAccountManager().updateLoginInfo(loginInfo);
        }
    }
}
