/*
 * Sends the account requests for resetting or setting a password, one ZZNet per action with its
 * own URL, and keeps each action's inputs in fields. The network layer then calls paramsForApi,
 * which picks parameters by comparing the request URL with the stored URLs. It also calls
 * onDidCompleted, which uses the same comparison to route the result to the matching view
 * callback. Only mZZNet, the latest request, is answered, so starting a second action before the
 * first completes leaves the first without a callback. Loading is shown on send and dismissed on
 * completion.
 */
package com.obvono.biz.account.pwdreset;

import com.alibaba.fastjson.JSONObject;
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

public class LoginPwdSetNewPresenter extends ZZBasePresenter<LoginPwdSetNewContact.View> implements LoginPwdSetNewContact.Presenter, ZZNetCallback {


    private ZZNet mZZNet;
    private String mSendCheckUrl;
    private String mPhone;
    private String mPwdForgetUrl;
    private String mCode;
    private String mPwd;
    private String mLogoutSetPwdUrl;

    @Override
    public void initData() {

    }

    @Override
    public LoginPwdSetNewContact.Presenter setRegType(int type) {
        return null;
    }

    @Override
    public LoginPwdSetNewContact.Presenter setRegApiType(int type) {
        return null;
    }

    @Override
    public LoginPwdSetNewContact.Presenter setRegCodeType(int type) {
        return null;
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        // rawString is logged at the end for every response, including ones ignored as stale.
        String rawString = zzNetResponse.rawString;
        String url = zzNet.getUrl();
        if (zzNet == mZZNet) {
            boolean suc;
            // Success depends on the network error type alone; the body is parsed only for
            // errType.
            boolean isNetSuc = zzNetResponse.errorType == ZZNetErrorType.Success;
            if (isNetSuc) {
                suc = true;
            } else {
                suc = false;
            }

            int errType = 0;
            // errType stays 0 when the body has no errType field or is not valid JSON.
            try {
                JSONObject jsonObject = JSONObject.parseObject(rawString);
                if (jsonObject != null && jsonObject.containsKey("errType")) {
                    errType = jsonObject.getIntValue("errType");
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("parse errType failed: " + e.getMessage());
                }
            }
            // Loading is dismissed even if the view has been collected.
            dismissLoading();
            LoginPwdSetNewContact.View view = getWeakView().get();
            if (view != null) {
                // URL fields stay null until their action first runs, so equals fails for them.
                // After only onLogoutSetPwd, for example, the first two comparisons are false and
                // the third matches.
                if (url.equals(mSendCheckUrl)) {
                    view.onSendCheckCallback(zzNetResponse.errorMsg, suc);
                } else if (url.equals(mPwdForgetUrl)) {
                    view.onPwdForgetCallback(zzNetResponse.errorMsg, suc, errType);
                } else if (url.equals(mLogoutSetPwdUrl)) {
                    view.onLogoutSetSetPwd(zzNetResponse.errorMsg, suc);
                }
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("rawString: " + rawString);
        }
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        boolean needSend = false;
        String url = zzNet.getUrl();
        if (url.equals(mSendCheckUrl)) {
            if (!TextUtils.isEmpty(mPhone)) {
                needSend = true;
                params.put("mobile", mPhone);
            }
        } else if (url.equals(mPwdForgetUrl)) {
            // All three are needed; a null code from a missing intent extra returns false and adds
            // nothing.
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mPwd)) {
                needSend = true;
                params.put("mobile", mPhone);
                params.put("code", mCode);
                params.put("password", mPwd);
            }
        } else if (url.equals(mLogoutSetPwdUrl)) {
            if (!TextUtils.isEmpty(mPwd)) {
                needSend = true;
                params.put("password", mPwd);
            }
        }
        return needSend;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is cancelled and recycled; requests it replaced are not reached
        // from here.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onPwdForgetNew(String phone, String code, String pwd) {
        // Stored before sending because paramsForApi reads these fields, not the arguments.
        mPhone = phone;
        mCode = code;
        mPwd = pwd;
        mPwdForgetUrl = BaseAPI.getHttpApiUrl("/modifyPwdByCode");
        mZZNet = new ZZNet.Builder().url(mPwdForgetUrl).requestType(ZZNetRequestType.HttpPost).callback(this).build();
        mZZNet.sendRequest();
        // Loading starts after sendRequest, and onDidCompleted dismisses it.
        showLoading();
    }

    @Override
    public void onLogoutSetPwd(String pwd) {
        mPwd = pwd;
        // Only the password is sent; paramsForApi returns false when it is empty.
        mLogoutSetPwdUrl = BaseAPI.getHttpApiUrl("/modifyPwdSimple");
        mZZNet = new ZZNet.Builder().url(mLogoutSetPwdUrl).requestType(ZZNetRequestType.HttpPost).callback(this).build();
        mZZNet.sendRequest();
        showLoading();
    }

    @Override
    public void oSendCheck(String phone) {
        mPhone = phone;
        mSendCheckUrl = BaseAPI.getHttpApiUrl("/user/getvalid");
        mZZNet = new ZZNet.Builder().url(mSendCheckUrl).requestType(ZZNetRequestType.HttpPost).callback(this).build();
        mZZNet.sendRequest();
        showLoading();
    }

}
