/*
 * Sends the same bind request as the presenter but without a view, reporting through a
 * WechatThirdBindCallback instead. onBindAccount stores name, password, verification code and tag,
 * then posts to the bind endpoint with this object as network callback; paramsForApi turns those
 * fields into request parameters, with password and code each optional. onDidCompleted updates the
 * stored login info when the request succeeds with a body, then passes the server message and
 * success flag to the current callback.
 */
package com.obvono.biz.account.bindthird;

import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

public class WechatThirdBindApi implements ZZNetCallback {
    private String mName;
    private String mPassword;
    private String mCode;
    private String mTag;
    private String url;

    private ZZNet mBindZZNet;
    private WechatThirdBindCallback mBindCallback;

    /**
     * The callback may be null; setBindCallback can replace it, and onDidCompleted skips
     * notification while it is null.
     */
    public WechatThirdBindApi(WechatThirdBindCallback bindCallback) {
        mBindCallback = bindCallback;
    }

    /**
     * 绑定已有账号
     */

    public void onBindAccount(String name, String password, String code, String tag) {
        this.mName = name;
        this.mPassword = password;
        this.mCode = code;
        this.mTag = tag;

        url = BaseAPI.getHttpApiUrl("/3login/wxbind");
        mBindZZNet = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).callback(this).build();
        mBindZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Name and tag are required; pwd and code are added only when non-empty, e.g. name
        // "13800000000", empty password, code "1234", tag "t" yields name, code and tag.
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mTag)) { // 忽略mPassword， 发验证码登录的情况下为空
            params.put("name", mName);
            if (!TextUtils.isEmpty(mPassword)) {
                params.put("pwd", mPassword);
            }

            if (!TextUtils.isEmpty(mCode)) {
                params.put("code", mCode);
            }
            params.put("tag", mTag);

            return true;
        }

        return false;
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        final String rawString = response.rawString;
        // A later onBindAccount replaces mBindZZNet, so responses from earlier requests are
        // ignored.
        if (net == mBindZZNet) {
            boolean requestSucceed = response.errorType == ZZNetErrorType.Success ? true : false;

            if (requestSucceed && !TextUtils.isEmpty(rawString)) {
                AccountUtils.parseAndUpdateLoginInfo(rawString);
            }

            if (mBindCallback != null) {
                mBindCallback.onBindCallback(response.errorMsg, requestSucceed);
            }
        }
    }

    /**
     * The callback field is read only when a response arrives, so replacing it redirects any
     * pending result to the new listener.
     */
    public void setBindCallback(WechatThirdBindCallback bindCallback) {
        mBindCallback = bindCallback;
    }

    /**
     * Receives the server error message and whether errorType was Success.
     */
    public interface WechatThirdBindCallback {
        void onBindCallback(String meg, boolean isSucceed);
    }
}
