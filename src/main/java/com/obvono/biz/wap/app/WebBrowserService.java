/*
 * Starts the Tencent X5 web engine by registering a pre-init callback and a download/install
 * listener, both of which only log, and then calling initX5Environment. When logging is enabled,
 * it logs the time spent around that call. The class holds no state and has a single static entry
 * point.
 */
package com.obvono.biz.wap.app;

import android.content.Context;
import android.support.annotation.Keep;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.obvono.lib.common.log.Logger;

@Keep
public class WebBrowserService {

    public static void initX5WebView(Context context) {
        // The logged duration runs only until initX5Environment returns, not until the callbacks
        // below fire.
        long startTime = System.currentTimeMillis();
        if (Logger.enabled) {
            Logger.log("开始初始化腾讯X5内核");
        }

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean result) {
                // x5內核初始化完成的回调
                if (Logger.enabled) {
                    Logger.logWithTag("app", " onViewInitFinished is " + result);
                }
            }

            @Override
            public void onCoreInitFinished() {

                if (Logger.enabled) {
                    Logger.logWithTag("app", " onCoreInitFinished is ");
                }
            }
        };
        // The listener is registered before initX5Environment so that download and install events
        // raised by initialisation reach it.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                if (Logger.enabled) {
                    Logger.logWithTag("app", "onDownloadFinish");
                }
            }

            @Override
            public void onInstallFinish(int i) {
                if (Logger.enabled) {
                    Logger.logWithTag("app", "onInstallFinish");
                }
            }

            @Override
            public void onDownloadProgress(int i) {
                if (Logger.enabled) {
                    Logger.logWithTag("app", "onDownloadProgress:" + i);
                }
            }
        });
        // x5內核初始化接口
        QbSdk.initX5Environment(context, cb);
        if (Logger.enabled) {
            String duration = (System.currentTimeMillis() - startTime) + "ms";
            Logger.log("结束初始化腾讯X5内核" + ", 耗时:" + duration);
        }
    }
}
