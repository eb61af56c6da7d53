package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.net.Uri;

import com.obvono.biz.wap.webview.ZZWapContact;

/**
 *
 * ZZWapInterceptor主要是为了处理App和WAP的一些交互事件, 交互事件来自WAP页面和App原生的交互
 *
 */
public interface ZZWapInterceptor {
    /**
     * forceUseWapLogin keeps auth pages in the WAP flow instead of switching to native login.
     */
    void onCreate(ZZWapContact.Presenter presenter, String sourceUrl, boolean forceUseWapLogin);

    void onStart();

    void onStop();

    void onDestroy();

    /**
     *
     * 页面加载的结束的URL
     */
    void onPageFinished(String url);

    /**
     * Webview Title
     */
    void onReceivedTitle(String title);

    /**
     * 跳转
     * @param uri 跳转的Uri
     * @param entireUrl 完整的URL
     * @param uriPath uri的path
     * @return true表示拦截本次跳转请求, 会使用App原生的跳转; false表示不会拦截本次跳转请求
     */
    boolean shouldOverrideUrlLoading(Uri uri, String entireUrl, String uriPath);

    /**
     * 更新第一次加载的Wap的URL
     */
    void updateStartLoadObvonoWapUrl(Uri uri);

    /**
     * 更新第一次加载的URL
     */
    void updateStartLoadObvonoUrl(Uri obvonoUriForLoad);

    /**
     * Identifies login events raised by this page's own JS. The page can then skip reloading after
     * a login it started itself.
     */
    void setEventId(long eventId);
}
