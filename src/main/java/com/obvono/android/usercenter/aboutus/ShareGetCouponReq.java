package com.obvono.android.usercenter.aboutus;

import com.alibaba.fastjson.JSON;
import com.obvono.android.constants.MainAppApi;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.entity.Coupon;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 分享成功返回优惠券: after the app was shared, asks the server for the share coupon
 * (GET /app/shareAppGetCoupon) and hands it, or null, to the caller.
 */
public class ShareGetCouponReq implements ZZNetCallback {

    private WeakReference<ShareGetResp> mRespWeak;
    private ZZNet mZzNet;

    public ShareGetCouponReq(ShareGetResp resp) {
        this.mRespWeak = new WeakReference<>(resp);
    }

    public void getCoupon() {
        mZzNet = new ZZNet.Builder().url(BaseAPI.getHttpApiUrl(MainAppApi.SHARE_COMPLETE_GET_COUPON))
                .requestType(ZZNetRequestType.HttpGet)
                .callback(this).build();
        mZzNet.sendRequest();
    }

    @Override
    public void onWillStart(ZZNet net) {
    }

    @Override
    public boolean paramsForApi(ZZNet net, Map<String, String> params) {
        return true;
    }

    /**
     * The caller always hears back: with the coupon of "data", or with null when the request
     * failed or the answer holds no coupon.
     */
    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        Coupon coupon = null;
        if (response.errorType == ZZNetErrorType.Success && StringUtils.isNotEmpty(response.rawString)) {
            try {
                coupon = JSON.parseObject(response.rawString).getObject("data", Coupon.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ShareGetResp resp = mRespWeak.get();
        if (resp != null) {
            resp.onGetCouponCompleted(coupon);
        }
    }

    public interface ShareGetResp {
        void onGetCouponCompleted(Coupon coupon);
    }
}
