/*
 * Bootstraps the application process from a patch-aware application delegate. It installs MultiDex
 * and Tinker as soon as the base context is attached, then in onCreate works out which process it
 * is running in. Only the main process wires up global handlers, routers, interceptors, factories
 * and a crash handler. The static appLanchStartTime, set at attach time, lets getDelaySplashTime
 * keep the splash screen up for 1500 ms in total, counted from process start. The crash handler
 * chains to the previous default handler, and it uses the activity lifecycle callbacks registered
 * in onCreate to decide whether the app is in the foreground.
 */
package com.obvono.android.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.multidex.MultiDex;

import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.obvono.android.R;
import com.obvono.android.app.router.AppRouteTable;
import com.obvono.android.bridge.ItemBridgeImpl;
import com.obvono.android.lib_share.dispatcher.ZZShareDispatcher;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.push.ZZPushFactoryImpl;
import com.obvono.android.universallayer.manager.AppSerialDialogManager;
import com.obvono.android.universallayer.manager.LayerManager;
import com.obvono.biz.account.loginbind.ZZBindPhoneInterceptorImpl;
import com.obvono.biz.account.logingroup.LoginGroupActivity;
import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformer;
import com.obvono.biz.order.buyconfirm.reformer.ConfirmOptionWrapperReformer;
import com.obvono.biz.resource.buyconfirm.factory.BuyConfirmFactory;
import com.obvono.biz.resource.buyconfirm.factory.ConfirmOptionFactory;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.paycompete.PayCompleteActivity;
import com.obvono.biz.wap.hybrid.interceptor.app.AppActivityRouterIntercept;
import com.obvono.biz.wap.hybrid.tbs.WebBrowserService;
import com.obvono.biz.wap.hybrid.utils.Utils;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.linkpage.LinkePageUtils;
import com.obvono.lib.push.ZZPushFactory;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;
import com.obvono.lib.sdk.init.ApplicationInitializer;
import com.obvono.lib.sdk.network.interceptor.HeadersIntercept;
import com.obvono.lib.sdk.network.validator.ZZNetDefaultValidator;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.version.crashreport.ZZCrashReport;
import com.obvono.lib.widget.factory.ZZSenorFactory;

public class AppContext extends DefaultApplicationLike {

    /**
     * The default uncaught-exception handler that was installed before MyCrashHandler replaced it;
     * foreground crashes are passed back to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Tracks visible activities; MyCrashHandler reads its foreground count to tell a background
     * crash from a foreground one.
     */
    private ZZActivityLifecycleCallbacks mZzActivityLifecycleCallbacks;
    /**
     * 启动页最短显示时间（毫秒）
     */
    private final static long SPLASH_TIME = 1500;
    /**
     * app启动开始时间，如果appLanchStartTime==0，那么就是热启动
     */
    private static long appLanchStartTime;

