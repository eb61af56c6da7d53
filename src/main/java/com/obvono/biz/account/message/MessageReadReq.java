/*
 * Sends one POST to /messages/read for a message id, with login required, and reports success to a
 * listener held only weakly, so a pending request does not keep the fragment alive.
 * setLoveResponse must be called before setRead for the result to be delivered.
 */
package com.obvono.biz.account.message;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * description：消息已读标记
 */

public class MessageReadReq implements ZZNetCallback {
    private ZZNet mReadApi;
    private WeakReference<MsgReadResponse> mRefMessageResponse;
    private String msgId;

    public void setLoveResponse(MsgReadResponse response) {
        mRefMessageResponse = new WeakReference<>(response);
    }

    public void setRead(String msgId) {
        this.msgId = msgId;

        final String msgRead = "/messages/read";
        final String url = BaseAPI.getHttpApiUrl(msgRead);
        mReadApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        mReadApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {

    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Only the request made by the latest setRead is reported, since each call replaces
        // mReadApi; success means errorType is Success.
        if (mReadApi == net) {
            if (mRefMessageResponse != null) {
                MsgReadResponse response1 = mRefMessageResponse.get();
                if (response1 != null) {
                    response1.onCompleted(response.errorType == ZZNetErrorType.Success);
                }
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // The id goes in as parameter "msg"; with an empty id no parameter is added and false is
        // returned.
        if (!TextUtils.isEmpty(msgId)) {
            params.put("msg", msgId);
            return true;
        }
        return false;
    }

    public interface MsgReadResponse {
        void onCompleted(boolean isSuccess);
    }
}
