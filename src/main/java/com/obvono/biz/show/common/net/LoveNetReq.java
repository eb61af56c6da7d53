/*
 * Sends a login-required POST that marks a banner's target as loved or no longer loved, depending
 * on the button's loved flag. It reports the outcome and the server error message to a weakly held
 * callback. doRequest picks the endpoint from the banner's ref type, and paramsForApi later adds
 * type and id fields for designer and item refs only.
 */
package com.obvono.biz.show.common.net;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoveNetReq implements ZZNetCallback {
    private ZZNet mStarApi;
    private Banner banner;
    private BannerButton bannerButton;
    private WeakReference<LoveResponse> mRefLoveResponse;

    public interface LoveResponse {
        void onCompleted(boolean isSuccess, String errorMsg);
    }

    /**
     * Banner and button must be non-null before doRequest, which reads both without a check.
     */
    public LoveNetReq(Banner banner, BannerButton button, LoveResponse loveResponse) {
        this.banner = banner;
        this.bannerButton = button;
        mRefLoveResponse = new WeakReference<>(loveResponse);
    }

    public void doRequest() {
        String url = null;
        String id = null;
        // Types 1 and 5 share the generic love endpoints with no path id. Type 25 uses the box
        // endpoints and passes the banner's ref id to getHttpApiUrl together with the path.
        switch (banner.getRefType()) {
            case 1:
            case 5:
                if (bannerButton.loved) {
                    url = "/love";
                } else {
                    url = "/love/nomore";
                }
                break;
            case 25:
                id = banner.getRefId();
                if (bannerButton.loved) {
                    url = "/box/love/";
                } else {
                    url = "/box/lovenomore/";
                }
                break;
        }

        // Any other ref type leaves url null, so the callback gets a failure with a null message
        // at once and no request is sent.
        if (url == null) {
            if (mRefLoveResponse != null) {
                LoveResponse loveResponse = mRefLoveResponse.get();
                if (loveResponse != null) {
                    loveResponse.onCompleted(false, null);
                }
            }
            return;
        }

        url = BaseAPI.getHttpApiUrl(url, id);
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
        // Replies to any request other than the latest one built here are ignored.
        if (mStarApi == request) {
            String errorMsg = response.errorMsg;
            LogUtils.d("errorMsg: " + errorMsg);
            ZZNetErrorType zzNetErrorType = response.errorType;
            if (mRefLoveResponse != null) {
                LoveResponse loveResponse = mRefLoveResponse.get();
                if (loveResponse != null) {
                    loveResponse.onCompleted(response.errorType == ZZNetErrorType.Success, errorMsg);
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("response: " + response.rawString);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet request, Map<String, String> params) {
        String refId = null;
        if (null != banner) {
            refId = banner.getRefId();
        }
        // A missing banner or an empty ref id returns false without adding any parameters.
        if (TextUtils.isEmpty(refId)) {
            return false;
        }
        // Type 25 adds no body fields; its id travels only in the URL built in doRequest.
        switch (banner.getRefType()) {
            case 1: // 设计师
                params.put("type", "designer");
                params.put("id", refId);
                break;
            case 5: // 商品
                params.put("type", "item");
                params.put("id", refId);
                break;
        }
        return true;
    }
}
