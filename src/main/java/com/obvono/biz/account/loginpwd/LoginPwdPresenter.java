/*
 * Sends the password login request and turns the answer into one callback on the view. onPostLogin
 * keeps the credentials in fields and starts an HTTPS POST to the account login path, and
 * paramsForApi, part of the callback interface, fills in the name and password parameters from
 * those fields. onDidCompleted stores login info on success, works out errType and a message, and
 * calls the view if it still exists. onDestroy cancels any pending request.
 */
package com.obvono.biz.account.loginpwd;

import com.alibaba.fastjson.JSONObject;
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

import java.util.Map;

public class LoginPwdPresenter extends ZZBasePresenter<LoginPwdContact.View> implements LoginPwdContact.Presenter, ZZNetCallback {
    private String mPassword;
    private String mName;
    private ZZNet mLoginZZNet;

    @Override public void initData() {
        //do nothing!
    }

    @Override
    public void onPostLogin(String name, String password) {
        this.mName = name;
        this.mPassword = password;

        url = BaseAPI.getAccountHttpsApiUrl("/login");
        showLoading();
        mLoginZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpsPost)
                .callback(this)
                .build();
        mLoginZZNet.sendRequest();
    }

    private String url;

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse res) {
        final String rawString = res.rawString;
        // Each submit replaces mLoginZZNet, so a response from an earlier request fails this check
        // and is only logged.
        if (zzNet == mLoginZZNet) {
            boolean isSucc = (res.errorType == ZZNetErrorType.Success);

            if (isSucc) {
                AccountUtils.parseAndUpdateLoginInfo(res.rawString);
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(rawString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Defaults to 0 when the body is not JSON or parses to null.
            int errType = (jsonObject != null ? jsonObject.getIntValue("errType") : 0);
            // A message from the network layer takes precedence over the body's error field.
            String errorStr = (!TextUtils.isEmpty(res.errorMsg) ? res.errorMsg : getSpecialErrorMsg(rawString));
            LoginPwdContact.View view = getWeakView().get();
            // The callback and dismissLoading happen only while the view is still referenced.
            if (view != null) {
                view.onLoginSuccCallback(errorStr, isSucc, errType);
                dismissLoading();
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("rawString: " + rawString);
        }
    }

    @Override public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        // If either credential is empty, this returns false and adds nothing.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mPassword)) return false;
        params.put("name", mName);
        params.put("password", mPassword);
        return true;
    }

    /**
     * Returns null for an empty body, a body that fails to parse, or a body without an error key.
     */
    private String getSpecialErrorMsg(String rawString) {
        String errorMsg = null;
        if (!TextUtils.isEmpty(rawString)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(rawString);
                if (jsonObject.containsKey("error")) {
                    errorMsg = jsonObject.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorMsg;
    }

    @Override public void onDestroy() {
        // Cancels and recycles only if a login was ever started.
        if (mLoginZZNet != null) {
            mLoginZZNet.cancelRequest();
            mLoginZZNet.recycle();
        }
        super.onDestroy();
    }
}
