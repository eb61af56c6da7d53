/*
 * Provides static startup helpers for the application. initContext returns the application
 * context, waiting until it is available. initInMainProcess refreshes the AppInfo fields on every
 * call, then runs a chain of library setups once, guarded by a static flag. initInPushProcess only
 * sets up the version reporter, with crash reporting off and no token. Within the main chain, the
 * component registry must be set up before initCrashReport reads the session token.
 * VersionReporter must also be initialised before the later steps that report their exceptions
 * through it.
 */
package com.obvono.lib.sdk.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.liulishuo.filedownloader.FileDownloader;
import com.obvono.lib.common.device.DeviceUtils;
import com.obvono.lib.common.log.LogPrinter;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CommonInit;
import com.obvono.lib.imageloader.ImageLoader;
import com.obvono.lib.sdk.analytics.ChannelUtils;
import com.obvono.lib.sdk.analytics.DataStatistics;
import com.obvono.lib.sdk.config.AppInfo;
import com.obvono.lib.sdk.core.module.SdkModule;
import com.obvono.lib.sdk.stats.AppStatistics;
import com.obvono.lib.sdk.stats.params.CommonParams;
import com.obvono.lib.version.manager.VersionManager;
import com.obvono.lib.version.report.VersionReporter;

import java.util.HashMap;

@Keep
public class ApplicationInitializer {

    /**
     * 等待ApplicationContext刷新间隔
     */
    private static final int DURATION = 10;
    /**
     * This is set true only after every step of the main chain has run; if an unguarded step
     * throws, it stays false and a later call reruns the whole chain.
     */
    private static boolean initialized = false;

    public static Context initContext(Application app) {
        long start = System.currentTimeMillis();
        if (Logger.enabled) {
            Logger.log("开始获取ApplicationContext");
        }
        Context appContext = app.getApplicationContext();
        // This polls every DURATION (10 ms) with no upper bound until a context appears; an
        // interruption is printed and the polling continues.
        while (appContext == null) {
            try {
                Thread.sleep(DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            appContext = app.getApplicationContext();
        }
        if (Logger.enabled) {
            String duration = (System.currentTimeMillis() - start) + "ms";
            Logger.log("结束获取ApplicationContext" + ", 耗时:" + duration);
        }
        return appContext;
    }

    public static void initInPushProcess(Context applicationContext) {
        String channel = ChannelUtils.getChannel(applicationContext);
        HashMap<String, String> customParams = CommonParams.getParams(applicationContext);

        try {
            // Unlike initCrashReport, this passes false and a null token, so the push process
            // skips the main-process crash setup.
            VersionReporter.init(applicationContext, false, null, customParams, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initInMainProcess(Application app, Context applicationContext) {
        // These AppInfo fields are refreshed on every call, even when the one-time chain is
        // skipped.
        AppInfo.isDebug = DeviceUtils.isDebuggable(app);
        AppInfo.versionName = DeviceUtils.getVersionName(app);
        String channel = ChannelUtils.getChannel(applicationContext);
        if (Logger.enabled) {
            Logger.log("读取渠道参数channelId：" + channel);
        }
        if (!initialized) {
            CommonInit.init(applicationContext);
            // The registry must be set up and the context attached here, because initCrashReport
            // reads the session token through this component.
            ComponentRegistry.setup(SdkModule.class);
            SdkComponent sdkComponent = ComponentRegistry.getComponent();
            sdkComponent.attachContext(applicationContext);
            sdkComponent.attachApplication(app);
            initLogManager();
            initCrashReport(applicationContext, channel);
            VersionManager.getInstance().init(applicationContext);
            initBlockCanary(app);
            AppStatistics.init(applicationContext);
            initFileDownload(applicationContext);
            // The size argument is 500 * 1024 * 1024 = 524,288,000 bytes, that is 500 MiB.
            ImageLoader.init(applicationContext, 500 * 1024 * 1024);
            initDataStatistics(applicationContext, channel);
            ShareSDK.initSDK(applicationContext);
            initialized = true;
        }
    }

    private static void initCrashReport(Context applicationContext, String channel) {
        // The token is read once at setup time, so a later login does not change what is passed
        // here.
        String accessToken = ComponentRegistry.getComponent().getSession().getToken();
        HashMap<String, String> customParams = CommonParams.getParams(applicationContext);
        try {
            VersionReporter.init(applicationContext, true, accessToken, customParams, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initBlockCanary(Application app) {
    }

    private static void initFileDownload(Context appContext) {
        try {
            // A failure is printed and reported instead of stopping the chain, which relies on
            // VersionReporter having been initialised earlier in initCrashReport.
            FileDownloader.setup(appContext);
        } catch (Exception e) {
            e.printStackTrace();
            VersionReporter.reportException(e);
        }
    }

    private static void initDataStatistics(Context appContext, String channel) {
        try {
            DataStatistics.init(appContext, channel);
        } catch (Exception e) {
            e.printStackTrace();
            VersionReporter.reportException(e);
        }
    }


    private synchronized static void init(final Application app, final Context applicationContext) {

    }

    private static void initLogManager() {
        // With logging disabled, the printer is replaced by one that drops every message; with
        // logging enabled, the existing printer is kept.
        if (!Logger.enabled) {
            LogPrinter dummy = new LogPrinter(Log.ERROR) {
                @Override
                public void println(String message) {
                    // 日志关闭时丢弃输出
                }
            };
            Logger.setPrinter(dummy);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean waitInitTimeOut(long start, long now) {
        // This is true when the timestamps differ by more than 2000 ms in either direction; for
        // example, start 1000 and now 3500 gives 2500, which is true, while a gap of exactly 2000
        // is false.
        return Math.abs(now - start) > 2 * 1000;// 2s
    }
}
