/*
 * Lets a web page show, hide and label the native navigation bar and a floating back button; both
 * views are handed in at construction. Each call runs on the main thread, either directly or by
 * posting to the app main handler. Each visibility change is followed by
 * VdsAgent.onSetViewVisibility, so the GrowingIO SDK records it as well.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.utils.ThreadUtils;

/**
 * 在WAP添加Navigation管理器，管理原生导航条：NavBar。
 */
public class ZZNavBarJSInterface {

    /**
     * Used without a check on the main-thread path, so it must be non-null when a page calls from
     * the main thread. The posted runnables check it for null first.
     */
    private ZZNavBarView navBarView;
    /**
     * May be null; both back-button methods check it on both paths before use.
     */
    private View aloneBackView;

    public ZZNavBarJSInterface(ZZNavBarView preNavBarView, View preAloneBackView) {
        navBarView = preNavBarView;
        aloneBackView = preAloneBackView;
    }

    @JavascriptInterface
    public void showNavbar() {
        if (ThreadUtils.isMainThread()) {
            navBarView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) navBarView, View.VISIBLE);
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (navBarView != null) {
                        navBarView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility((View) navBarView, View.VISIBLE);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void hideNavbar() {
        if (ThreadUtils.isMainThread()) {
            // GONE removes the bar from layout so it takes no space. The back button instead uses
            // INVISIBLE, which keeps its space.
            navBarView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (navBarView != null) {
                        navBarView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility((View) navBarView, View.GONE);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        if (ThreadUtils.isMainThread()) {
            // The title string is passed as given, null included.
            navBarView.title(title);
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (navBarView != null) {
                        navBarView.title(title);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void setRightText(final String text) {
        if (ThreadUtils.isMainThread()) {
            // Shows the text view and sets the right image INVISIBLE, so the image is not drawn
            // but keeps its layout space.
            navBarView.rightText(text).setRightTextViewVisibility(View.VISIBLE).setRightImageViewVisibility(View.INVISIBLE);
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (navBarView != null) {
                        navBarView.rightText(text).setRightTextViewVisibility(View.VISIBLE).setRightImageViewVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    // 只有NavBar隐藏的时候，浮在最上层的返回按钮

    @JavascriptInterface
    public void showAloneBack() {
        // Meant for pages that have hidden the nav bar. This method does not check the bar's
        // state, so the page must call it in the right order.
        if (ThreadUtils.isMainThread()) {
            if (aloneBackView != null) {
                aloneBackView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(aloneBackView, View.VISIBLE);
            }
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (aloneBackView != null) {
                        aloneBackView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(aloneBackView, View.VISIBLE);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void hideAloneBack() {
        if (ThreadUtils.isMainThread()) {
            if (aloneBackView != null) {
                // INVISIBLE keeps the button's layout space, so showing it again does not shift
                // other views.
                aloneBackView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(aloneBackView, View.INVISIBLE);
            }
        } else {
            ProxyFactory.getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (aloneBackView != null) {
                        aloneBackView.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(aloneBackView, View.INVISIBLE);
                    }
                }
            });
        }
    }

}
