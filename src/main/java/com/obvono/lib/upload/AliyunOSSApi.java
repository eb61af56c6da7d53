/*
 * Uploads one prepared UploadFile straight to Alibaba Cloud OSS with the temporary STS credentials
 * it carries, and reports progress and the result to a weakly held callback. uploadFile builds a
 * fresh OSSClient and an asynchronous put request keyed by the file's md5 field, and registers
 * this object as both the progress and the completion listener. The SDK's success and failure
 * callbacks post message 1 or 0 to a Handler, whose handleMessage turns the message into
 * onUploadComplete. The uploadFile field is shared by all these callbacks, so a second uploadFile
 * call on the same instance changes which file later callbacks report.
 */
package com.obvono.lib.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obvono.lib.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class AliyunOSSApi implements OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private static final String DEFAULT_OSS_ENDPOINT = System.getProperty("obvono.api.base", "https://oss.aliyuncs.com");
    /**
     * The bucket is fixed; only the object key, taken from UploadFile.getMd5(), changes per
     * upload.
     */
    private static final String DEFAULT_BUCKET_NAME = "zz-imgs";
    private UploadFile uploadFile;
    //上传回调
    private WeakReference<ZZFileUploadCallback> weakCallback;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this object, so completion reaches the callback on that thread, while progress is passed on
     * from whatever thread the SDK calls it on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is posted only by onSuccess and 0 only by onFailure, so the flag maps
            // message codes back to success.
            onUploadComplete(msg.what == 1);
        }
    };


    public AliyunOSSApi(WeakReference<ZZFileUploadCallback> weakCallback) {
        this.weakCallback = weakCallback;
    }


    public void uploadFile(Context context, UploadFile uploadFile) {
        if (LogUtils.DEBUG) LogUtils.d("开始上传文件:", uploadFile.getSrcFilePath());
        this.uploadFile = uploadFile;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadFile.getAccessKeyId(), uploadFile.getAccessKeySecret(), uploadFile.getSecurityToken());
        OSS oss = new OSSClient(context.getApplicationContext(), DEFAULT_OSS_ENDPOINT, credentialProvider);
        // The object key is the md5 field, which ZZFileUploadApi fills with the file hash,
        // optionally prefixed by the OSS dir, and the body is the compressed target file, not the
        // source.
        PutObjectRequest put = new PutObjectRequest(DEFAULT_BUCKET_NAME, uploadFile.getMd5(), uploadFile.getTargetFilePath());
        //设置上传进度回调
        put.setProgressCallback(this);
        oss.asyncPutObject(put, this);
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        double value;
        // With a zero total, the double division would give NaN or Infinity, so the guard keeps
        // progress at 0. Otherwise, for example, 512 of 2048 bytes gives 0.25.
        if (totalSize == 0) {
            value = 0;
        } else {
            value = currentSize * 1.0 / totalSize;
        }
        if (LogUtils.DEBUG) LogUtils.d("value===", String.valueOf(value));
        if (null != weakCallback) {
            ZZFileUploadCallback callback = weakCallback.get();
            if (null != callback) {
                callback.onFileUploadProgress(uploadFile, (float) value);
            }
        }
    }

    //上传成功的回调
    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        //上传成功
        ZZFileUploadApi.uploadSuccessDeleteTargetFile(uploadFile);
        // The target file is deleted, if the file asks for that, before the completion message is
        // posted, so the callback sees the file state after cleanup.
        handler.sendEmptyMessage(1);
    }

    //上传失败的回调
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // 请求异常
        if (clientException != null) {
            // Client errors such as network failures are always printed, while the service error
            // details below are logged only in debug builds.
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            if (LogUtils.DEBUG) {
                LogUtils.e("ErrorCode", serviceException.getErrorCode());
                LogUtils.e("RequestId", serviceException.getRequestId());
                LogUtils.e("HostId", serviceException.getHostId());
                LogUtils.e("RawMessage", serviceException.getRawMessage());
            }
        }
        handler.sendEmptyMessage(0);
    }

    private void onUploadComplete(boolean success) {
        // The success flag is set here and not in the SDK callbacks, so getOSSFileName() returns
        // the key only once the callback is about to run.
        uploadFile.setSuccess(success);
        if (LogUtils.DEBUG) LogUtils.d("上传文件完毕:", uploadFile.toString());
        if (null != weakCallback) {
            ZZFileUploadCallback callback = weakCallback.get();
            if (null != callback) {
                callback.onFileUploadComplete(uploadFile);
            }
        }
    }
}
