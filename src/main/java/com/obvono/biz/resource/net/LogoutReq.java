/*
 * Sends the logout request and reports the result to a weakly held listener. logout stores the
 * device token and starts a logged-in GET to the logout endpoint. The network layer then calls
 * paramsForApi to add the token and onDidCompleted with the response.
 */
package com.obvono.biz.resource.net;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LogoutReq implements ZZNetCallback {
    /**
     * Weak reference: a collected listener silently gets no result.
     */
    private WeakReference<LogoutResp> mRefLogoutResp;
    private ZZNet mZZNet;
    private String mDeviceToken;

    public LogoutReq(LogoutResp logoutResp) {
        mRefLogoutResp = new WeakReference<LogoutResp>(logoutResp);
    }

    public void logout(String deviceToken) {
        // The token is stored and sent as the deviceToken parameter.
        mDeviceToken = deviceToken;
        String api = BaseAPI.getHttpApiUrl("/logout");
        mZZNet = new ZZNet.Builder().url(api).requestType(ZZNetRequestType.HttpGet).callback(this).needLogin(true).build();
        mZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet request) {
    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        // Only the latest request's response is handled, since each logout call replaces mZZNet.
        if (request == null || request != mZZNet) return;
        boolean isSuccessful = response.errorType == ZZNetErrorType.Success;
        // An empty body counts as failure even when the error type is Success.
        isSuccessful = isSuccessful && !TextUtils.isEmpty(response.rawString);

        if (mRefLogoutResp != null) {
            LogoutResp logoutResp = mRefLogoutResp.get();
            if (logoutResp != null) {
                logoutResp.onLogoutCompleted(isSuccessful, response.errorMsg);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> map) {
        // A null or empty token adds no parameter and returns false.
        if (!TextUtils.isEmpty(mDeviceToken)) {
            map.put("deviceToken", mDeviceToken);
            return true;
        }
        return false;
    }

    public interface LogoutResp {
        void onLogoutCompleted(boolean isSuccess, String resp);
    }
}
