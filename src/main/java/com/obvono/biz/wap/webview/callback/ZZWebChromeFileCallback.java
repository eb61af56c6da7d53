/*
 * Hands X5 WebView file-chooser requests to an implementer. It covers the older openFileChooser
 * forms, which take a single-Uri callback, and the onShowFileChooser form, which answers with a
 * Uri array and chooser parameters.
 */
package com.obvono.biz.wap.webview.callback;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public interface ZZWebChromeFileCallback {

    void openFileChooser(ValueCallback<Uri> valueCallback);

    void openFileChooser(ValueCallback valueCallback, String acceptType);

    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

    boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
