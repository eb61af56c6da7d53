/*
 * Records an uploaded share image with the server. doPost stores the box id, file name, size and
 * platform in fields, then sends a logged-in GET. The request parameters come from paramsForApi,
 * which reads those fields. onDidCompleted reports the outcome to a weakly held callback. That
 * callback must be set through setResponse before the result arrives, or nothing is reported.
 */
package com.obvono.android.lib_share.utils;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * ・描述：ui 上传分享图片
 */
public class UploadAliOssFileToServerReq implements ZZNetCallback {
    private WeakReference<UploadCallback> mResponse;
    private ZZNet mUploadApi;
    private static final String API_HOST = System.getProperty("obvono.api.base", "https://api.shop.example");
    private static final String SAVE_BOX_USER_SHARE_IMG = "/box/app/saveBoxUserShareImg";

    private long mBoxId;
    private String mOssFileName;
    private int mUserShareImgWidth;
    private int mUserShareImgHeight;
    private String mPlatformName;

    public interface UploadCallback {
        /**
         * @param isSuccess    是否成功
         * @param desc         描述
         * @param platformName 分享平台名
         * @param aliOssURL    阿里OSS图片地址
         */
        void onCompleted(boolean isSuccess, String desc, String platformName, String aliOssURL);
    }

    public void setResponse(UploadCallback response) {
        mResponse = new WeakReference<>(response);
    }

    /**
     * The fields are set before sendRequest because paramsForApi reads them rather than taking
     * arguments.
     */
    public void doPost(final long boxId, String ossFileName, int width, int height, String platformName) {

        this.mBoxId = boxId;
        this.mOssFileName = ossFileName;
        this.mUserShareImgWidth = width;
        this.mUserShareImgHeight = height;
        this.mPlatformName = platformName;

        ZZNet.Builder builder = new ZZNet.Builder();
        builder.url(API_HOST + SAVE_BOX_USER_SHARE_IMG);
        builder.requestType(ZZNetRequestType.HttpGet);
        builder.needLogin(true);
        builder.callback(this);
        mUploadApi = builder.build();
        mUploadApi.sendRequest();

    }

    @Override
    public void onWillStart(ZZNet apiReq) {
    }

    @Override
    public boolean paramsForApi(ZZNet apiReq, Map<String, String> params) {
        // Numbers are sent as decimal strings; the platform name is not sent, only handed back in
        // the callback.
        params.put("boxId", mBoxId + "");
        params.put("userShareImg", mOssFileName);
        params.put("userShareImgWidth", mUserShareImgWidth + "");
        params.put("userShareImgHeight", mUserShareImgHeight + "");
        return true;
    }

    @Override
    public void onDidCompleted(final ZZNet apiReq, final ZZNetResponse response) {
        LogUtils.d("");
        // Results from any other ZZNet instance are ignored, so only the request built by the
        // latest doPost is reported.
        if (mUploadApi == apiReq) {
            if (mResponse != null) {
                ZZNetErrorType errType = response.errorType;
                String errMsg = response.errorMsg;
                // Only the Success error type counts as success, and errorMsg is passed as the
                // description either way.
                boolean isSuccess = errType == ZZNetErrorType.Success;
                if (mResponse != null) {
                    UploadCallback ui = mResponse.get();
                    if (ui != null) {
                        // The OSS file name is what the callback receives as its aliOssURL
                        // argument.
                        ui.onCompleted(isSuccess, errMsg, mPlatformName, mOssFileName);
                    }
                }
            }
        }
    }
}
