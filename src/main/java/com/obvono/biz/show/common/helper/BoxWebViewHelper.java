/*
 * Configures a Tencent X5 WebView and acts as its WebViewClient. After construction with a
 * WebView, initWebSetting applies settings based on build type, screen density and SDK level, then
 * registers this helper as the client. From then on each non-empty URL the page tries to open goes
 * to ZZUIBusDispatcher.gotoWapPage instead of loading in place. loadUrl feeds an HTML string to
 * the view and mirrors the call to VdsAgent.
 */
package com.obvono.biz.show.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ZoomButtonsController;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 魔盒 webview 处理帮助类
 */

public class BoxWebViewHelper extends WebViewClient {

    /**
     * HTML sample made of a CSS reset, a full-width box holding a linked image and a heading, and
     * two script functions that set location.href on click. Once this helper is the client, those
     * navigations reach shouldOverrideUrlLoading.
     */
    public static final String BOX_WEBVIEW_HTML_STR = "<style>\n" +
            "\thtml,body,div,span,object,object,iframe,h1,h2,h3,h4,h5,h6,p,\n" +
            "\tblockquote,pre,a,abbr,acronym,address,big,cite,code,del,dfn,\n" +
            "\tem,img,ins,kbd,q,del,samp,small,strike,strong,sub,sup,tt,\n" +
            "\tvar,b,i,dl,dt,dd,ol,ul,li,fieldset,form,label,legend,\n" +
            "\ttable,caption,tbody,tfoot,thead,tr,th,td,input,button,textarea,select{\n" +
            "\t\tmargin: 0;\n" +
            "\t\tpadding: 0;\n" +
            "\t\toutline: none;\n" +
            "\t\tborder: none;\n" +
            "\t}\n" +
            "\t.prefectgoods-box{\n" +
            "\t\twidth: 100%;\n" +
            "\t    height: 100%;\n" +
            "\t    float: none;\n" +
            "\t    box-sizing: border-box;\n" +
            "\t    -webkit-box-sizing: border-box;\n" +
            "\t    overflow: hidden;\n" +
            "\t}\n" +
            "\t.prefectgoods-box > a{ display: block;}\n" +
            "\t.prefectgoods-box > a > img{\n" +
            "\t\twidth: 100%;\n" +
            "\t\theight: auto;\n" +
            "\t}\n" +
            "\t.prefectgoods-box > h1{\n" +
            "\t\tfont-size: 22px;\n" +
            "\t\tline-height: 30px;\n" +
            "\t\tpadding: 0px 0px 0px 0px;\n" +
            "\t\ttext-align: left;\n" +
            "\t}\n" +
            "</style>\n" +
            "<div class=\"prefectgoods-box\">\n" +
            "\t<a rel=\"nofollow\" shape=\"rect\" href=\"javascript:void(0);\" onclick=\"_alink()\">\n" +
            "\t\t<!--<img class=\"\"\n" +
            "\t\t\t data-original=\"https://img02.shop.example/5adc73acf3373d1a7fc75a4f2d6eee1a?x-oss-process=image/format,jpg/interlace,1,image/resize,w_600,limit_0\"\n" +
            "\t\t\t alt=\"清爽白调 | 示例焕新空间第一季\"\n" +
            "\t\t\t src=\"https://img02.shop.example/5adc73acf3373d1a7fc75a4f2d6eee1a?x-oss-process=image/format,jpg/interlace,1,image/resize,w_600,limit_0\"\n" +
            "\t\t\t style=\"visibility: visible; display: inline;\">-->\n" +
            "\n" +
            "\t\t<img class=\"\"\n" +
            "\t\t\t data-original=\"http://img.shop.example/0f3d44f280a1b86d1477a304c84aeff8?x-oss-process=image/resize,w_930,h_523,m_lfit/format,webp/quality,Q_85\"\n" +
            "\t\t\t alt=\"清爽白调 | 示例焕新空间第一季\"\n" +
            "\t\t\t src=\"http://img.shop.example/0f3d44f280a1b86d1477a304c84aeff8?x-oss-process=image/resize,w_930,h_523,m_lfit/format,webp/quality,Q_85\"\n" +
            "\t\t\t style=\"visibility: visible; display: inline;\">\n" +
            "\n" +
            "\t</a>\n" +
            "\t<h1 onclick=\"_jump()\">清爽白调 | 示例焕新空间第一季</h1>\n" +
            "</div>\n" +
            "<script>\n" +
            "\tfunction _jump(){\n" +
            "\t\tlocation.href = 'https://shop.example/me';\n" +
            "\t};\n" +
            "\tfunction _alink(){\n" +
            "\t\tlocation.href='https://shop.example/activity_2008';\n" +
            "\t};\n" +
            "</script>";

