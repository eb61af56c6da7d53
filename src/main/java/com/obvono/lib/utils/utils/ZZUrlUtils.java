/*
 * Holds host constants and builds mobile web URLs by appending path parts to the WAP host.
 */
package com.obvono.lib.utils.utils;

import android.text.TextUtils;

public class ZZUrlUtils {

    public static final String SHARE_HOST_HTTP = "http://shop.example/";
    public static final String API_HOST_WAP = "https://m.shop.example";
    public static final String API_HOST = "https://api.shop.example";
    public static final String API_HOST_HTTPS = "https://api.shop.example";

    public static String getWapUrl(String... urls) {
        StringBuilder builder = new StringBuilder(API_HOST_WAP);
        // Null or empty parts are skipped and no separators are inserted, so each part must carry
        // its own slash, as in "/item" + "/" + "300052".
        for (String string : urls) {
            if (!TextUtils.isEmpty(string)) {
                builder.append(string);
            }
        }
        String url = builder.toString();
        builder.setLength(0);
        return url;
    }
}
