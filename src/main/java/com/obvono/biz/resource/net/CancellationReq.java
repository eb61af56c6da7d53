/*
 * Sends the account cancellation request and reports the result to a weakly held listener.
 * cancellation stores the device token and starts a logged-in GET to the cancel endpoint. The
 * network layer then calls paramsForApi to add the token and onDidCompleted with the response.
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

public class CancellationReq implements ZZNetCallback {
    /**
     * Held weakly, so a pending request does not keep the listener alive; if it has been
     * collected, the result is dropped.
     */
    private WeakReference<CancellationResp> mRefCancellationResp;
    private ZZNet mZZNet;
    private String mDeviceToken;

    public CancellationReq(CancellationResp cancellationResp) {
        mRefCancellationResp = new WeakReference<CancellationResp>(cancellationResp);
    }

    public void cancellation(String deviceToken) {
        // The token is stored and sent as the deviceToken parameter.
        mDeviceToken = deviceToken;
        String api = BaseAPI.getHttpApiUrl("/cancel");
        mZZNet = new ZZNet.Builder().url(api).requestType(ZZNetRequestType.HttpGet).callback(this).needLogin(true).build();
        mZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet request) {
    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        // Each cancellation call replaces mZZNet, so a response for an older request is ignored.
        if (request == null || request != mZZNet) return;
        boolean isSuccessful = response.errorType == ZZNetErrorType.Success;
        // Success needs both a Success error type and a non-empty body.
        isSuccessful = isSuccessful && !TextUtils.isEmpty(response.rawString);

        if (mRefCancellationResp != null) {
            CancellationResp cancellationResp = mRefCancellationResp.get();
            if (cancellationResp != null) {
                cancellationResp.onCancellationCompleted(isSuccessful, response.errorMsg);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> map) {
        // With a null or empty token, nothing is added and the method returns false.
        if (!TextUtils.isEmpty(mDeviceToken)) {
            map.put("deviceToken", mDeviceToken);
            return true;
        }
        return false;
    }

    public interface CancellationResp {
        void onCancellationCompleted(boolean isSuccess, String resp);
    }
}
