/*
 * Declares the loading, history and lifecycle operations a wap page helper offers to its host.
 */
package com.obvono.biz.wap.webview;

/**
 * 网页视图辅助类对外提供的方法
 */

public interface ZZWapViewHelperInterface {
    void loadUrl(String url);

    void loadUrlWithInterceptor(String url);

    void reload();

    boolean canGoBack();

    boolean goBack();

    void recycle();

    void destroy();

    void pause();

    void resume();

    void stop();

    void start();
}
