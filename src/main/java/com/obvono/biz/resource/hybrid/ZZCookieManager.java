/*
 * Pushes login and header values into the WebView cookie store. synCookies is the full sync: it
 * initialises cookie syncing, enables cookies and wipes all cookies until a stored flag records
 * that the wipe ran. It then writes the token cookie and one cookie per request header to each
 * domain. synLoginCookies repeats only the token step.
 */
package com.obvono.biz.resource.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.sdk.network.interceptor.HeadersIntercept;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Copies the login token and the request headers into the WebView cookie store for every domain in
 * BaseAPI.OBVONO_DOMINS.
 */
public class ZZCookieManager {

    /**
     * Preference key recording that the wipe has run. Once it is true, later syncs keep existing
     * cookies.
     */
    private static final String KEY_CLEAR = "ZZCookieManager.clear";

    public static void synCookies() {
        Context context = ProxyFactory.getProxy().getContext();

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        SP sp = SP.getInstance(ProxyFactory.getContext());
        // The wipe runs before any cookie is written, so the token and header cookies set below
        // survive it. Committing the flag afterwards stops every later call from wiping again.
        if (!sp.getBoolean(KEY_CLEAR, false)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("旧版App设置了shop.example .shop.example 2个域名，会造成k,v多份，需要清除");
            }
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            sp.commit(KEY_CLEAR, true);
        }

        String[] domains = BaseAPI.OBVONO_DOMINS;
        String tokenCookie = getToken();
        for (String domain : domains) {
            cookieManager.setCookie(domain, tokenCookie);
        }

        // The base headers plus the extra dynamic ones each become a separate cookie on every
        // domain. For example, key a with value b is written as a=b; followed by a space.
        HashMap<String, String> headers = ProxyFactory.getBasicHeaders(context);

        // 把动态参数也加上来
        HeadersIntercept.appendExtraHeaders(headers);
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            String value = headers.get(key);
            String sb = StringUtils.append(key, "=", value, "; ");
            for (String domain : domains) {
                cookieManager.setCookie(domain, sb);
            }
        }
    }

    private static String getToken() {
        LoginInfo info = ProxyFactory.getProxy().getAccountManager().getLoginInfo();
        String content;
        // Builds _se=<token>; when logged in, so token abc gives _se=abc;. Otherwise it builds
        // _se=;, which sets that cookie to an empty value.
        if (info != null && !TextUtils.isEmpty(info._se)) {
            content = String.format("_se=%s;", info._se);
        } else {
            content = "_se=;";
        }
        return content;
    }

    public static void synLoginCookies() {
        // Skips createInstance, the wipe and the header cookies, and writes only the token cookie
        // to each domain.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String[] domains = BaseAPI.OBVONO_DOMINS;
        String tokenCookie = getToken();
        for (String domain : domains) {
            cookieManager.setCookie(domain, tokenCookie);
        }
    }
}
