/*
 * Adapts an X5 WebView to Bugly's CrashReport.WebViewInterface, so the crash reporter can read the
 * page url, toggle JavaScript, load urls and inject its H5 JavaScript interface into the page.
 */
package com.obvono.biz.wap.webview.helper;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebView;

/**
 * @Description h5崩溃监听
 */
public class WebViewCrashMonitor implements CrashReport.WebViewInterface {

    private WebView webView;

    /**
     * Must be called before any other method, since each of them dereferences webView without a
     * null check.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
        // Mirrors the same load to VdsAgent after the real load.
        VdsAgent.loadUrl((View) webView, url);
    }

    @Override
    public void addJavascriptInterface(H5JavaScriptInterface jsInterface, String name) {
        webView.addJavascriptInterface(jsInterface, name);
    }

    @Override
    public CharSequence getContentDescription() {
        return webView.getContentDescription();
    }
}
