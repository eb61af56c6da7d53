/*
 * Asks the server, with one HTTPS GET to "/checkIsValid", whether a value is valid, and reports a
 * success flag plus the server's message to a listener. Call setResponse, then onCheck. onCheck
 * stores the value and type and sends the request. paramsForApi later copies them into "type" and
 * "data", and returns false with no params when the value is empty. Only the request built by the
 * latest onCheck is answered.
 */
package com.obvono.biz.account.pwdreset;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CheckPhoneOrCodeApi implements ZZNetCallback {

    private WeakReference<CheckPhoneOrCodeResponse> mResponse;
    private ZZNet mCheckApi;
    private String mData;
    private int mType;

    public CheckPhoneOrCodeApi setResponse(CheckPhoneOrCodeResponse response) {
        // Held weakly so a pending check does not keep the listener alive. If the listener has
        // been collected, onDidCompleted drops the result.
        mResponse = new WeakReference<>(response);
        return this;
    }

    public void onCheck(String data, int type) {
        mData = data;
        mType = type;
        String url = BaseAPI.getHttpApiUrl("/checkIsValid");
        mCheckApi = new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpsGet).callback(this).build();
        mCheckApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
        if (mCheckApi == zzNet && mResponse != null) {
            CheckPhoneOrCodeResponse response = mResponse.get();
            if (response != null) {
                boolean suc = zzNetResponse.errorType.equals(ZZNetErrorType.Success);
                response.onCheckCompleted(suc, zzNetResponse.errorMsg);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
        boolean shouldSend = false;
        if (!TextUtils.isEmpty(mData)) {
            shouldSend = true;
            params.put("type", mType + "");
            params.put("data", mData);
        }
        return shouldSend;
    }


    public interface CheckPhoneOrCodeResponse {

        void onCheckCompleted(boolean suc, String msg);

    }
}
