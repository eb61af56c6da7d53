package com.obvono.lib.upload;

//文件上传回调
public interface ZZFileUploadCallback {

    //上传文件进度
    void onFileUploadProgress(UploadFile uploadFile, float progress);

    //上传文件完毕
    void onFileUploadComplete(UploadFile uploadFile);
}
