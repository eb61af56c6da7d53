/*
 * Tells the processors whether a request carries strings, uploads a file or downloads one.
 */
package com.obvono.lib.network.entity;

/**
 * 网络请求模型
 * <p>用于识别是普通字符串请求，还是文件上传请求，文件下载请求</p>
 */
public enum  ZZNetRequestModel {

    String,
    UploadFile,
    DownloadFile,
}
