package com.obvono.lib.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.network.callback.ZZNetFileCallback;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestModel;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class ObvonoOSSApi implements ZZNetFileCallback {

    private final static String API_IMAGE_UPLOAD = System.getProperty("obvono.api.base", "https://api.shop.example") + "/app/imgupload";
    private UploadFile uploadFile;
    //上传回调
    private WeakReference<ZZFileUploadCallback> weakCallback;
    //上传文件到应用服务器
    private ZZNet uploadToObvonoServiceApi;


    public ObvonoOSSApi(WeakReference<ZZFileUploadCallback> weakCallback) {
        this.weakCallback = weakCallback;
    }


    public void uploadFile(UploadFile uploadFile) {
        if (LogUtils.DEBUG) LogUtils.d("开始上传文件:", uploadFile.getSrcFilePath());
        this.uploadFile = uploadFile;
        File file = checkMimeTypeAndRenameFile();
        // 构建上传文件服务api请求
        uploadToObvonoServiceApi = new ZZNet.Builder().
                url(API_IMAGE_UPLOAD).
                requestModel(ZZNetRequestModel.UploadFile).
                requestType(ZZNetRequestType.HttpPost).
                fileCallback(this).
                uploadFile(file).
                multipartFileKeyName("file").
                mediaType("image/jpeg").
                build();
        // Everything after this point happens in the ZZNetFileCallback methods below.
        uploadToObvonoServiceApi.sendRequest();
    }

    //校验MimeType
    private File checkMimeTypeAndRenameFile() {
        //检验MimeType
        if (null != uploadFile && uploadFile.isImageFile() && !TextUtils.isEmpty(uploadFile.getTargetFilePath()) && (!uploadFile.getTargetFilePath().endsWith(".jpg") && !uploadFile.getTargetFilePath().endsWith(".png"))) {
            //重命名文件
            File reNameFile = new File(uploadFile.getTargetFilePath() + ".jpg");
            // Example: an image target "/cache/abc" is renamed to "/cache/abc.jpg". targetFilePath
            // itself is left unchanged, so onDidCompleted can rename the file back to it.
            boolean renameTo = new File(uploadFile.getTargetFilePath()).renameTo(reNameFile);
            if (LogUtils.DEBUG) LogUtils.w("重命名文件:" + reNameFile.getAbsolutePath(), String.valueOf(renameTo));
            if (renameTo) {
                // renameFilePath is recorded only when the rename succeeded, and it serves as the
                // marker that tells onDidCompleted a restore is needed.
                uploadFile.setRenameFilePath(reNameFile.getAbsolutePath());
                return reNameFile;
            }
        }
        // This path is taken for non-images, for targets already ending in .jpg or .png, and when
        // the rename failed. In each case the file is sent under its current name.
        return new File(uploadFile.getTargetFilePath());
    }

    @Override
    public void onProgess(long current, long total) {
        double value;
        if (total == 0) {
            value = 0;
        } else {
            // Same ratio as AliyunOSSApi.onProgress: 0 for a zero total, otherwise for example 300
            // of 1200 bytes gives 0.25.
            value = (current * 1.0) / (total * 1.0);
        }
        if (LogUtils.DEBUG) LogUtils.d("value===", String.valueOf(value));
        if (null != weakCallback) {
            ZZFileUploadCallback callback = weakCallback.get();
            if (null != callback) {
                callback.onFileUploadProgress(uploadFile, (float) value);
            }
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // No form parameters are added for the upload request; the file is the only payload.
        return true;
    }

    @Override
    public void onWillStart(ZZNet api) {

    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse result) {
        // Only a successful response with a non-empty body is parsed. A parse error is caught and
        // printed, which leaves the success flag as it was.
        if (result.errorType == ZZNetErrorType.Success && !TextUtils.isEmpty(result.rawString)) {
            try {
                JSONObject data = JSON.parseObject(result.rawString);
                if (null != data) {
                    JSONObject dataJson = data.getJSONObject("data");
                    if (null != dataJson) {
                        // The server's "filename" replaces the locally computed md5, so
                        // getOSSFileName() later returns the name the server stored.
                        uploadFile.setMd5(dataJson.getString("filename"));
                        uploadFile.setSuccess(true);
                    }
                    if (LogUtils.DEBUG) LogUtils.d("dataJson:", dataJson.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //重命名还原文件名称
        if (!TextUtils.isEmpty(uploadFile.getRenameFilePath())) {
            //重命名文件
            File reNameFile = new File(uploadFile.getTargetFilePath());
            boolean renameTo = new File(uploadFile.getRenameFilePath()).renameTo(reNameFile);
            if (LogUtils.DEBUG) LogUtils.w("恢复重命名文件:" + reNameFile.getAbsolutePath(), String.valueOf(renameTo));
        }

        if (uploadFile.isSuccess()) {
            // Deletion comes after the restore because it uses targetFilePath, which is the file's
            // name again only once the rename back has happened.
            ZZFileUploadApi.uploadSuccessDeleteTargetFile(uploadFile);
            //上传成功
        }
        if (LogUtils.DEBUG) LogUtils.d("上传文件完毕:", uploadFile.toString());
        //回调
        if (null != weakCallback) {
            ZZFileUploadCallback callback = weakCallback.get();
            if (null != callback) {
                // The callback is also invoked on failure; the caller tells the outcomes apart by
                // isSuccess().
                callback.onFileUploadComplete(uploadFile);
            }
        }
    }
}
