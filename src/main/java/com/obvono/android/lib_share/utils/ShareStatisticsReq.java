/*
 * Sends a one-way GET to the share callback endpoint, carrying the shared URL as a query argument
 * when there is one. The host comes from a system property, with a default.
 */
package com.obvono.android.lib_share.utils;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.utils.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ・描述：分享回调统计请求
 */
public class ShareStatisticsReq {

    /**
     * Read once at class load from the obvono.api.base property.
     */
    private static final String SHARE_STATISTICS_REQ_HOST = System.getProperty("obvono.api.base", "https://api.shop.example");
    private static final String SHARE_STATISTICS_REQ_PATH = "/share/callback";
    private static final String SHARE_STATISTICS_REQ_ARGS = "?shareUrl=";

    public static void sendRequest(String shareUrl) {
        String httpUrl;
        if (StringUtils.isNotEmpty(shareUrl)) {
            String encodedShareUrl;
            try {
                // Encoding keeps the URL as a single query value; for example, "a b&c" becomes
                // "a+b%26c".
                encodedShareUrl = URLEncoder.encode(shareUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Falls back to the raw URL so the request is still sent.
                encodedShareUrl = shareUrl;
            }
            httpUrl = StringUtils.append(SHARE_STATISTICS_REQ_HOST, SHARE_STATISTICS_REQ_PATH, SHARE_STATISTICS_REQ_ARGS, encodedShareUrl);
        } else {
            // An empty or null shareUrl still produces a request, just without the argument.
            httpUrl = StringUtils.append(SHARE_STATISTICS_REQ_HOST, SHARE_STATISTICS_REQ_PATH);
        }
        // No login and no callback, so the response is ignored.
        ZZNet net = new ZZNet.Builder().url(httpUrl).requestType(ZZNetRequestType.HttpGet).needLogin(false).callback(null).build();
        net.sendRequest();
    }
}
