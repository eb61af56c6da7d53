/*
 * Sets up the app's shared SDKs at startup, with separate entry points for the main process and
 * the push process. Both entry points first register CoreProxyImpl through initProxy, because
 * later steps and the crash callback read the context back from ProxyFactory. initInMainProcess
 * runs its steps once, guarded by a static flag. initShare returns how long it took, and
 * initCrashReport returns what the crash SDK returned. Debug builds let third-party setup failures
 * throw; release builds catch and print them, and some steps also report them through
 * ZZCrashReport.
 */
package com.obvono.lib.sdk.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.obvono.android.lib_share.ShareHelper;
import com.obvono.android.lib_share.dispatcher.ZZShareDispatcher;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.CoreProxy;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.NetworkInitializer;
import com.obvono.lib.sdk.statistics.ZZChannelStatistics;
import com.obvono.lib.sdk.statistics.ZZImageloaderInterceptorImpl;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.io.SDcardUtils;
import com.obvono.lib.utils.log.LogInterceptor;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.version.crashreport.ZZCrashReport;
import com.obvono.lib.version.manager.ZZVersionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用主进程整合SDK初始化
 */
public class ApplicationInitializer {

    /**
     * Milliseconds that initContext sleeps between polls for the application context.
     */
    private static final int DURATION = 10;//等待初始化时间单位
    /**
     * Set only at the end of initInMainProcess, and read back through isInitialized.
     */
    private static boolean initialized = false;//用户SDK初始化

