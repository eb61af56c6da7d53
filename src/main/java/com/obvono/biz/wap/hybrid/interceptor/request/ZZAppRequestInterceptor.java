/*
 * Adapts a WebView client to a list of ZZRequestInterceptor delegates. URL overrides and resource
 * requests stop at the first delegate that claims them, while page start and finish go to every
 * delegate in list order. After recycle, each callback acts as if there are no delegates.
 */
package com.obvono.biz.wap.hybrid.interceptor.request;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class ZZAppRequestInterceptor extends WebViewClient {
    /**
     * Stored as passed. Null is allowed and means no delegates are consulted.
     */
    private List<ZZRequestInterceptor> interceptors;
    public ZZAppRequestInterceptor(List<ZZRequestInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * Drops the delegate list; later callbacks skip every delegate and fall back to default
     * handling.
     */
    public void recycle() {
        if (interceptors != null) {
            interceptors = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (interceptors != null) {
            for (ZZRequestInterceptor interceptor : interceptors) {
                // The first delegate returning true wins, and later delegates are not asked about
                // this URL.
                if (interceptor.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (interceptors != null) {
            WebResourceResponse response = null;
            for (ZZRequestInterceptor interceptor : interceptors) {
                response = interceptor.handleResourceRequest(view, url);
                if (response != null) {
                    // With delegates [A, B, C], if B returns a response then C is never called for
                    // this request.
                    break;
                }
            }

            if (response != null) {
                return response;
            }
        }

        // Reached when the list is null or every delegate returned null, so the base client
        // decides.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base hook runs before any delegate sees the event.
        super.onPageStarted(view, url, favicon);
        if (interceptors != null) {
            for (ZZRequestInterceptor interceptor : interceptors) {
                interceptor.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (interceptors != null) {
            for (ZZRequestInterceptor interceptor : interceptors) {
                interceptor.onPageFinished(view, url);
            }
        }
    }
}
