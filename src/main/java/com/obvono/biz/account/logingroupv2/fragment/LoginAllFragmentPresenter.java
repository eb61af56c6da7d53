/*
 * Drives the login fragment's three server calls (password login, code login and sending a code)
 * through one shared network object that calls back into this presenter. Each public method stores
 * its inputs and target URL in fields, then onSend builds and sends a POST request. paramsForApi
 * fills the request form from those stored fields. onDidCompleted parses the reply and reports it
 * to the weakly held view. Both callbacks tell the calls apart only by comparing the request URL
 * with the stored URL fields, so a URL field must be set before its request is built.
 */
package com.obvono.biz.account.logingroupv2.fragment;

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
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class LoginAllFragmentPresenter extends ZZBasePresenter<LoginAllFragmentContact.View> implements LoginAllFragmentContact.Presenter, ZZNetCallback {
    /**
     * 网络请求
     */
    private ZZNet mZZNet;

    /**
     * 密码登录地址
     */
    private String mPwdLoginApi;
    /**
     * 用户名
     */
    private String mName;
    /**
     * 密码
     */
    private String mPassword;
    /**
     * 验证码登录地址
     */
    private String mFastLoginUrl;
    /**
     * 手机号
     */
    private String mPhone;
    /**
     * 验证码
     */
    private String mCheckCode;
    /**
     * 发送验证码地址
     */
    private String mSendUrl;

    @Override
    public void initData() {
    }

    @Override
    public void onPwdLogin(String name, String password) {
        mName = name;
        mPassword = password;
        mPwdLoginApi = BaseAPI.getAccountHttpsApiUrl("/login");
        // The loading indicator is shown for both login paths.
        onSend(mPwdLoginApi, true);
    }

    @Override
    public void onCodeLogin(String phone, String code) {
        mPhone = phone;
        mCheckCode = code;
        mFastLoginUrl = BaseAPI.getAccountHttpsApiUrl("/loginByValidCode");
        onSend(mFastLoginUrl, true);
    }

    @Override
    public void oSendCheck(String phone) {
        mPhone = phone;
        mSendUrl = BaseAPI.getHttpApiUrl("/user/getvalid");
        // No loading indicator is shown while a code is being sent.
        onSend(mSendUrl, false);
    }

    /**
     * mZZNet is replaced on every call, so only the most recent request passes the identity check
     * in onDidCompleted. The loading indicator is shown after the request has already been sent.
     */
    private void onSend(String url, boolean isShowLoading) {
        mZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();
        if (isShowLoading) {
            LoginAllFragmentContact.View view = getWeakView().get();
            if (view != null) {
                view.showLoading();
            }
        }
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse responce) {
        // Replies from replaced requests, and null responses, are dropped entirely. In those cases
        // the loading indicator is not dismissed here.
        if (net == mZZNet && responce != null) {
            // 是否请求成功
            boolean isSuccess = responce.errorType == ZZNetErrorType.Success;
            // Any successful reply goes through this update, whichever of the three calls it
            // answers.
            if (isSuccess) {
                AccountUtils.parseAndUpdateLoginInfo(responce.rawString);
                //======================登录成功记录访问页面====================
                ZZActivityViewScreenUtils.trackLogin();
            }
            String rawData = responce.rawString;
            String msg = responce.errorMsg;
            LoginAllFragmentContact.View ui = getWeakView().get();
            String requestUrl = net.getUrl();
            com.alibaba.fastjson.JSONObject jsonObject = null;
            // If the body fails to parse, jsonObject stays null. errType then keeps its -1 default
            // and type keeps its 0 default.
            try {
                jsonObject = com.alibaba.fastjson.JSONObject.parseObject(rawData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestUrl.equals(mPwdLoginApi) || requestUrl.equals(mFastLoginUrl)) {
                int errType = -1;
                if (jsonObject != null && jsonObject.containsKey("errType")) {
                    errType = jsonObject.getIntValue("errType");
                }
                // When the network layer gives no message, the body's "error" field is used
                // instead. If that is also absent, msg stays null.
                if (TextUtils.isEmpty(msg)) {
                    msg = getSpecialErrorMsg(rawData);
                }
                if (ui != null) {
                    // The password flag is true only when the reply came from the /login URL. A
                    // reply from /loginByValidCode gives false.
                    ui.onLoginSuccCallback(msg, isSuccess, errType, requestUrl.equals(mPwdLoginApi));
                }
            } else if (requestUrl.equals(mSendUrl)) {
                int type = 0;
                if (jsonObject != null && jsonObject.containsKey("type")) {
                    type = jsonObject.getIntValue("type");
                }
                if (StringUtils.isEmpty(msg)) {
                    // The default text depends only on isSuccess. A non-empty server message
                    // always takes precedence over it.
                    msg = ProxyFactory.getContext().getString(isSuccess ? R.string.biz_account_send_check_code_succ : R.string.biz_account_send_check_code_failed);
                }
                if (ui != null) {
                    ui.onSendCodeCallback(msg, isSuccess, type);
                }
                // The phone is handed to CountTimerHelper whether or not sending succeeded.
                CountTimerHelper.phone = mPhone;
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("rawString: " + rawData);
            }
            if (ui != null) {
                ui.dismissLoading();
            }
        }
    }

    /**
     * Returns null for an empty body, for a body that fails to parse, and for a body without an
     * "error" key.
     */
    private String getSpecialErrorMsg(String rawData) {
        String msg = null;
        if (!TextUtils.isEmpty(rawData)) {
            com.alibaba.fastjson.JSONObject object;
            try {
                object = com.alibaba.fastjson.JSONObject.parseObject(rawData);
                if (object.containsKey("error")) {
                    msg = object.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        String requestUrl = net.getUrl();
        // Returning false marks the form as unfilled when a required field is empty or the URL
        // matches no stored one. For example, onCodeLogin called with an empty code makes this
        // branch return false without adding "mobile" or "code".
        if (requestUrl.equals(mPwdLoginApi)) {
            if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mPassword)) {
                return false;
            }
            params.put("name", mName);
            params.put("password", mPassword);
            return true;
        } else if (requestUrl.equals(mFastLoginUrl)) {
            if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mCheckCode)) {
                return false;
            }
            params.put("mobile", mPhone);
            params.put("code", mCheckCode);
            return true;
        } else if (requestUrl.equals(mSendUrl)) {
            if (TextUtils.isEmpty(mPhone)) {
                return false;
            }
            params.put("mobile", mPhone);
            return true;
        }
        return false;
    }
}
