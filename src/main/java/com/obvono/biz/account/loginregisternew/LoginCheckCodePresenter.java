/*
 * Sends the three requests behind the code screen: requesting a code, registering with phone and
 * code, and logging in with phone and code. Each starter stores its inputs in fields and builds a
 * POST whose URL is kept in its own field. The ZZNetCallback methods here, paramsForApi and
 * onDidCompleted, fill the request parameters and handle the reply, and both tell the requests
 * apart by comparing the request URL with those fields. Results go back to the view as
 * onSendCodeCallback or onRegComplete.
 */
package com.obvono.biz.account.loginregisternew;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.account.common.widget.CountTimerHelper;
import com.obvono.biz.resource.constants.BaseAPI;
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

public class LoginCheckCodePresenter extends ZZBasePresenter<LoginCheckCodeContact.View> implements LoginCheckCodeContact.Presenter, ZZNetCallback {

    /**
     * Holds only the latest request; starting another replaces it, and replies from earlier ones
     * are dropped in onDidCompleted. For example, a code-send reply arriving after login has
     * started is ignored.
     */
    private ZZNet mZZNet;
    private String mRegUrl;
    private String mSendUrl;
    private String mPhone;
    private String mPassword;
    private String mCheckCode;
    private String mFastLoginUrl;

    @Override
    public void initData() {

    }

    @Override
    public void onFastLogin(String mRealPhone, String onCheckCode) {
        mPhone = mRealPhone;
        mCheckCode = onCheckCode;
        mFastLoginUrl = BaseAPI.getAccountHttpsApiUrl("/loginByValidCode");
        onSend(mFastLoginUrl, true);
    }

    @Override
    public void onPostRegister(String mRealPhone, String password, String onCheckCode) {

        mPhone = mRealPhone;
        mPassword = password;
        mCheckCode = onCheckCode;
        mRegUrl = BaseAPI.getAccountHttpsApiUrl("/useradd");
        onSend(mRegUrl, true);

    }

    @Override
    public void oSendCheck(String mRealPhone) {
        mPhone = mRealPhone;
        // Code sending uses getHttpApiUrl and shows no loading indicator, unlike login and
        // registration.
        mSendUrl = BaseAPI.getHttpApiUrl("/user/getvalid");
        onSend(mSendUrl, false);
    }


    /**
     * No parameters are set here; paramsForApi adds them from the fields, so the caller must store
     * phone, code and password first.
     */
    private void onSend(String mRegUrl, boolean isShowLoading) {
        mZZNet = new ZZNet.Builder().url(mRegUrl)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();

        if (isShowLoading) showLoading();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (net != mZZNet)
            return;
        if (response == null)
            return;

        boolean isSucc = response.errorType == ZZNetErrorType.Success;
        String msg = "";

        // Login info is parsed from any successful reply, code sending included, and before the
        // view check, so it runs even when the view is gone.
        if (isSucc) {
            AccountUtils.parseAndUpdateLoginInfo(response.rawString);
        }

        LoginCheckCodeContact.View view = getWeakView().get();
        if (view == null) {
            return;
        }
        // Loading is dismissed only while the view still exists.
        dismissLoading();
        final String url = net.getUrl();
        if (isSucc) {
            if (url.equals(mSendUrl)) {
                msg = ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_succ);
                view.onSendCodeCallback(msg, isSucc);
                // Records the phone whose code was just sent in the shared CountTimerHelper.
                CountTimerHelper.phone = mPhone;
            } else if (url.equals(mRegUrl)) {
                // without a parsable body the registration counts as new
                boolean isRegist = true;
                JSONObject jsonObject = JSONObject.parseObject(response.rawString);
                if (jsonObject != null) {
                    isRegist = jsonObject.getBooleanValue("isRegist");
                }

                // When isRegist is false the message is empty, so the activity shows no toast but
                // still navigates.
                view.onRegComplete(isRegist ? "注册成功" : "", isSucc);
            } else if (url.equals(mFastLoginUrl)) {
                view.onRegComplete("", isSucc);
            }
        } else {
            if (url.equals(mSendUrl)) {
                // An empty server message becomes the generic send-failed string, so the activity
                // has text to show.
                if (StringUtils.isEmpty(response.errorMsg)) {
                    response.errorMsg = ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_failed);
                }

                view.onSendCodeCallback(response.errorMsg, isSucc);

            } else if (url.equals(mRegUrl) || url.equals(mFastLoginUrl)) {
                view.onRegComplete(response.errorMsg, isSucc);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is cancelled and recycled; earlier ones are not tracked.
        if (null != mZZNet) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Each branch returns true only when its required fields are present; a URL matching none
        // of them returns false.
        boolean isParamsValid = false;
        String url = net.getUrl();
        if (url.equals(mSendUrl)) {
            if (!TextUtils.isEmpty(mPhone)) {
                params.put("mobile", mPhone);
                isParamsValid = true;
            }

        } else if (url.equals(mRegUrl)) {
            isParamsValid = createParams(params);

        } else if (url.equals(mFastLoginUrl)) {
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mCheckCode)) {
                params.put("mobile", mPhone);
                params.put("code", mCheckCode);
                isParamsValid = true;
            }
        }
        return isParamsValid;
    }

    /**
     * Example: phone 13800000000, code 1234 and a null password give name, validCode, and _client
     * and X-Client both set to app. Without phone or code nothing is added and false is returned.
     */
    private boolean createParams(Map<String, String> params) {
        if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mCheckCode)) {
            return false;
        }
        params.put("name", mPhone);
        if (!TextUtils.isEmpty(mPassword)) {
            params.put("password", mPassword);
        }

        params.put("validCode", mCheckCode);
        params.put("_client", "app");
        params.put("X-Client", "app");
        return true;
    }

    @Override
    public LoginCheckCodeContact.Presenter setRegType(int type) {
        return null;
    }

    @Override
    public LoginCheckCodeContact.Presenter setRegCodeType(int type) {
        return null;
    }

    @Override
    public LoginCheckCodeContact.Presenter setRegApiType(int type) {
        return null;
    }
}