    public AppContext(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 根据当前时间和appLanchStartTime计算出的启动耗时
     *
     * @param currentTime 当前时间
     * @return appStartTime 耗时
     */
    private static long getAppLanchTime(long currentTime) {
        // Wall-clock milliseconds since onBaseContextAttached recorded the start time.
        return currentTime - appLanchStartTime;
    }

    private static boolean isAppHotLanch() {
        // Zero means no pending cold-start timestamp: either the process already consumed it
        // through getDelaySplashTime, or onBaseContextAttached has not run yet.
        return appLanchStartTime == 0;
    }

    /**
     * 重置appLanchStartTime为0，这样就表示就启动变为热启动
     */
    private static void resetAppLanchStartTime() {
        appLanchStartTime = 0;
    }

    /**
     * 获取需要延迟显示的时间结果，保证启动页显示1.5秒
     *
     * @return 需要延迟显示时间
     */
    public static long getDelaySplashTime() {
        // Cold start example: 600 ms after attach gives 1500 - 600 = 900 ms of extra delay; 2000
        // ms after attach gives -500, which is clamped to 0. A hot launch always waits the full
        // 1500 ms.
        long delaytime;
        if (isAppHotLanch()) {
            delaytime = SPLASH_TIME;
        } else {
            long appLanch = getAppLanchTime(System.currentTimeMillis());
            long actualDelayTime = SPLASH_TIME - appLanch;
            // appStartTime已经超过需要延时的时间，返回0
            delaytime = actualDelayTime < 0 ? 0 : actualDelayTime;
        }
        // Resetting here makes the timestamp single-use, so any later splash in the same process
        // counts as a hot launch and gets the full 1500 ms.
        resetAppLanchStartTime();
        if (LogUtils.DEBUG) {
            LogUtils.w("启动页阻塞时间：" + delaytime);
        }
        return delaytime;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Recorded before MultiDex and Tinker run, so their cost counts toward the splash minimum.
        appLanchStartTime = System.currentTimeMillis();
        LogUtils.DEBUG = false;
        // 使用MultiDex，安装多dex
        installMultiDex(base);
        // 使用Tinker，安装补丁文件
        installTinker(getApplication());
    }

    private void installMultiDex(Context base) {
        long start = System.currentTimeMillis();
        if (LogUtils.DEBUG) {
            LogUtils.w("====================开始安装多dex====================");
        }
        // MultiDex must be installed before code that may need classes from secondary dex files
        // runs, which is why it comes first in attach.
        MultiDex.install(base);
        long cost = System.currentTimeMillis() - start;
        if (LogUtils.DEBUG) {
            LogUtils.w("====================结束安装多dex, 耗时:" + cost + "ms====================");
        }
    }

    public static void installTinker(Application app) {
        long tinkerStart = System.currentTimeMillis();
        if (LogUtils.DEBUG) {
            LogUtils.w("开始使用tinker安装补丁文件");
        }
        try {
            // A failure while installing the patch is printed and swallowed, so startup continues
            // without the patch.
            Beta.installTinker(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long tinkerCost = System.currentTimeMillis() - tinkerStart;
        if (LogUtils.DEBUG) {
            LogUtils.w("结束使用tinker安装补丁文件, 耗时:" + tinkerCost + "ms");
        }
    }

    /**
     * 注册activity的生命周期回调
     *
     * @param callback 注册后的回调
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 内存严重不足时清理图片内存缓存
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (LogUtils.DEBUG) {
            LogUtils.w("====================APP内存严重不足, 清理内存====================");
        }
        // Drops the image loader's in-memory cache; disk caches are left to the library.
        ZZImageloader.clearMemory(getApplication());
    }

    /**
     * 根据系统回调的内存级别释放图片缓存
     *
     * @param level level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (LogUtils.DEBUG) {
            LogUtils.w("====================APP内存不足, 根据级别清除缓存====================");
        }
        //根据级别清除缓存
        ZZImageloader.trimMemory(getApplication(), level);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        BuildInfo.APPLICATION_ID = "com.obvono.android";
        BuildInfo.BUILD_TYPE = "release";
        BuildInfo.DEBUG = false;
        BuildInfo.FLAVOR = "";
        BuildInfo.VERSION_CODE = 23062801;
        BuildInfo.VERSION_NAME = "2.46.1";
        BuildInfo.BUGLY_APPID = "YOUR_BUGLY_APPID";
        BuildInfo.TALKINGDATA_APPID = "YOUR_TALKINGDATA_APPID";
        BuildInfo.MEIQIA_APPID = "YOUR_MEIQIA_APPID";
        // DEBUG必须在其它使用LogUtils之前设置好
        LogUtils.DEBUG = false;

        long start = System.currentTimeMillis();
        if (LogUtils.DEBUG) {
            LogUtils.w("开始初始化应用程序");
        }

        Application app = getApplication();
        if (LogUtils.DEBUG) {
            LogUtils.w("application:" + app);
        }
        // Process detection: a null process name is treated as the main process, so only a
        // resolved name that differs from the package name selects another branch.
        Context context = ApplicationInitializer.initContext(app);
        String processName = DevicesUtils.getProcessName(android.os.Process.myPid());
        String pkgName = context.getPackageName();
        boolean isMainProcess = (processName == null || processName.equals(pkgName));

        if (LogUtils.DEBUG) {
            LogUtils.w("processName:" + processName, "isMainProcess:" + isMainProcess);
        }

        // 初始化内存泄露检查
        initLeakCanary(app);

        boolean isFlush = LogUtils.DEBUG;
        if (isMainProcess) {
            if (LogUtils.DEBUG) {
                LogUtils.w("主进程，开始初始化==========>");
            }
            // 修复低版本手机的handler内存泄露问题
            if (!Utils.hasLollipop()) {
                // Only on devices where Utils.hasLollipop() is false; see flushStackLocalLeaks for
                // how the periodic empty message works.
                AppContext.flushStackLocalLeaks(Looper.myLooper());
            }
            // Everything from here to the crash-handler installation runs only in the main
            // process, so other processes such as push or leak analysis stay light.
            ApplicationInitializer.initInMainProcess(getApplication(), context, new ZZShareDispatcherImpl(),
                    R.mipmap.ic_launcher_foreground, context.getString(R.string.app_name));
            PayCompleteActivity.interceptor = new ZZBindPhoneInterceptorImpl();
            // 添加通用的头部信息
            HeadersIntercept.addHeadersIntercept(new ZZHeadersIntercept());
            // 设置itemBridge
            GlobalConstants.itemBridge = new ItemBridgeImpl();

            // 反射类设置
            BuyConfirmFactory.setRefromerClass(BuyConfirmReformer.class);
            ZZSenorFactory.setRefromerClass(ZZActivityViewScreenUtils.class);
            // These setters register implementation classes rather than instances, and the
            // factories create objects from them later.
            ZZPushFactory.setmFactoryClass(ZZPushFactoryImpl.class);
            ConfirmOptionFactory.setRefromerClass(ConfirmOptionWrapperReformer.class);
            // 支付完成的handler
            ShowExtConstants.payCompleteHandler = new PayCompleteHandlerImpl();
            // 启动页广告弹窗统一交由弹窗管理器
            StartAdHandler.callback = new StartAdHandler.Callback() {
                @Override
                public void handleLayerDialogResponse(String tag, String layerBeanString) {
                    LayerManager.handleApiResponse(tag, layerBeanString);
                }

                @Override
                public boolean hasLayerShowNow() {
                    return AppSerialDialogManager.getInstance().hasLayerShowNow();
                }
            };

            // 初始化LinkePage框架
            LinkePageUtils.init(context);
            // The activity router must be initialised with the route table before interceptors are
            // attached to it on the next line.
            ZZUIBus.initActivityRouter(context, new ZZActivityRouter(), new AppRouteTable());
            ZZActivityRouter.init(new AppActivityRouterIntercept());
            // 初始化网络拦截器
            String[] exclude = new String[]{"/cart/v4load", "/designer/feeds", "/feed/comments", "/app/shareAppGetCoupon"};
            // The excluded API paths, along with the login page class name and route, are handed
            // to the default network validator.
            ZZNetDefaultValidator.init(LoginGroupActivity.class.getName(), "activity://biz_account/login_group", exclude);

            ZZNavBarView.initRequiredParams(MainWrapperActivity.class.getName());
            // Callbacks are registered before the crash handler is installed, so the handler
            // always sees a non-null tracker in this process.
            mZzActivityLifecycleCallbacks = new ZZActivityLifecycleCallbacks(context);
            registerActivityLifecycleCallback(mZzActivityLifecycleCallbacks);
            // The current default handler is captured first so that MyCrashHandler can delegate to
            // it instead of replacing it outright.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());

            long cost = System.currentTimeMillis() - start;
            if (LogUtils.DEBUG) {
                LogUtils.w("主进程，结束初始化==========>" + "耗时:" + cost + "ms");
            }
        } else if (processName.equals(StringUtils.append(pkgName, ":leakcanary"))) {
            //内存泄露检测进程不需要初始化过多内容
            if (LogUtils.DEBUG) {
                LogUtils.w("内存泄露检测进程，开始初始化==========>");
                long cost = System.currentTimeMillis() - start;
                LogUtils.w("内存泄露检测进程，结束初始化==========>" + "耗时:" + cost + "ms");
            }
        } else {
            // Any process that is neither main nor the leak-analysis process falls through here
            // and gets no extra setup beyond the context and LeakCanary steps above.
            if (LogUtils.DEBUG) {
                LogUtils.w("Push进程，开始初始化==========>");
            }
            if (LogUtils.DEBUG) {
                long cost = System.currentTimeMillis() - start;
                LogUtils.w("Push进程，结束初始化==========>" + "耗时:" + cost + "ms");
            }
        }

    }

    /**
     * 使用内存检查工具canary
     */
    private static void initLeakCanary(Application application) {
        // In debug builds an install failure propagates; in release it is caught and reported
        // through the crash reporter. Both skip installation inside the analyzer process itself.
        if (BuildInfo.DEBUG) {
            if (!LeakCanary.isInAnalyzerProcess(application)) {
                LeakCanary.install(application);
            }
        } else {
            try {
                if (!LeakCanary.isInAnalyzerProcess(application)) {
                    LeakCanary.install(application);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZZCrashReport.uploadCatchedException(e);
            }
        }
    }

    /**
     * 初始化webview
     */
    public static void initWebview(Context context) {
        if (BuildInfo.DEBUG) {
            WebBrowserService.initX5WebView(context);
        } else {
            // Release builds report a web view initialisation failure instead of crashing; debug
            // builds let it throw.
            try {
                WebBrowserService.initX5WebView(context);
            } catch (Exception e) {
                ZZCrashReport.uploadCatchedException(e);
            }
        }
    }

    /**
     * Delegates to MiPushUtils.init with the given context only.
     */
    public static void initPush(Context context, boolean needFlush) {
        MiPushUtils.init(context);
    }

    /**
     * 在消息队列空闲时定时发送空消息，避免旧消息被长期引用
     */
    static void flushStackLocalLeaks(Looper looper) {
        // The handler is bound to the given looper, so the posted runnable runs on that looper's
        // thread, and Looper.myQueue() inside it refers to that same queue.
        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // Each time the queue goes idle, an empty message is scheduled 1000 ms
                        // later, so the looper keeps cycling through fresh messages instead of
                        // idling.
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                        // Returning true keeps the idle handler registered for the life of the
                        // looper rather than running once.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 分享模块跳转wap页面的实现
     */
    public static class ZZShareDispatcherImpl implements ZZShareDispatcher {
        @Override
        public void gotoWapPage(String url, String tag) {
            ZZUIBusDispatcher.gotoWapPage(url, tag);
        }
    }

    /**
     * Installed as the process-wide default handler for the main process only; it needs
     * mZzActivityLifecycleCallbacks and mDefaultHandler from the enclosing instance.
     */
    class MyCrashHandler implements Thread.UncaughtExceptionHandler {

        /**
         * 程序中有未被捕获的异常时，系统会调用此方法
         *
         * @param thread 线程
         * @param ex     throwable
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // 1. 打印异常信息
            ex.printStackTrace();

            // 2. 判断是否在后台 ； 后台崩溃就直接杀死进程减少打扰；前台，就交给默认的处理器
            boolean isBack = mZzActivityLifecycleCallbacks != null && mZzActivityLifecycleCallbacks.getForegroundCount() == 0;
            // Background means the tracker exists and reports zero foreground activities; a null
            // tracker counts as foreground.
            if (isBack) {
                LogUtils.d("MyApplication", "isBackground just kill the process without annoying users");
                // The process is killed directly, so the previous default handler never sees
                // background crashes.
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                LogUtils.e("MyApplication", "isForeground crash");
                // If no previous handler existed, a foreground crash is only printed and logged.
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(thread, ex);
                }
            }
        }
    }
}
