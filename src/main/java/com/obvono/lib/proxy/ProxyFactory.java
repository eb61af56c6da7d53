/*
 * Holds the single CoreProxy instance and exposes its services through static getters.
 * registerProxy must run before any getter, because each getter calls through coreProxy without a
 * null check. getBasicHeaders builds the HTTP header map that identifies the client, its version,
 * the device model and the OS. It adds a device id only after the user has accepted the privacy
 * terms stored in SP.
 */
package com.obvono.lib.proxy;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashMap;

public class ProxyFactory {

    /**
     * Set once by registerProxy and never cleared or replaced afterwards.
     */
    private static CoreProxy coreProxy;

    /**
     * Only the first call takes effect, and later calls return early. newInstance needs an
     * accessible no-argument constructor. If construction or the cast fails, the exception is only
     * printed and coreProxy stays null, so the getters below throw NullPointerException.
     */
    public static void registerProxy(Class clazz) {
        if (coreProxy != null) {
            return;
        }
        try {
            coreProxy = (CoreProxy) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CoreProxy getProxy() {
        return coreProxy;
    }

    public static AccountManager getAccountManager() {
        return coreProxy.getAccountManager();
    }

    public static Application getApplication() {
        return coreProxy.getApplication();
    }

    public static Context getContext() {
        return coreProxy.getContext();
    }

    public static Handler getAppMainHandler() {
        return coreProxy.getAppMainHandler();
    }

    /**
     * Builds a new map on each call. The timestamp is therefore the moment of the call, and
     * callers should build headers per request rather than reuse a map.
     */
    public static HashMap<String, String> getBasicHeaders(Context context) {
        HashMap<String, String> basicHeaders = new HashMap<>();
        basicHeaders.put("X-Client", "app");
        basicHeaders.put("X-Platform", "android");
        basicHeaders.put("X-VersionInt", String.valueOf(DevicesUtils.getAppVersionCode(context)));
        basicHeaders.put("X-Version", DevicesUtils.getAppVersionName(context));
        basicHeaders.put("X-SystemVersionInt", String.valueOf(DevicesUtils.getSDKVersion()));
        basicHeaders.put("X-SystemVersion", DevicesUtils.getSystemVersion());
        basicHeaders.put("X-SystemModel", Build.MODEL);
        basicHeaders.put("X-SystemBrand", Build.BRAND);
        basicHeaders.put("X-Timestamp", String.valueOf(System.currentTimeMillis()));

        // Reads the privacy flag with the proxy's Context rather than the argument, so this needs
        // a registered proxy even when a context is passed.
        boolean agree = SP.getInstance(ProxyFactory.getProxy().getContext()).getBoolean("agree_user_privacy", false);

        // The device id starts empty and is fetched only when the user has agreed. The header is
        // omitted entirely for a blank id, rather than sent empty.
        String uuid = "";
        if (agree) {
            uuid = DevicesUtils.getUuid(context);
        }
        if (StringUtils.isNotBlank(uuid)) {
            basicHeaders.put("X-DeviceId", uuid);
        }
        basicHeaders.put("noheader", "true");
        return basicHeaders;
    }
}
