/*
 * Fetches share content for the about page with a GET request and hands it to a GetShareCallback.
 * The callback also gets a MeUnread built from the content's coupon flag and slogan. sendReq
 * builds the request with this object as its ZZNetCallback, and onDidCompleted parses the response
 * and delivers the result.
 */
package com.obvono.android.usercenter;

import com.alibaba.fastjson.JSON;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.android.usercenter.common.entity.MeUnread;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ZZAccountGetShareReq implements ZZNetCallback {

    /**
     * Held weakly so a pending request does not keep the callback's owner alive; once it is
     * collected the parsed result is dropped.
     */
    private WeakReference<GetShareCallback> mShareCallbackWeak;
    /**
     * Keeps the request built by sendReq; calling sendReq again replaces it.
     */
    private ZZNet mZzNet;

    public ZZAccountGetShareReq(GetShareCallback callback) {
        this.mShareCallbackWeak = new WeakReference<>(callback);
    }

    public void sendReq() {
        String httpApiUrl = BaseAPI.getHttpApiUrl("/app/aboutzaozuo");
        mZzNet = new ZZNet.Builder().url(httpApiUrl)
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

    @Override
    public void onDidCompleted(ZZNet net, ZZNetResponse response) {
        if (LogUtils.DEBUG) {
            LogUtils.i("fetchAboutShareData:" + response.rawString);
        }

        boolean isSuccess = (response.errorType == ZZNetErrorType.Success);
        if (isSuccess && StringUtils.isNotEmpty(response.rawString) && isSuccess) {
            ShareContentWrapper shareContentWrapper = null;
            try {
                // A missing data field leaves the wrapper null and the next field read throws,
                // which the catch swallows. So after a parse failure or a non-success response the
                // callback is not called.
                shareContentWrapper = JSON.parseObject(response.rawString).getObject("data", ShareContentWrapper.class);
                boolean canGetAppShareCoupon = shareContentWrapper.canGetAppShareCoupon;
                String getAppSharCouponSlogan = shareContentWrapper.getAppSharCouponSlogan;
                MeUnread meUnread = new MeUnread(canGetAppShareCoupon, getAppSharCouponSlogan);
                if (mShareCallbackWeak != null) {
                    GetShareCallback shareCallback = mShareCallbackWeak.get();
                    if (shareCallback != null) {
                        shareCallback.onCallbackData(meUnread, shareContentWrapper);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface GetShareCallback {
        void onCallbackData(MeUnread meUnread, ShareContentWrapper shareContentWrapper);
    }
}
