/*
 * Asks the server whether a presell item can be paid, using a login-required POST with the item id
 * in the path. It passes the parsed payStatus and a message to a weakly held callback. Call
 * recycle when the owner goes away, to cancel and release the pending request.
 */
package com.obvono.biz.show.common.net;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PresellCanReq implements ZZNetCallback {
    private ZZNet mZZNet;
    private WeakReference<PresellCanResp> mWechatApiResp;
    private String mItemId;

    public PresellCanReq(PresellCanResp resp) {
        mWechatApiResp = new WeakReference<>(resp);
    }

    public void doCan(String itemId) {
        mItemId = itemId;
        // The id is formatted into the path as given; a null id becomes the text null.
        mZZNet = new ZZNet.Builder()
                .url(BaseAPI.getHttpApiUrl(String.format("/app/presell/%s/paystatus", mItemId)))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .needLogin(true)
                .build();
        mZZNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet request) {

    }

    @Override
    public void onDidCompleted(ZZNet request, ZZNetResponse response) {
        if (request != null && request == mZZNet) {
            if (mWechatApiResp != null) {
                // Defaults to false, so a missing body, a missing data object or a parse error all
                // report that the item cannot be paid.
                boolean status = false;
                try {
                    if (response.rawString != null) {
                        JSONObject jsonObject = JSONObject.parseObject(response.rawString);
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                status = data.getBooleanValue("payStatus");
                                // A message from the network layer wins, and data.msg fills it
                                // only when it is empty. Example: with no error message and data
                                // {payStatus:true, msg:ok}, the callback gets true and ok.
                                if (StringUtils.isEmpty(response.errorMsg)) {
                                    response.errorMsg = data.getString("msg");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PresellCanResp presellCanResp = mWechatApiResp.get();
                if (presellCanResp != null) {
                    presellCanResp.onCanResp(status, response.errorMsg);
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("rawString: " + response.rawString);
            }
        }
    }

    /**
     * Does nothing when doCan was never called.
     */
    public void recycle() {
        if (mZZNet != null) {
            mZZNet.cancelRequest();
            mZZNet.recycle();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        return true;
    }

    public interface PresellCanResp {
        void onCanResp(boolean status, String errorMsg);
    }
}
