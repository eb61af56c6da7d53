/*
 * Fetches express delivery times with an HTTPS GET. getTime encodes the given list into dataParams
 * and starts a request with this object as its callback. paramsForApi then supplies that string as
 * the "data" parameter. onDidCompleted parses the reply into a JSONObject and hands it, with a
 * success flag, to the weakly held DeliveryTimeResp.
 */
package com.obvono.biz.order.buyconfirm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class DeliveryTimeReq implements ZZNetCallback {

    /**
     * Held weakly so a pending request does not keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    private WeakReference<DeliveryTimeResp> mRefDeliveryTimeResp;
    private ZZNet mZZNet;
    /**
     * Set by getTime and read later by paramsForApi, so getTime must run before the request asks
     * for its parameters.
     */
    private String dataParams;

    public DeliveryTimeReq(DeliveryTimeResp deliveryTimeResp) {
        this.mRefDeliveryTimeResp = new WeakReference<DeliveryTimeResp>(deliveryTimeResp);
    }

    public void getTime(List<DeliveryTime> datas) {
        String api = BaseAPI.getHttpApiUrl("/v1/getExpressTime");
        dataParams = DeliveryTime.buildTimeParams(datas);
        mZZNet = (new ZZNet.Builder()).url(api)//
                .requestType(ZZNetRequestType.HttpsGet)//
                .callback(this)//
                .build();
        mZZNet.sendRequest();
    }

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        // Only the latest request counts: a reply from an earlier ZZNet, replaced by a later
        // getTime call, fails this identity check and is ignored.
        if (net != null && net == mZZNet) {
            String json = response.rawString;
            // Success needs both a Success error type and a non-empty body; the body is parsed
            // either way.
            boolean success = response.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(json);

            JSONObject jsonObject = null;
            // A parse failure is only printed and leaves jsonObject null, so the listener can
            // receive success true with a null json.
            try {
                JSONObject access = JSON.parseObject(json);
                if (access != null) {
                    jsonObject = access;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mRefDeliveryTimeResp != null) {
                DeliveryTimeResp deliveryTimeResp = mRefDeliveryTimeResp.get();
                if (deliveryTimeResp != null) {
                    deliveryTimeResp.onTimeCompleted(success, jsonObject);
                }
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        // Adds nothing and returns false when no data string was built; otherwise the encoded list
        // goes in under the key "data".
        if (!TextUtils.isEmpty(dataParams)) {
            params.put("data", dataParams);
            return true;
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    public static interface DeliveryTimeResp {
        void onTimeCompleted(boolean success, JSONObject json);
    }
}
