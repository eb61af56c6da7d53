/*
 * Lets a web page tell native code that cart items changed, that an order was submitted, or that
 * unread counts should be fetched again. Each call runs on the main thread, either directly or by
 * posting to the app main handler. The sku and order events are tagged with the eventId given at
 * construction.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.webkit.JavascriptInterface;

import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.utils.ThreadUtils;

public class ZZCartJSInterface {

    /**
     * Fixed for each instance; both hybrid events sent from here carry it.
     */
    private long eventId;

    public ZZCartJSInterface(long eventId) {
        this.eventId = eventId;
    }

    @JavascriptInterface
    public void skuChanged() {
        if (ThreadUtils.isMainThread()) {
            HybridEvent.sendSkuChangedEvent(eventId);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            HybridEvent.sendSkuChangedEvent(eventId);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void orderSubmitSuccess() {
        if (ThreadUtils.isMainThread()) {
            HybridEvent.sendOrderSubmitSuccessEvent(eventId);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            HybridEvent.sendOrderSubmitSuccessEvent(eventId);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void queryAppUnReadData() {
        // The fetch goes through the shared StartAdHandler instance and uses no state of this
        // class.
        if (ThreadUtils.isMainThread()) {
            StartAdHandler.getInstance().fetchAppUnReadData();
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            StartAdHandler.getInstance().fetchAppUnReadData();
                        }
                    });
        }
    }
}