    /**
     * 阻塞获取ApplicationContext
     *
     * @return
     */
    public static Context initContext(Application application) {
        // Blocks the calling thread until getApplicationContext returns non-null, so the result is
        // never null. An interrupted sleep is printed and polling simply continues.
        long beginTime = System.currentTimeMillis();
        if (LogUtils.DEBUG) {
            LogUtils.w("开始获取ApplicationContext");
        }
        Context context = application.getApplicationContext();
        while (context == null) {
            try {
                Thread.sleep(DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            context = application.getApplicationContext();
        }
        if (LogUtils.DEBUG) {
            long takeTime = System.currentTimeMillis() - beginTime;
            String takeTimeStr = takeTime + "ms";
            LogUtils.w("结束获取ApplicationContext, 耗时:" + takeTimeStr);
        }
        return context;
    }

    /**
     * 初始化推送进程中需要combine的SDK
     *
     * @param context
     * @param application
     */
    public static void initInPushProcess(Context context, Application application) {
        //初始化ZZProxy
        initProxy(context, application);
        // The push process passes a null user id and false to initSDK, unlike the true and current
        // user id that initCrashReport passes in the main process.
        String channelId = ZZChannelStatistics.getChannelId(context);
        HashMap<String, String> headers = ProxyFactory.getBasicHeaders(context);
        //初始化ZZCrashReport sdk
        if (BuildInfo.DEBUG) {
            ZZCrashReport.initSDK(context, false, null, headers, channelId, new CrashHandleCallback());
        } else {
            try {
                ZZCrashReport.initSDK(context, false, null, headers, channelId, new CrashHandleCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化主进程中需要combine的SDK
     *
     * @param shareDispatcher
     */
    public static void initInMainProcess(Application application, final Context context, ZZShareDispatcher shareDispatcher, int versionCode, String versionName) {
        HashMap<String, String> headers = new HashMap<>();
        String channelId = ZZChannelStatistics.getChannelId(context);
        if (LogUtils.DEBUG) {
            LogUtils.w("读取渠道参数channelId：" + channelId);
        }
        Log.e("ApplicationInitializer", "读取渠道参数channelId：" + channelId);
        // The whole block runs at most once per process; repeated calls only read and log the
        // channel id. initProxy comes early because the network header interceptor later reads the
        // context from ProxyFactory on every request.
        if (!initialized) {
            /** 初始化SDcardUtils */
            SDcardUtils.initialize(context);
            /** 初始化 ZZProxy */
            initProxy(context, application);
            /** 初始化Logmanager */
            initLogManager();
            /** 初始化VersionManager */
            ZZVersionManager.getInstance().initSDK(context, versionCode, versionName);
            /** 初始化BlockCanary（测量卡顿） */
            initBlockCanary(application);
            /** 网络服务初始化 */
            NetworkInitializer.initializeOnMainThread(context);
            /** 初始化FileDownloader */
            initFileDownload(context);
            /** 初始化ImageLoader */
            ZZImageloader.initImageloader(context, 500 * 1024 * 1024);
            /** 初始化ImageLoader拦截器 */
            ZZImageloader.interceptor = new ZZImageloaderInterceptorImpl();
            // Set only after every step returned; if any step throws, the flag stays false and a
            // later call repeats all steps.
            initialized = true;
        }

    }

    /**
     * Returns the elapsed milliseconds of the share SDK setup, measured even when a release-build
     * failure was caught and uploaded.
     */
    public static long initShare(Context context, ZZShareDispatcher shareDispatcher) {
        long beginTime = System.currentTimeMillis();
        //初始化分享三方SDK
        if (BuildInfo.DEBUG) {
            ShareHelper.initSDK(context, shareDispatcher);
        } else {
            try {
                ShareHelper.initSDK(context, shareDispatcher);
            } catch (Exception e) {
                e.printStackTrace();
                ZZCrashReport.uploadCatchedException(e);
            }
        }
        long takeTime = System.currentTimeMillis() - beginTime;
        if (LogUtils.DEBUG) {
            LogUtils.w("结束初始化ShareSDK, 耗时:" + takeTime + "ms");
        }
        return takeTime;
    }

    /**
     * 注册全局代理
     * <p>
     * 初始化代理对象
     *
     * @param context     Application Context
     * @param application Application对象
     */
    private static void initProxy(Context context, Application application) {
        // The class is registered before getProxy so that getProxy returns a CoreProxyImpl; the
        // context and application stored here are what ProxyFactory.getContext returns elsewhere.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        CoreProxy coreProxy = ProxyFactory.getProxy();
        coreProxy.setContext(context);
        coreProxy.setApplication(application);
    }

    /**
     * bugly
     */
    private static class CrashHandleCallback extends CrashReport.CrashHandleCallback {
        /**
         * Adds the X5 WebView crash details under the key x5crashInfo. This relies on initProxy
         * having run so that ProxyFactory.getContext is set.
         */
        @Override
        public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                      String errorMessage, String errorStackTrace) {
            LinkedHashMap<String, String> crashExtraMessage = new LinkedHashMap<>();
            String x5Message = WebView.getCrashExtraMessage(ProxyFactory.getContext());
            crashExtraMessage.put("x5crashInfo", x5Message);
            return crashExtraMessage;
        }

        @Override
        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                       String errorStackTrace) {
            try {
                // Always returns the same fixed bytes; the catch only matters if the UTF-8 lookup
                // throws, and then null is returned.
                return "Extra data.".getBytes("UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 初始化日志统计
     */
    public static long initCrashReport(Context context, String channelId) {
        // Reads the user id from the account manager, so initProxy must already have run. It
        // returns whatever initSDK returns, or 0 when a release-build setup throws.
        LogUtils.e("初始化buglysdk开始");
        String userId = ProxyFactory.getProxy().getAccountManager().getUserId();
        HashMap<String, String> headers = ProxyFactory.getBasicHeaders(context);
        long result;
        if (BuildInfo.DEBUG) {
            result = ZZCrashReport.initSDK(context, true, userId, headers, channelId, new CrashHandleCallback());
        } else {
            try {
                result = ZZCrashReport.initSDK(context, true, userId, headers, channelId, new CrashHandleCallback());
            } catch (Exception e) {
                e.printStackTrace();
                result = 0L;
            }
        }
        return result;
    }

    /**
     * 初始化BlockCanary，检测卡顿
     *
     * @param application Application对象
     */
    private static void initBlockCanary(Application application) {
        boolean isDebug = BuildInfo.DEBUG;
    }

    /**
     * 初始化下载服务
     *
     * @param context Application Context
     */
    private static void initFileDownload(Context context) {
        if (BuildInfo.DEBUG) {
            // Debug builds let a setup failure throw; release builds print it and upload it
            // through ZZCrashReport.
            FileDownloader.setup(context);
        } else {
            try {
                FileDownloader.setup(context);
            } catch (Exception e) {
                e.printStackTrace();
                ZZCrashReport.uploadCatchedException(e);
            }
        }
    }

    /**
     * 初始化日志收集拦截器
     */
    private static void initLogManager() {
        // Only when debug logging is off, each intercepted log line is forwarded to
        // ZZCrashReport.log, so it travels with crash reports.
        if (!LogUtils.DEBUG) {
            LogUtils.setLogInterceptor(new LogInterceptor(100) {
                @Override
                public void onInterceptor(String tag, String msg) {
                    ZZCrashReport.log(tag, msg);
                }
            });
        }
    }

    /**
     * Reflects only initInMainProcess; the push process never sets this flag.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 等待三方SDK初始化超时
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean waitInitTimeOut(long startTime, long endTime) {
        // The absolute value makes the argument order irrelevant. For example, start 1000 and end
        // 3500 give a delta of 2500, which is above 2000 and counts as a timeout, while a delta of
        // exactly 2000 does not.
        long delta = Math.abs(endTime - startTime);
        /* 如果跨度超过2s那么认为超时 */
        if (delta > 2 * 1000) {
            return true;
        }
        return false;
    }
}
