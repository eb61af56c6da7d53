/*
 * Static shortcuts to the application Context and the current user id, both read through the
 * registered CoreProxy. getUid turns an id that StringUtils.isNotEmpty rejects into an empty
 * string.
 */
package com.obvono.lib.proxy;

import android.content.Context;

import com.obvono.lib.utils.text.StringUtils;

/**
 * 获取ApplicationContext的工具类
 */
public class AppContextUtil {
    public static Context getContext() {
        return ProxyFactory.getProxy().getContext();
    }

    public static String getUid() {
        String id = ProxyFactory.getProxy().getAccountManager().getUserId();
        if (StringUtils.isNotEmpty(id)) {
            return id;
        }
        return "";
    }

}
