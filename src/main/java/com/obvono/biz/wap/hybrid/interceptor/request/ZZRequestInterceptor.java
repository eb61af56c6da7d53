/*
 * Delegate contract for ZZAppRequestInterceptor: page start and finish reach every delegate, while
 * overrides and resource responses stop at the first delegate that claims them.
 */
package com.obvono.biz.wap.hybrid.interceptor.request;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface ZZRequestInterceptor {
     void onPageStarted(WebView view, String url, Bitmap favicon);
     void onPageFinished(WebView view, String url);
     boolean shouldOverrideUrlLoading(WebView view, String url);
     WebResourceResponse handleResourceRequest(WebView view, String url);
}
