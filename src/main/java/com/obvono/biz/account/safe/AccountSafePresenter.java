/*
 * Sends a login as an HTTPS POST to the account API's /login path after showing loading.
 * paramsForApi, the ZZNetCallback method for request parameters, adds the stored name and password
 * and returns false when either is empty. The start and completion callbacks have empty bodies.
 * onDestroy cancels and recycles any request still held before base cleanup runs.
 */
package com.obvono.biz.account.safe;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class AccountSafePresenter extends ZZBasePresenter<AccountSafeContact.View> implements AccountSafeContact.Presenter, ZZNetCallback {

    private AccountSafeContact.View mView;
    //登录请求
    private ZZNet mLoginZZNet;
    private String url;
    private String mName;
    private String mPassword;

    @Override
    public void initData() {
        // Caches the view held by the weak reference once, when initData runs.
        mView = getWeakView().get();
    }

    @Override
    public void onPostLogin(String name, String password) {
        // The credentials are kept in fields because paramsForApi reads them later, not from this
        // call.
        mName = name;
        mPassword = password;
        url = BaseAPI.getAccountHttpsApiUrl("/login");
        showLoading();
        mLoginZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpsPost)
                .callback(this)
                .build();
        mLoginZZNet.sendRequest();
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPassword)) {
            params.put("name", mName);
            params.put("password", mPassword);
            return true;
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
    }

    /**
     * Parses the text as a JSON object and returns its "error" string. Empty input, a missing key,
     * or any exception during parsing (its stack trace is printed) gives null.
     */
    private String getSpecialErrorMsg(String data) {
        String error = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject.containsKey("error")) {
                    error = jsonObject.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return error;
    }

    @Override
    public void onDestroy() {
        // The request is null when onPostLogin was never called, so there is nothing to cancel.
        if (null != mLoginZZNet) {
            mLoginZZNet.cancelRequest();
            mLoginZZNet.recycle();
        }
        super.onDestroy();
    }
}
