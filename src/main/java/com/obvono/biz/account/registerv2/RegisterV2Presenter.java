/*
 * Runs the two requests of the register screen, check-code send and code login, and routes each
 * response back to the view. Each entry call stores phone, code and mode in fields, rebuilds its
 * URL and sends a POST through a single ZZNet. paramsForApi fills the body from those fields by
 * matching the request URL, and onDidCompleted uses the same URL match to choose the view
 * callback. Only the latest request is answered, since onDidCompleted checks it against mZZNet.
 */
package com.obvono.biz.account.registerv2;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class RegisterV2Presenter extends ZZBasePresenter<RegisterV2Contact.View> implements RegisterV2Contact.Presenter,
        ZZNetCallback {

    /**
     * Holds the latest request only; a reply to an older request fails the identity check in
     * onDidCompleted.
     */
    private ZZNet mZZNet;
    /**
     * 注册url
     */
    private String mRegUrl;
    /**
     * 发送验证码的url
     */
    private String mSendUrl;

    private String mPhone;
    private String mCheckCode;
    private boolean mIsRegister;

    @Override
    public void initData() {

    }

    @Override
    public void onPostRegister(String phone, String checkCode, boolean isRegister) {
        mPhone = phone;
        mCheckCode = checkCode;
        mIsRegister = isRegister;
        // The URL is rebuilt on each call; paramsForApi and onDidCompleted compare request URLs
        // against it.
        mRegUrl = BaseAPI.getAccountHttpsApiUrl("/loginByValidCode");
        onSend(mRegUrl, true);
    }

    @Override
    public void oSendCheck(String phone, boolean isRegister) {
        mPhone = phone;
        mIsRegister = isRegister;
        mSendUrl = BaseAPI.getHttpApiUrl("/user/getvalid");
        onSend(mSendUrl, true);
    }

    private void onSend(String url, boolean isDialog) {
        // Request parameters aren't set here; the network layer asks paramsForApi for them.
        mZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();
        // Loading is shown after the request is sent, and onDidCompleted dismisses it.
        if (isDialog) {
            showLoading();
        }
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse resp) {
        // Stale requests and null responses skip the view callbacks, but loading is still
        // dismissed below.
        if (net == mZZNet && resp != null) {
            String apiUrl = net.getUrl();
            String RegUrlUrl = apiUrl;
            String resSate = resp.rawString;
            String msg = resp.errorMsg;
            boolean isSuccess = resp.errorType == ZZNetErrorType.Success;
            if (isSuccess) {
                // Every successful response, send or register, is passed to AccountUtils to update
                // the login info.
                AccountUtils.parseAndUpdateLoginInfo(resp.rawString);
            }
            RegisterV2Contact.View view = getWeakView().get();
            JSONObject object = null;
            // A body that isn't valid JSON leaves object null, so type stays 0 and isRegist stays
            // true.
            try {
                object = JSONObject.parseObject(resSate);
            } catch (Exception e) {
                object = null;
            }
            boolean isRegist = true;
            if (apiUrl.equals(mSendUrl)) {
                int type = 0;
                // Type defaults to 0; the activity also starts a countdown after a failure when
                // the type is 1.
                if (object != null && object.containsKey("type")) {
                    type = object.getIntValue("type");
                }
                // A blank server message is replaced by a local success or failure string.
                msg = StringUtils.isEmpty(msg) ? ProxyFactory.getContext().getString(isSuccess ? R.string.biz_account_send_check_code_succ : R.string.biz_account_send_check_code_failed) : msg;
                view.onSendCodeCallback(msg, isSuccess, type);
                // Records the phone of the last send, whether it succeeded or failed.
                CountTimerHelper.phone = mPhone;
            } else if (RegUrlUrl.equals(mRegUrl)) {
                if (object != null) {
                    // When isRegist is false, the success message is empty and the view shows no
                    // toast.
                    isRegist = object.getBooleanValue("isRegist");
                }
                if (isSuccess) {
                    msg = isRegist ? "注册成功" : "";
                    view.onRegComplete(msg, isSuccess);
                    // Each successful code login is tracked for analytics.
                    ZZActivityViewScreenUtils.trackLogin();
                } else {
                    view.onRegComplete(msg, isSuccess);
                }
            }
        }
        dismissLoading();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        String apiUrl = net.getUrl();
        String RegUrlUrl = apiUrl;
        // Parameters are added only when the needed fields are non-empty; otherwise it returns
        // false with params untouched, e.g. a register request with an empty code.
        if (apiUrl.equals(mSendUrl)) {
            if (!TextUtils.isEmpty(mPhone)) {
                params.put("mobile", mPhone);
                return true;
            }
        } else if (RegUrlUrl.equals(mRegUrl)) {
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mCheckCode)) {
                params.put("mobile", mPhone);
                params.put("code", mCheckCode);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and recycles the latest request, if one was ever made.
        if (null != mZZNet) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }
}