    private WebView     webView;
    private WeakReference<FragmentActivity> mWeakRefActivity = null;
    private static final boolean DISABLE_DEBUG_CACHE = true;

    /**
     * Keeps the WebView that every other method works on.
     */
    public BoxWebViewHelper(WebView webView) {
        this.webView = webView;
    }

    /**
     * Despite its name, this method treats its argument as HTML markup and loads it with loadData
     * as UTF-8 text/html. The same call is passed to VdsAgent. A null webView makes this a no-op.
     */
    public void loadUrl(String data) {
        if (webView != null) {
            webView.loadData(data, "text/html; charset=utf-8", "UTF-8");
            VdsAgent.loadData((View) webView, data, "text/html; charset=utf-8", "UTF-8");
        }
    }

    /**
     * Calls webView without a null check, so it needs a non-null view. It must run before pages
     * load for the client and settings to apply.
     */
    @SuppressLint("SetJavaScriptEnabled")

    public void initWebSetting() {

        webView.requestFocus();
        WebSettings settings = webView.getSettings();

        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        setDefaultZoom(settings);//布局加载缩放
        settings.setBuiltInZoomControls(false);//不显示webpage的缩放工具
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // DISABLE_DEBUG_CACHE is a true constant, so debug builds always turn off caching and
        // clear the cache, form data and history. Each debug session therefore loads fresh
        // content.
        if (BuildInfo.DEBUG) {
            if (DISABLE_DEBUG_CACHE) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();//清除历史记录
            }
        } else {
            // Release builds turn on app cache, DOM storage and database storage instead.
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
        }

        // Level 11 is the first SDK level with setDisplayZoomControls. Older levels fall back to
        // the reflection-based hiding in setControllsDisEnable.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        } else {
            setControllsDisEnable();//禁用缩放控制图标
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Registered last so that shouldOverrideUrlLoading applies from this point on.
        webView.setWebViewClient(this);
    }

    /**
     * Returning true stops the WebView from loading the URL itself. Any non-empty URL is handed to
     * gotoWapPage with an empty first argument. An empty URL returns false, so the WebView loads
     * it normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        LogUtils.d("shouldOverrideUrlLoading: " + url);
        if (!TextUtils.isEmpty(url)) {
            ZZUIBusDispatcher.gotoWapPage("", url);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Uses a wide viewport, overview mode and an initial scale of 0, so the page fits the screen
     * width. The default zoom then comes from the display density read through ProxyFactory's
     * context.
     */
    private void setDefaultZoom(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        webView.setInitialScale(0);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ProxyFactory.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;

        // Only exact density matches pick a value. For example, 320 dpi (XHIGH) gives FAR and 120
        // gives CLOSE, while 480 dpi (XXHIGH) or any other value not listed falls to the final
        // else and gets MEDIUM.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 240 显示最大网页缩放倍率
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 160
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);// 120
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 213
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    /**
     * Through reflection, replaces WebView's private mZoomButtonsController field with a new
     * controller whose zoom controls are hidden. The visibility change is reported to VdsAgent. If
     * the field is missing or cannot be set, the exception is printed and the default controls
     * stay.
     */
    private void setControllsDisEnable() {
        Field field = null;
        try {
            field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            View zoomControls = mZoomButtonsController.getZoomControls();
            zoomControls.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(zoomControls, View.GONE);
            // Only IllegalArgumentException is caught here; an IllegalAccessException from set
            // goes to the outer catch.
            try {
                field.set(webView, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
