/*
 * Lets a web fragment report an overridden url and whether it was a redirect.
 */
package com.obvono.biz.wap.webview.callback;

public interface ZZWapFragmentCallback {
    void onShouldOverrideUrlLoadingForObvono(String url, boolean isRedirect);
}
