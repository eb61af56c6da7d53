/*
 * Chooses GET or POST; the processors treat each Https value exactly like its Http twin.
 */
package com.obvono.lib.network.entity;

/**
 * 网络请求类型
 */
public enum ZZNetRequestType {
    HttpGet,
    HttpPost,
    HttpsGet,
    HttpsPost
}
