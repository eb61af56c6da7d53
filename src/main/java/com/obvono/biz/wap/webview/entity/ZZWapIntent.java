/*
 * Holds the settings a web page fragment is opened with, read once from the fragment's argument
 * Bundle, plus flags that helpers set later while the page runs. One instance is shared and
 * mutated. The nav bar helper rewrites title, disableNavbar and appDisableBack, and the auth
 * callback sets loginSuccess and logoutSuccessFlag.
 */
package com.obvono.biz.wap.webview.entity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvono.lib.utils.log.LogUtils;

public class ZZWapIntent {


    //页面标题
    public String title;
    //页面显示的url
    public String webUrl;
    //是否隐藏导航栏
    public boolean disableNavbar = false;
    //是否强制启动新的页面
    public boolean forceNewPage = false;
    //是否强制使用wap登录
    public boolean forceUseWapLogin = false;

    /**
     * busUrl： router_url字符串
     */
    public String busUrl;
    public String redirectedUrl;
    public String rawBusUrl;
    /**
     * 是否禁止关闭
     */
    public boolean disableClose;
    /**
     * 是否是主TAB打开的
     */
    public boolean isMainTab;
    /**
     * 是否使用圆形进度
     */
    public boolean useCircleLoading;
    /**
     * 登录成功标识
     */
    public boolean loginSuccess;
    /**
     * 登出是否成功的标识
     */
    public boolean logoutSuccessFlag;
    /**
     * 在h5中会加入appDisableBack
     */
    public boolean appDisableBack;


    /**
     * With no argument Bundle every string stays null and every flag keeps its false default; a
     * missing key likewise falls back to null or false.
     */
    public ZZWapIntent(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            webUrl = bundle.getString("url");
            disableNavbar = bundle.getBoolean("disableNavbar", false);
            forceNewPage = bundle.getBoolean("forceNewPage", false);
            forceUseWapLogin = bundle.getBoolean("forceUseWapLogin", false);

            busUrl = bundle.getString("router_url");
            redirectedUrl = bundle.getString("router_redirected_url");
            rawBusUrl = bundle.getString("router_raw_url");
            disableClose = bundle.getBoolean("disableClose", false);
            isMainTab = bundle.getBoolean("maintab", false);
            useCircleLoading = bundle.getBoolean("useCircleLoading", false);
            // The three router urls are logged only when LogUtils.DEBUG is on.
            if (LogUtils.DEBUG) {
                LogUtils.d("busUrl:" + busUrl);
                LogUtils.d("redirectedUrl:" + redirectedUrl);
                LogUtils.d("rawBusUrl:" + rawBusUrl);
            }
        }
    }


}
