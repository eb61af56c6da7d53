/*
 * Lets a web page show native toast messages. Both methods pass the text as given to
 * ToastUtils.showToast with the app context. They pass true for success messages and false for
 * error messages, and run on the main thread, either directly or posted to the app main handler.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.webkit.JavascriptInterface;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.utils.ThreadUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class ZZToastJSInterface {

    @JavascriptInterface
    public void showSuccessMsg(final String text) {
        if (ThreadUtils.isMainThread()) {
            ToastUtils.showToast(ProxyFactory.getContext(), text, true);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ProxyFactory.getContext(), text, true);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void showErrorMsg(final String text) {
        if (ThreadUtils.isMainThread()) {
            ToastUtils.showToast(ProxyFactory.getContext(), text, false);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ProxyFactory.getContext(), text, false);
                        }
                    });
        }
    }
}
