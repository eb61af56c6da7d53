/*
 * Sends the two POST requests behind the password-reset screen, one to request a code and one to
 * reset the password, and turns their responses into view callbacks. Each request method first
 * stores its inputs and URL in fields. When ZZNet asks for parameters, paramsForApi reads those
 * fields back and matches the request by URL. onDidCompleted uses the same URL comparison to pick
 * the callback. Because mZZNet is replaced on every send, a response is handled only if it belongs
 * to the latest request.
 */
package com.obvono.biz.account.pwdsetv2;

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
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class PwdSetV2Presenter extends ZZBasePresenter<PwdSetV2Contact.View> implements PwdSetV2Contact.Presenter, ZZNetCallback {

    /**
     * Latest request. onDidCompleted ignores responses whose net is not this one.
     */
    private ZZNet mZZNet;
    /**
     * The reset URL and the send URL are stored so paramsForApi and onDidCompleted can tell the
     * two requests apart by comparing net.getUrl(). Each stays null until its request is first
     * made.
     */
    private String mPwdSet;
    private String mSendUrl;
    private String mName;
    private String mCheckCode;
    private String mPassword;


    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCodeLogin(String name, String checkCode, String password) {
        mName = name;
        mCheckCode = checkCode;
        mPassword = password;
        mPwdSet = BaseAPI.getAccountHttpsApiUrl("/modifyPwdByCode");
        this.onSend(mPwdSet, true);
    }

    @Override
    public void oSendCheck(String name) {
        mName = name;
        // The same isPhone test in paramsForApi picks the matching "mobile" or "mail" parameter
        // for this endpoint.
        if (TextUtils.isPhone(mName)) {
            mSendUrl = BaseAPI.getHttpApiUrl("/user/getvalid");
        } else {
            mSendUrl = BaseAPI.getHttpApiUrl("/user/sendmail");
        }
        this.onSend(mSendUrl, true);

    }

    private void onSend(String url, boolean loading) {
        mZZNet = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .build();
        mZZNet.sendRequest();
        // The loading indicator shown here is dismissed at the end of onDidCompleted for the
        // matching response.
        if (loading) {
            showLoading();
        }
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (net == mZZNet && response != null) {
            boolean succ = (response.errorType == ZZNetErrorType.Success);
            if (succ) {
                // For either request, a successful body is passed on to update the stored login
                // info.
                AccountUtils.parseAndUpdateLoginInfo(response.rawString);
            }
            final String rawString = response.rawString;
            final String msg = response.errorMsg;

            // The view is held weakly and may be gone. In that case the callbacks are skipped, but
            // loading is still dismissed below.
            PwdSetV2Contact.View view = getWeakView().get();
            int type = 0;
            String url = net.getUrl();
            // A null result, or a body that is not JSON, leaves type at 0.
            JSONObject resultJson = null;
            try {
                resultJson = JSONObject.parseObject(rawString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (url.equals(mPwdSet)) {
                String tips;
                // A server message takes precedence; otherwise a local success or failure string
                // is chosen. The -1 type marks a reset result.
                if (StringUtils.isEmpty(msg)) {
                    if (!succ) {    //设置失败
                        tips = ProxyFactory.getContext().getString(R.string.biz_account_v2_pwd_set_failed);
                    } else {
                        tips = ProxyFactory.getContext().getString(R.string.biz_account_v2_pwd_set_succ);
                    }
                } else {
                    tips = msg;
                }

                if (view != null) {
                    view.onLoginSuccCallback(tips, succ, -1);
                }
            } else if (url.equals(mSendUrl)) {
                // Example: a failed send whose body is {"type":1} yields type 1, and the view
                // starts a countdown anyway.
                if (resultJson != null && resultJson.containsKey("type")) { //  type  1 ：在重试的状态

                    type = resultJson.getIntValue("type");
                }
                String tips;
                if (StringUtils.isEmpty(msg)) {
                    if (succ) {    //发送成功
                        tips = ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_succ);
                    } else {
                        tips = ProxyFactory.getContext().getString(R.string.biz_account_send_check_code_failed);
                    }
                } else {
                    tips = msg;
                }

                if (view != null) {
                    view.onSendCodeCallback(tips, succ, type);
                }
                // Records the account of the last completed send, whether it succeeded or failed.
                CountTimerHelper.phone = mName;
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("rawString: " + rawString);
            }
            dismissLoading();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        String url = net.getUrl();
        if (url.equals(mPwdSet)) {
            if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mCheckCode) || TextUtils.isEmpty(mPassword)) {
                return false;
            }
            params.put("mobile", mName);
            params.put("code", mCheckCode);
            params.put("password", mPassword);
            return true;
        } else if (url.equals(mSendUrl)) {

            if (TextUtils.isPhone(mName)) {
                params.put("mobile", mName);
            } else {
                params.put("mail", mName);
            }
            return true;
        }
        return false;
    }

}
