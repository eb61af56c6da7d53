/*
 * Adds a common set of request headers to every OkHttp request. Header values come from the
 * proxy's basic headers, then any registered IHeadersIntercept hooks, then analytics, channel,
 * push and device values, and finally a Cookie carrying the login session. appendExtraHeaders is
 * public, so the same extra headers can be added to maps built outside OkHttp. State is static and
 * shared by every instance.
 */
package com.obvono.lib.sdk.network.interceptor;

import android.content.Context;
import android.os.Build;

import com.obvono.lib.network.utils.NetUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.sdk.statistics.SenorDataHelper;
import com.obvono.lib.sdk.statistics.ZZChannelStatistics;
import com.obvono.lib.utils.text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HeadersIntercept
 */
public class HeadersIntercept implements Interceptor {

    /**
     * Hooks live for the whole process and run in the order they were added; nothing removes them.
     */
    private static final List<IHeadersIntercept> headerArr = new ArrayList<>();

    public static void addHeadersIntercept(IHeadersIntercept intercept) {
        headerArr.add(intercept);
    }

    public static void appendExtraHeaders(Map<String, String> headers) {
        // Hooks run before the built-in puts below, so any key they set that matches a built-in
        // header is overwritten. Each built-in header is always present, with an empty string when
        // its value is missing.
        for (IHeadersIntercept intercept : headerArr) {
            intercept.appendExtraHeaders(headers);
        }
        headers.put("X-NetworkType", NetUtils.getNetworkType(ProxyFactory.getProxy().getContext()));
        //头信息中加入GA
        if (StringUtils.isNotEmpty(gaCid)) {
            headers.put("X-Trace-ga", gaCid);
        } else {
            headers.put("X-Trace-ga", "");
        }
        //把GrowingIO设备Id存放在头信息中
        String deviceId = GrowingHelper.getDeviceId();
        if (StringUtils.isNotEmpty(deviceId)) {
            headers.put("X-GI-DeviceId", deviceId);
        } else {
            headers.put("X-GI-DeviceId", "");
        }
        String sessionId = GrowingHelper.getSessionId();
        if (StringUtils.isNotEmpty(sessionId)) {
            headers.put("X-GI-SessionId", sessionId);
        } else {
            headers.put("X-GI-SessionId", "");
        }
        //把渠道参数存放在头信息中
        String channelId = ZZChannelStatistics.getChannelId(ProxyFactory.getContext());
        if (StringUtils.isNotEmpty(channelId)) {
            headers.put("X-ChannelId", channelId);
        } else {
            headers.put("X-ChannelId", "");
        }
        //把神策匿名存放在头信息中
        String anonymousId = SenorDataHelper.getAnonymousId();
        if (StringUtils.isNotEmpty(anonymousId)) {
            headers.put("X-Sensor-DistinctId", anonymousId);
        } else {
            headers.put("X-Sensor-DistinctId", "");
        }

        //把推送deviceToken存放在头信息中
        if (deviceToken == null) {
            deviceToken = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
        }
        if (StringUtils.isNotEmpty(deviceToken)) {
            headers.put("X-PushDeviceToken", deviceToken);
        } else {
            headers.put("X-PushDeviceToken", "");
        }
        //系统品牌
        if (StringUtils.isNotEmpty(Build.BRAND)) {
            headers.put("X-SystemBrand", Build.BRAND);
        } else {
            headers.put("X-SystemBrand", "");
        }
        headers.put("X-AppIndex", "3");
    }

    private static String deviceToken;
    private static String gaCid;//GA 网络请求中头信息需要增加这个字段

    private static Map<String, String> getHeaders(Context context) {
        // Starts from the basic headers, adds the extra ones, and then sets Cookie last. For
        // example, a session value abc becomes "_se=abc"; without a session the Cookie header is
        // empty.
        final Map<String, String> headers = ProxyFactory.getBasicHeaders(context);
        appendExtraHeaders(headers);
        //登录态通过Cookie传递
        LoginInfo loginInfo = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        if (loginInfo != null && loginInfo._se != null && !StringUtils.isEmpty(loginInfo._se)) {
            headers.put("Cookie", String.format("_se=%s", loginInfo._se));
        } else {
            headers.put("Cookie", "");
        }
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (null != request) {

            Request.Builder requestBuilder = request.newBuilder();
            Map<String, String> headers = getHeaders(ProxyFactory.getProxy().getContext());
            // Request.Builder.header replaces an existing header with the same name instead of
            // adding a second one.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
            // Set after the loop, so it overrides any User-Agent the map supplied.
            requestBuilder.header("User-Agent", "obvono/android");
            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
        return null;
    }
}
