/*
 * Creates an account from a third-party login token tag by POSTing to the create endpoint and
 * reports the outcome to the view. onThirdCreate stores the tag and starts the request, then
 * paramsForApi adds that tag as the "tag" parameter. onDidCompleted parses and stores the login
 * info on success, then calls the view back. onDestroy cancels and recycles any request in flight.
 */
package com.obvono.biz.account.wxloginconfirm;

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

public class LoginConfirmPresenter extends ZZBasePresenter<LoginConfirmContact.View>
        implements LoginConfirmContact.Presenter, ZZNetCallback {

    private ZZNet mCreateZZNet;

    private String mTag;

    @Override
    public void initData() {

    }

    @Override
    public void onThirdCreate(String tokenTag) {
        // Stored before the request is built, because paramsForApi reads it when the request
        // gathers its parameters.
        mTag = tokenTag;
        String createUrl = BaseAPI.getHttpApiUrl("/3login/wxcreate");
        // Each call replaces the previous request object, so a response from an earlier request
        // fails the identity check below and is ignored.
        mCreateZZNet = new ZZNet.Builder()
                .url(createUrl)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mCreateZZNet.sendRequest();
        showLoading();
    }

    @Override
    public void onWillStart(ZZNet netClient) {
    }

    @Override
    public void onDidCompleted(ZZNet netClient, ZZNetResponse response) {
        String rawData = response.rawString;
        LogUtils.d("rawString: " + rawData);

        if (netClient == mCreateZZNet) {
            boolean isSuccess = response.errorType == ZZNetErrorType.Success;
            if (isSuccess) {
                AccountUtils.parseAndUpdateLoginInfo(rawData);
            }
            // The view is held weakly; if it is already gone, neither the callback nor
            // dismissLoading runs.
            LoginConfirmContact.View view = getWeakView().get();
            if (view != null) {
                view.onWechatCreateCallback(response.errorMsg, isSuccess);
                dismissLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when onThirdCreate was never called.
        if (mCreateZZNet != null) {
            mCreateZZNet.cancelRequest();
            mCreateZZNet.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet netClient, Map<String, String> params) {
        // An empty or null tag returns false and adds no parameters.
        if (!TextUtils.isEmpty(mTag)) {
            params.put("tag", mTag);
            return true;
        }
        return false;
    }
}
