/*
 * Drives the send-verification-code and submit steps for the account register, reset-password and
 * modify-password flows. A caller sets the flow, code type and API type with the chained setters,
 * then calls oSendCheck or onPostRegister. Those methods store the entered values, pick a url from
 * the flow and code type, and hand off to onSend, which builds a ZZNet request with this presenter
 * as its callback. paramsForApi reads the same stored fields to fill the request, and
 * onDidCompleted stores the session value and login info on success and reports a message to the
 * view. Neither send method sets the API type, so the caller must set it to match the step being
 * sent.
 */
package com.obvono.biz.account.register;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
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

/**
 * Presenter for three flows chosen by chained setters: register (REG_TYPE_REGISTER), reset password
 * (REG_TYPE_FORGET), modify password (REG_TYPE_PWD_MODIFY); code type TYPE_PHONE is mobile,
 * TYPE_EMAIL is mail; API type REG_API_SEND_CODE sends a code, REG_API_SUBMIT submits.
 */
public class RegisterPresenter extends ZZBasePresenter<RegisterContact.View> implements RegisterContact.Presenter, ZZNetCallback {

    public RegisterPresenter() {
        super();
    }

    /**
     * Read by paramsForApi and onDidCompleted to tell a code send from a submit. A value other
     * than REG_API_SUBMIT or REG_API_SEND_CODE adds no parameters and sends no view callback.
     */
    private int mRegApiType;
    private int mRegCodeType;
    private int mRegType;
    /**
     * Holds only the latest request. onDidCompleted ignores replies from any other ZZNet, and
     * onDestroy cancels just this one.
     */
    private ZZNet mZZNet;
    /**
     * Persists between calls. When a flow and code-type pair matches no branch, the previous url
     * is reused, and onSend skips sending only while no url has been set.
     */
    private String url;
    private String mName;
    private String mPassword;
    private String mCheckCode;


    @Override
    public RegisterPresenter setRegCodeType(int registerCodeType) {
        mRegCodeType = registerCodeType;
        return this;
    }

    @Override
    public RegisterPresenter setRegType(int registerType) {
        mRegType = registerType;
        return this;
    }

    @Override public RegisterPresenter setRegApiType(int regApiType) {
        mRegApiType = regApiType;
        return this;
    }

