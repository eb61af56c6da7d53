/*
 * Configures the networking layer once: it initializes ZZNet with the default validator class
 * name, then builds an OkHttp client with fixed timeouts and the header and logging interceptors.
 * It hands that builder to NetUtils.
 */
package com.obvono.lib.sdk.network;

import android.content.Context;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.utils.NetUtils;
import com.obvono.lib.sdk.network.interceptor.HeadersIntercept;
import com.obvono.lib.sdk.network.interceptor.LoggingInterceptor;
import com.obvono.lib.sdk.network.validator.ZZNetDefaultValidator;
import com.obvono.lib.utils.log.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 初始化ZZNet网络请求sdk
 */
public class NetworkInitializer {

    private static boolean initialized = false;

    public static void initializeOnMainThread(Context context) {

        if (LogUtils.DEBUG) {
            LogUtils.w("开始初始化网络服务", context != null ? context.toString() : null);
        }
        // The flag is set before any work, so if ZZNet or OkHttp setup throws, later calls still
        // return early without retrying.
        if (initialized) {
            LogUtils.e("重复初始化，终止执行");
            return;
        }
        initialized = true;
        /** 增加ZZNet的初始化代码 */
        ZZNet.Builder.initialize(context, ZZNetDefaultValidator.class.getName());

        /** OkHttps */
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS);

        // OkHttp runs application interceptors in the order they are added, so LoggingInterceptor
        // sees the request after HeadersIntercept has added its headers.
        builder.interceptors().add(new HeadersIntercept());
        builder.interceptors().add(new LoggingInterceptor());

        NetUtils.initOkHttpClient(builder);
    }

}
