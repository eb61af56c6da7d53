/*
 * Reports the app's activation to the server. nofityServerClientActive builds a POST to the init
 * endpoint and fills its params source with the app version, the fixed device type "android", the
 * push device token, the screen width and height in pixels, the user id and, when there is one,
 * the MAC address, then sends it. This class is its own callback: the start and completion
 * callbacks ignore the outcome, and paramsForApi adds nothing and only answers whether the push
 * token is non-blank.
 */
package com.obvono.biz.account.common.net;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.Map;

/**
 * 激活
 */
public class AppInitApi implements ZZNetCallback {
    /**
     * The base host comes from the system property obvono.api.base and is fixed when the class
     * loads; without the property the built-in default is used.
     */
    public static final String API_HOST = System.getProperty("obvono.api.base", "https://api.shop.example");
    public static final String API_APP_INIT = API_HOST + "/app/init";

    public void nofityServerClientActive() {
        String umengDeviceToken = getUmengDeviceToken();
        ZZNet zzNet = new ZZNet.Builder()
                .url(API_APP_INIT).requestType(ZZNetRequestType.HttpPost).callback(this).build();

        String uid = AppContextUtil.getUid();
        String width = String.valueOf(DevicesUtils.getAppWidth(AppContextUtil.getContext()));// 屏幕宽度（像素）
        String height = String.valueOf(DevicesUtils.getAppHeight(AppContextUtil.getContext()));// 屏幕高度（像素）
        zzNet.getParamsSource().put("appversion", DevicesUtils.getAppVersionName(ProxyFactory.getContext()));
        zzNet.getParamsSource().put("deviceType", "android");
        zzNet.getParamsSource().put("deviceToken", umengDeviceToken);
        zzNet.getParamsSource().put("width", width);
        zzNet.getParamsSource().put("height", height);
        zzNet.getParamsSource().put("userID", uid);

        // The MAC parameter is added only when non-empty, so the request has no "mac" key when the
        // device gives none; the log line below prints the value either way.
        final String macAddr = DevicesUtils.getMacAddr(ProxyFactory.getContext());
        if (!TextUtils.isEmpty(macAddr)) {
            zzNet.getParamsSource().put("mac", macAddr);
        }
        LogUtils.d("macAddr: " + macAddr);
        zzNet.sendRequest();
    }

    private String getUmengDeviceToken() {
        return PushConfig.getPushDeviceToken(AppContextUtil.getContext());
    }

    @Override
    public void onWillStart(ZZNet zzNet) {
    }

    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse zzNetResponse) {
    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> map) {
        if (StringUtils.isNotBlank(getUmengDeviceToken())) {
            return true;
        }
        return false;
    }
}