    /**
     * Submit step; always goes to the HTTPS account API. For REG_TYPE_REGISTER the code type is not
     * checked. When no branch matches, url is left unchanged.
     */
    @Override public void onPostRegister(String name, String password, String code) {
        mName = name;
        mPassword = password;
        mCheckCode = code;
        if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) { //普通注册
            url = BaseAPI.getAccountHttpsApiUrl("/useradd");
        } else if (mRegType == AccountExtConstants.REG_TYPE_FORGET) { //我要重置密码
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) { //手机验证码来重置密码
                url = BaseAPI.getAccountHttpsApiUrl("/user/doresetpwdbymobile");
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) { //重置密码
                url = BaseAPI.getAccountHttpsApiUrl("/user/doresetpwd");
            }
        } else if (mRegType == AccountExtConstants.REG_TYPE_PWD_MODIFY) { //我要修改密码
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) { //手机验证码来修改密码
                url = BaseAPI.getAccountHttpsApiUrl("/user/domodifypwdbymobile");
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) { //修改该账号的密码
                url = BaseAPI.getAccountHttpsApiUrl("/user/domodifypwd");
            }
        }
        onSend(ZZNetRequestType.HttpsPost);
    }

    /**
     * Code-send step, sent as a plain HTTP POST. Only the name is replaced here, so a password and
     * code stored by an earlier submit stay in the fields.
     */
    @Override public void oSendCheck(String name) {
        checkAccountType();
        mName = name;
        if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) { //手机验证码来注册
                url = BaseAPI.getHttpApiUrl("/user/getvalid");
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) { //邮箱验证
                url = BaseAPI.getHttpApiUrl("/user/sendRegmail");
            }
        } else if (mRegType == AccountExtConstants.REG_TYPE_FORGET) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) { //手机验证码来重置密码
                url = BaseAPI.getHttpApiUrl("/user/getvalidpwd");
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) { //邮箱验证
                url = BaseAPI.getHttpApiUrl("/user/sendmail");
            }
        } else if (mRegType == AccountExtConstants.REG_TYPE_PWD_MODIFY) {
            if (mRegCodeType == AccountExtConstants.TYPE_PHONE) { //手机验证码来修改密码
                url = BaseAPI.getHttpApiUrl("/user/getvalidpwdByModify");
            } else if (mRegCodeType == AccountExtConstants.TYPE_EMAIL) { //邮箱验证
                url = BaseAPI.getHttpApiUrl("/user/sendMailByModify");
            }
        }
        onSend(ZZNetRequestType.HttpPost);
    }


    /**
     * With no url chosen, this returns without a request or loading indicator. Otherwise it
     * replaces mZZNet, so a late reply to an earlier request then fails the identity check in
     * onDidCompleted.
     */
    private void onSend(ZZNetRequestType type) {
        if (StringUtils.isEmpty(url)) return;
        mZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(type)
                .callback(this)
                .build();
        mZZNet.sendRequest();
        showLoading();
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        checkAccountType();
        // Drops replies from requests that a newer send has superseded.
        if (zzNet == mZZNet) {
            if (zzNetResponse != null) {
                boolean isSuccess = zzNetResponse.errorType == ZZNetErrorType.Success;
                // The session value and login info are saved before the view is looked up, so they
                // are stored even when the view has already been released.
                if (isSuccess) {
                    String res = zzNetResponse.rawString;
                    updateSe(res);
                    AccountUtils.parseAndUpdateLoginInfo(res);
                }
                // The view is held weakly. When it is gone, the loading indicator is not dismissed
                // and no callback is sent.
                final RegisterContact.View view = getWeakView().get();
                if (view != null) {
                    dismissLoading();
                    if (isSuccess) {
                        if (mRegApiType == AccountExtConstants.REG_API_SUBMIT) { //注册结果回调
                            if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
                                view.onRegComplete("注册成功", isSuccess);
                            } else if (mRegType == AccountExtConstants.REG_TYPE_FORGET) {
                                view.onRegComplete("修改成功", isSuccess);
                            } else if (mRegType == AccountExtConstants.REG_TYPE_PWD_MODIFY) {
                                view.onRegComplete("修改密码成功", isSuccess);
                            }
                        } else if (mRegApiType == AccountExtConstants.REG_API_SEND_CODE) { //发送验证码结果回调
                            // Code-send success uses a string resource rather than server text,
                            // while submit success uses a fixed message per flow.
                            view.onSendCodeCallback(ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_succ), isSuccess);
                        }
                    } else {
                        if (mRegApiType == AccountExtConstants.REG_API_SUBMIT) {
                            view.onRegComplete(zzNetResponse.errorMsg, isSuccess);
                        } else if (mRegApiType == AccountExtConstants.REG_API_SEND_CODE) {
                            // A default failure text is filled in when the server gave none, so
                            // the view always gets a message here. Submit failures pass errorMsg
                            // through unchanged, even when it is empty.
                            if (StringUtils.isEmpty(zzNetResponse.errorMsg)) {
                                zzNetResponse.errorMsg = ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_failed);
                            }
                            view.onSendCodeCallback(zzNetResponse.errorMsg, isSuccess);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the _se field from the raw response JSON and passes it to the account manager only
     * when it is non-blank. Parse errors are caught and printed, so the login-info update that
     * follows still runs.
     */
    private void updateSe(String jsonSource) {
        try {
            JSONObject json = JSON.parseObject(jsonSource);
            if (json != null) {
                String se = json.getString("_se");
                if (StringUtils.isNotBlank(se)) {
                    ProxyFactory.getAccountManager().updateSe(se);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDestroy() {
        // Null until a request has been sent; otherwise the pending request is cancelled and
        // recycled before the base teardown.
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
        super.onDestroy();
    }

    /**
     * Fills the parameter map from the stored name, password and code, choosing a builder by API
     * type and flow. Returns false when no branch matches or a required value is empty.
     */
    @Override public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        checkAccountType();
        if (mRegApiType == AccountExtConstants.REG_API_SUBMIT) { //注册请求数据
            if (mRegType == AccountExtConstants.REG_TYPE_REGISTER) {
                return createParams(params);
            } else if ((mRegType == AccountExtConstants.REG_TYPE_FORGET || mRegType == AccountExtConstants.REG_TYPE_PWD_MODIFY)) {
                return createForgetParmas(params);
            }
        } else if (mRegApiType == AccountExtConstants.REG_API_SEND_CODE) { //发送验证码请求数据
            return createCheckCodeParams(mRegCodeType, params);
        }
        return false;
    }

    private boolean createCheckCodeParams(int regCheckType, Map<String, String> params) {
        boolean result = false;
        if (!TextUtils.isEmpty(mName)) {
            if (regCheckType == AccountExtConstants.TYPE_PHONE) {
                params.put("mobile", mName);
            } else if (regCheckType == AccountExtConstants.TYPE_EMAIL) {
                params.put("mail", mName);
            }
            // Still true for a code type other than TYPE_PHONE or TYPE_EMAIL, with no key added.
            result = true;
        }
        return result;
    }

    /**
     * Example: password "abc" and code "1234" add code=1234, _client=app and pwd=abc. If either
     * value is empty, it returns false with nothing added.
     */
    private boolean createForgetParmas(Map<String, String> params) {
        boolean result = false;
        if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mCheckCode)) {
            params.put("code", mCheckCode);
            params.put("_client", "app");
            params.put("pwd", mPassword);
            result = true;
        }
        return result;
    }

    /**
     * Needs all three values to be non-empty. The client marker goes into the same parameter map
     * twice, under _client and X-Client.
     */
    private boolean createParams(Map<String, String> params) {
        boolean result = false;
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mCheckCode)) {
            params.put("name", mName);
            params.put("password", mPassword);
            params.put("validCode", mCheckCode);
            params.put("_client", "app");
            params.put("X-Client", "app");
            result = true;
        }
        return result;
    }

    private void checkAccountType() {
    }

    @Override public void initData() {

    }
}
