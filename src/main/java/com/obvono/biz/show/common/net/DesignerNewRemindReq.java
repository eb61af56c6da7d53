/*
 * Sends a login-required POST that opens or closes a design reminder, choosing the endpoint from
 * the flag given at construction, and reports success to a weakly held callback. Callers chain
 * setNewId before doRequest, because paramsForApi sends that id as designId when the network layer
 * asks for parameters.
 */
package com.obvono.biz.show.common.net;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 提醒请求
 */

public class DesignerNewRemindReq implements ZZNetCallback {
    private ZZNet mStarApi;
    private String mNewId;
    /**
     * Held weakly so a pending request does not keep the caller alive; once the caller is
     * collected, the result is dropped.
     */
    private WeakReference<RemindResponse> mRefLoveResponse;
    private boolean mLoved;

    public DesignerNewRemindReq(boolean isLoved, RemindResponse loveResponse) {
        mLoved = isLoved;
        mRefLoveResponse = new WeakReference<>(loveResponse);
    }

    public DesignerNewRemindReq setNewId(String id) {
        mNewId = id;
        return this;
    }

    public interface RemindResponse {
        void onCompleted(boolean success);
    }

    public void doRequest() {
        // An empty id is only logged; the request is still built and sent.
        if (TextUtils.isEmpty(mNewId)) {
            LogUtils.d("please set \"mNewId\" ");
        }
        String url = null;
        if (mLoved) {
            url = "/designer/design/open";
        } else {
            url = "/designer/design/unopen";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = BaseAPI.getHttpApiUrl(url);
        mStarApi = new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        mStarApi.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet request) {

    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        // Only the request this instance built last is handled, because each doRequest replaces
        // the field; a reply to an older request is ignored.
        if (mStarApi == request) {
            if (mRefLoveResponse != null) {
                RemindResponse remindResponse = mRefLoveResponse.get();
                if (remindResponse != null) {
                    // Success means the network layer reported ZZNetErrorType.Success; any other
                    // type reports false.
                    remindResponse.onCompleted(response.errorType == ZZNetErrorType.Success);
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("response: " + response.rawString);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        params.put("designId", mNewId);
        return true;
    }
}
