package com.obvono.lib.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.task.PriorityAsyncTask;
import com.obvono.lib.utils.encry.MD5Utils;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

//文件上传接口
public class ZZFileUploadApi implements ZZNetCallback {

    private WeakReference<ZZFileUploadCallback> weakCallback;//回调
    /**
     * The token endpoint is built from the "obvono.api.base" system property, with a fixed base as
     * fallback.
     */
    private final static String API_ALIYUNOSS_GET_TOKEN = System.getProperty("obvono.api.base", "https://api.shop.example") + "/appuploadinfo";
    private Context context;

    private ZZNet getAliyunOSSTokenApi;//获得阿里云OSS Token, 用于直传
    private AliyunOSSApi aliyunOSSApi;//阿里云OSS直传, 调用阿里云OSS SDK 上传文件
    private ObvonoOSSApi obvonoOSSApi;//阿里云OSS中转, 调用应用服务器上传流接口上传文件

    private UploadFile uploadFile;//上传文件实体


    /**
     * With an empty source path the caller's callback is invoked directly and no request is made.
     * Otherwise only the application context is kept, and the callback is held weakly, so results
     * are dropped if the caller releases it.
     */
    public void upload(Context context, final UploadFile uploadFile, ZZFileUploadCallback callback) {
        if (TextUtils.isEmpty(uploadFile.getSrcFilePath())) {
            LogUtils.w("srcFilePath为空");
            callback.onFileUploadComplete(uploadFile);
            return;
        }
        this.context = context.getApplicationContext();
        this.uploadFile = uploadFile;
        this.weakCallback = new WeakReference<>(callback);

        getAliyunOSSToken();
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // Only the token request gets its answer from here, which is whether the source path is
        // non-empty. Any other ZZNet instance gets false.
        if (getAliyunOSSTokenApi != null && getAliyunOSSTokenApi == api)
            return paramsForGetAliyunOSSTokenApi();
        return false;
    }

    @Override
    public void onWillStart(ZZNet api) {

    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse result) {
        // Responses from any ZZNet other than the token request are ignored.
        if (getAliyunOSSTokenApi != null && getAliyunOSSTokenApi == api)
            onDidCompletedForGetAliyunOSSTokenApi(result);
    }

    //第一步:向应用服务器请求阿里云OSS Token
    private void getAliyunOSSToken() {
        getAliyunOSSTokenApi = new ZZNet.Builder().url(API_ALIYUNOSS_GET_TOKEN).
                requestType(ZZNetRequestType.HttpGet).callback(this).needLogin(true).build();
        getAliyunOSSTokenApi.sendRequest();
    }

    //第一步:向应用服务器请求阿里云OSS Token
    private boolean paramsForGetAliyunOSSTokenApi() {
        return !TextUtils.isEmpty(uploadFile.getSrcFilePath());
    }

    //第一步:向应用服务器请求阿里云OSS Token
    private void onDidCompletedForGetAliyunOSSTokenApi(ZZNetResponse result) {
        // Success depends only on the response, not on the fields being present. Missing
        // credentials are caught later by isUseAliyunOSS() in onPostExecute.
        boolean success = result.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(result.rawString);
        //成功获得阿里云OSSToken
        if (success) {
            JSONObject data = JSON.parseObject(result.rawString);
            if (null != data) {
                JSONObject dataJson = data.getJSONObject("data");
                if (null != dataJson) {
                    uploadFile.setAccessKeyId(dataJson.getString("accessKeyId"));
                    uploadFile.setAccessKeySecret(dataJson.getString("accessKeySecret"));
                    uploadFile.setSecurityToken(dataJson.getString("securityToken"));
                    // dir becomes the prefix of the object key in compressAndMd5File.
                    uploadFile.setDir(dataJson.getString("dir"));
                }
            }
        }
        if (LogUtils.DEBUG && uploadFile != null) LogUtils.d("uploadFile:" + uploadFile.toString());
        dispatchUploadFile(success, uploadFile);
    }

    //根据Token结果分发上传文件流程
    private void dispatchUploadFile(boolean gotToken, UploadFile uploadFile) {
        // Compression and hashing run only after the credentials arrive, so dir is known when the
        // key is built.
        if (gotToken) compressAndMd5File(uploadFile);
        else {
            if (LogUtils.DEBUG) LogUtils.w("请求数据失败, 终止后续文件上传操作.", uploadFile.getSrcFilePath());
            doFailCallback();
        }
    }


