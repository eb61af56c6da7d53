/*
 * Receives the chosen invoice from the order-confirm web page as a JSON string. On the main thread
 * it closes the current activity and then publishes the raw string through
 * HybridEvent.sendConfirmInvoice. The string is neither parsed nor checked here.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.utils.ThreadUtils;

public class ZZOrderConfirmJSInterface {

    @JavascriptInterface
    public void onInvoiceConfirmed(final String jsonStr) {
        if (LogUtils.DEBUG) {
            LogUtils.d("jsonStr:" + jsonStr);
        }
        if (ThreadUtils.isMainThread()) {
            confirmInvoice(jsonStr);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            confirmInvoice(jsonStr);
                        }
                    });
        }
    }

    private void confirmInvoice(String invoiceJson) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // With no current activity the event is still sent.
        if (activity != null) {
            activity.finish();
        }
        HybridEvent.sendConfirmInvoice(invoiceJson);
    }
}
