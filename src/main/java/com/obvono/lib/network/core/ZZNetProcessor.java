/*
 * Declares the two steps a request processor takes: it fills an OkHttp Request.Builder before
 * sending, then turns the raw Response into the shared ZZNetResponse.
 */
package com.obvono.lib.network.core;

import com.obvono.lib.network.entity.ZZNetResponse;

import okhttp3.Request;
import okhttp3.Response;

public interface ZZNetProcessor{
    /**
     * 处理Request Params
     *
     * @param builder
     */
    void handleRequestParams(Request.Builder builder);


    /**
     * 处理请求完毕之后的Response
     *
     * @param zzNetResponse
     */
    void handleResponse(final Response response, ZZNetResponse zzNetResponse);

}