    private void doFailCallback() {
        if (null != weakCallback) {
            ZZFileUploadCallback callback = weakCallback.get();
            if (null != callback) {
                callback.onFileUploadComplete(uploadFile);
            }
        }
    }

    //压缩和md5文件名
    private void compressAndMd5File(final UploadFile uploadFile) {
        new PriorityAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String targetFilePath = null;
                if (uploadFile.isImageFile()) {//是图片
                    // An existing target is reused only with both dimensions positive. For
                    // example, width 800 and height 600 skip compression, while width 0
                    // recompresses from the source and replaces the target and the size.
                    if (!TextUtils.isEmpty(uploadFile.getTargetFilePath()) && uploadFile.getImageWidth() > 0 && uploadFile.getImageHeight() > 0) {
                        targetFilePath = uploadFile.getTargetFilePath();
                    } else {
                        //压缩图片
                        targetFilePath = compressImage();
                    }
                } else {//不是图片, 直接取出路径即可, 无须压缩文件
                    // Non-images are uploaded from the source path itself, which is why the delete
                    // step later leaves them alone.
                    targetFilePath = uploadFile.getSrcFilePath();
                }

                // If compression returned null, the target and the key are left as they were and
                // onPostExecute reports failure.
                if (!TextUtils.isEmpty(targetFilePath)) {
                    uploadFile.setTargetFilePath(targetFilePath);
                    //md5文件名
                    if (StringUtils.isNotEmpty(uploadFile.getDir())) {
                        //文件路径使用dir + md5的形式
                        uploadFile.setMd5(StringUtils.append(uploadFile.getDir(), MD5Utils.fileMD5(targetFilePath)));
                    } else {
                        uploadFile.setMd5(MD5Utils.fileMD5(targetFilePath));
                    }
                    if (LogUtils.DEBUG) LogUtils.d("文件md5:", uploadFile.getMd5());
                }
                return null;
            }

            //压缩图片
            private String compressImage() {
                if (LogUtils.DEBUG) LogUtils.d("开始压缩图片:", uploadFile.getSrcFilePath());
                File file = ImageUtils.compressImage(context, new File(uploadFile.getSrcFilePath()));
                if (null != file && file.exists()) {
                    //获取压缩图片的宽高并保存
                    int imageSize[] = ImageUtils.getImageSize(file.getAbsolutePath());
                    uploadFile.setImageWidth(imageSize[0]);
                    uploadFile.setImageHeight(imageSize[1]);
                    return file.getAbsolutePath();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The direct upload needs a target path, a key and all three STS credentials; if
                // any is missing, the process stops with a failure callback.
                if (!TextUtils.isEmpty(uploadFile.getTargetFilePath()) && !TextUtils.isEmpty(uploadFile.getMd5()) && uploadFile.isUseAliyunOSS()) {
                    uploadFile(uploadFile);
                } else {
                    if (LogUtils.DEBUG) LogUtils.w("压缩图片失败:", uploadFile.getSrcFilePath());
                    doFailCallback();
                }
            }

        }.execute();
    }

    //上传文件流程(阿里云OSS直传)
    private void uploadFile(UploadFile uploadFile) {
        if (LogUtils.DEBUG) LogUtils.w("分发文件上传，阿里云OSS直传模式.", uploadFile.getSrcFilePath());
        // A new AliyunOSSApi is created per upload and shares the caller's weak callback, so
        // progress and completion go straight to the caller, not back through this class.
        aliyunOSSApi = new AliyunOSSApi(weakCallback);
        aliyunOSSApi.uploadFile(context, uploadFile);
    }


    //上传文件成功, 删除发送文件.
    public static void uploadSuccessDeleteTargetFile(UploadFile uploadFile) {
        // Deletion happens only when the file asks for it and a target path exists.
        if (null != uploadFile && uploadFile.isUploadSuccessDeleteTargetFile() && !TextUtils.isEmpty(uploadFile.getTargetFilePath())) {
            // When the target equals the source (a non-image, or a file the caller passed as
            // already compressed), the user's own file is kept.
            if (!uploadFile.getTargetFilePath().equals(uploadFile.getSrcFilePath())) {
                File file = new File(uploadFile.getTargetFilePath());
                if (file.exists()) {
                    boolean delete = file.delete();
                    if (LogUtils.DEBUG)
                        LogUtils.w("上传文件成功, 删除上传的文件:" + uploadFile.getTargetFilePath(), String.valueOf(delete));
                }
            } else {
                if (LogUtils.DEBUG) LogUtils.w("上传文件成功, 无缩略文件不删除源文件:" + uploadFile.getTargetFilePath());
            }
        }
    }
}
