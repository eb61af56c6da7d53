/*
 * Sends the bind request for the bind screen and reports the outcome back to it. onBindAccount
 * stores name, password and tag in fields, builds a POST to the bind endpoint with itself as
 * callback, sends it and shows loading; paramsForApi fills the request parameters from those
 * stored fields, so they are set before the request is sent. onDidCompleted updates the stored
 * login info on success and forwards the server message and success flag to the view, and
 * onDestroy cancels and recycles the request.
 */
package com.obvono.biz.account.bindthird;

import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class BindThirdPresenter extends ZZBasePresenter<BindThirdContact.View> implements BindThirdContact.Presenter, ZZNetCallback {

    private String mName;
    private String mPassword;
    private String mTag;
    private String url;

    private ZZNet mBindZZNet;

    @Override
    public void initData() {

    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    /**
     * 绑定已有账号
     */
    @Override
    public void onBindAccount(String name, String password, String tag) {
        this.mName = name;
        this.mPassword = password;
        this.mTag = tag;

        url = BaseAPI.getHttpApiUrl("/3login/wxbind");
        // Each call builds a new ZZNet and replaces mBindZZNet, so only the latest request's
        // response passes the check in onDidCompleted.
        mBindZZNet = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).callback(this).build();
        mBindZZNet.sendRequest();
        showLoading();

    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        // All three values must be non-empty; otherwise nothing is added and false is returned.
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mTag) && !TextUtils.isEmpty(mPassword)) {
            params.put("name", mName);
            params.put("pwd", mPassword);
            params.put("tag", mTag);

            return true;
        }

        return false;
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse response) {
        final String rawString = response.rawString;
        if (zzNet == mBindZZNet) {
            // Success means errorType is Success; login info is parsed only when the body is also
            // non-empty.
            boolean requestSucceed = response.errorType == ZZNetErrorType.Success ? true : false;

            if (requestSucceed && !TextUtils.isEmpty(rawString)) {
                AccountUtils.parseAndUpdateLoginInfo(rawString);
            }

            final BindThirdContact.View view = getWeakView().get();
            // If the view is already gone, no callback is made and loading is not dismissed here.
            if (view != null) {
                view.onSubmitCallback(response.errorMsg, requestSucceed);
                dismissLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null until onBindAccount has run at least once.
        if (mBindZZNet != null) {
            mBindZZNet.cancelRequest();
            mBindZZNet.recycle();
        }

        super.onDestroy();
    }
}
