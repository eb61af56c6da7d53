/*
 * Receives page title and loading-progress updates from an X5 WebView's chrome client.
 */
package com.obvono.biz.wap.webview.callback;

import com.tencent.smtt.sdk.WebView;

public interface ZZWebChromeClientCallback {

    void onReceivedTitle(WebView webView, String title);

    void onProgressChanged(WebView webView, int newProgress);
}
