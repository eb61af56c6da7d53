/*
 * Requests a verification code for a phone number or an email address. The caller sets the account
 * type with setAccountType, then calls onSendCheck, which picks the path by type and sends a
 * login-required GET. paramsForApi supplies the user value under a key that depends on the same
 * type. onDidCompleted turns the response into a success flag and message for the listener, which
 * is held only weakly.
 */
package com.obvono.biz.account.common.net;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GetCheckReq implements ZZNetCallback, AccountInnerConstants.Type<GetCheckReq> {

    public interface GetCheckResponse {
        public void onCheckCompleted(boolean success, String errorMsg);
    }

    /**
     * Weak, so this request does not keep the listener alive; if the listener has been collected,
     * the result is dropped.
     */
    private WeakReference<GetCheckResponse> mCheckResp;
    private ZZNet mCheckApi;
    private String mType;
    private String mUser;

    public GetCheckReq(GetCheckResponse resp) {
        this.mCheckResp = new WeakReference<GetCheckResponse>(resp);
    }

    @Override
    public GetCheckReq setAccountType(String type) {
        this.mType = type;
        return this;
    }

    /**
     * 获取手机验证码或者邮箱验证码
     */
    public void onSendCheck(String user) {
        this.mUser = user;
        String checkUrlPath = null;
        // mType is dereferenced here and in paramsForApi, so setAccountType must be called before
        // onSendCheck.
        AccountInnerConstants.checkAccountType(mType);
        if (mType.equals("phone")) {
            checkUrlPath = "/user/getmobilevalid";
        } else if (mType.equals("email")) {
            checkUrlPath = "/user/getemailvalid";
        }
        checkUrlPath = BaseAPI.getHttpApiUrl(checkUrlPath);

        mCheckApi = new ZZNet.Builder().url(checkUrlPath).requestType(ZZNetRequestType.HttpGet)
                .needLogin(true)
                .callback(this).build();
        mCheckApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        // Only the request built by the latest onSendCheck is handled; a callback for any other
        // ZZNet object is ignored.
        if (mCheckApi == zzNet) {
            if (mCheckResp != null) {
                GetCheckResponse resp = mCheckResp.get();
                if (resp != null) {
                    String errorMsg = zzNetResponse.errorMsg;
                    // Success depends only on errorType being Success; the raw body is not
                    // inspected.
                    final boolean success = (zzNetResponse.errorType == ZZNetErrorType.Success);
                    // Without a server message, fall back to the resource text.
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = ResUtils.getString(ProxyFactory.getContext(),
                                success ? R.string.biz_account_send_check_code_succ : R.string.biz_account_send_check_code_failed);

                    resp.onCheckCompleted(success, errorMsg);
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("response: " + zzNetResponse.rawString);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        AccountInnerConstants.checkAccountType(mType);
        // Any type other than "phone" uses the "mail" key: with type "email" and user value u, the
        // request carries mail=u.
        params.put(mType.equals("phone") ? "mobile" : "mail", mUser);
        return true;
    }

}
