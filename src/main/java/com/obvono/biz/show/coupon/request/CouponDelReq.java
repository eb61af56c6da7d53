/*
 * Deletes one coupon by id through a login-required HTTP POST and reports the outcome to a
 * listener. doCouponDel builds and sends the request with this object as callback, and
 * onDidCompleted hands the success flag and error message to the listener.
 */
package com.obvono.biz.show.coupon.request;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CouponDelReq implements ZZNetCallback {
    /**
     * Held weakly so a pending request does not keep the listener alive; if it has been collected,
     * the result is dropped.
     */
    private WeakReference<CouponDelResponse> mResponse;
    private ZZNet mCouponApi;

    public void setResponse(CouponDelResponse response) {
        mResponse = new WeakReference<>(response);
    }

    /**
     * 删除优惠券
     */
    public void doCouponDel(String id) {
        String url = BaseAPI.getHttpApiUrl("/me/delcoupon/", id);

        mCouponApi = new ZZNet.Builder().url(url)
                .requestType(ZZNetRequestType.HttpPost)
                .needLogin(true)
                .callback(this)
                .build();
        mCouponApi.sendRequest();
    }

    public interface CouponDelResponse {
        public void onCompleted(boolean success, String errMsg);
    }

    @Override
    public void onWillStart(ZZNet api) {

    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        // Only the request last built by doCouponDel is answered, because a second call replaces
        // mCouponApi and the earlier response no longer matches.
        if (mCouponApi == api) {
            if (mResponse != null) {
                final CouponDelResponse response1 = mResponse.get();
                if (response1 != null) {
                    // success is true only when errorType equals Success; errorMsg is passed on
                    // unchanged.
                    response1.onCompleted(response.errorType.equals(ZZNetErrorType.Success), response.errorMsg);
                }
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // Adds no parameters; the coupon id travels in the URL.
        return true;
    }


}
