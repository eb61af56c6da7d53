/*
 * Lets a web page open another web page natively. gotoPage passes the given url unchanged to
 * ZZUIBusDispatcher.gotoWapPage with a null first argument, on the main thread, either directly or
 * posted to the app main handler.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.webkit.JavascriptInterface;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.utils.ThreadUtils;

/**
 * 供WAP跳转界面使用
 */
public class ZZNativeJSInterface {

    /**
     * 跳转到WAP页面
     *
     * @param url Wap页面地址
     */
    @JavascriptInterface
    public void gotoPage(final String url) {
        if (ThreadUtils.isMainThread()) {
            ZZUIBusDispatcher.gotoWapPage(null, url);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            ZZUIBusDispatcher.gotoWapPage(null, url);
                        }
                    });
        }
    }

}
