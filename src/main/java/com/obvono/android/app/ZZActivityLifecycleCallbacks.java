/*
 * Watches the lifecycle of every activity in the app and listens on the default EventBus for
 * login, logout, layer-check and hybrid web events. Each created activity is added to AppManager's
 * stack and removed on destroy. Started activities are counted to track foreground and background.
 * The first fresh creation of the main tab may open the startup ad page, and isRunAdPage then
 * holds back unread-data and dialog checks until that page pauses. Once only the main page is
 * alive, a stop event replays a deferred push redirect. Hybrid events from web pages are turned
 * into API queries, page moves, layers and toasts.
 */
package com.obvono.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.obvono.android.R;
import com.obvono.android.common.LinkPageSchemaActivity;
import com.obvono.android.constants.MainAppConstants;
import com.obvono.android.guide.GuideActivity;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.android.splash.SplashActivity;
import com.obvono.android.startad.StartupAdPageActivity;
import com.obvono.android.universallayer.LayerDialog;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.android.universallayer.manager.AppSerialDialogManager;
import com.obvono.android.universallayer.manager.LayerManager;
import com.obvono.android.usercenter.usercenter.UserCenterActivity;
import com.obvono.biz.account.common.net.AppInitApi;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.CheckLayerDialogEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.unreadmsg.AdPreference;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.lib.chat.utils.ChatUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.linkpage.LinkePageUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.push.PushService;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.immleaks.IMMLeaks;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * all activity life callbacks
 */
public class ZZActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, RunPermissionsUtils.PermissionsCallBack {

    private Context appContext;
    private String appName;
    //add for start up page
    private boolean canGotoStartupAdPageActivity = true;
    /**
     * Set when the main page launches the startup ad page and cleared when that page pauses.
     * canGotoStartupAdPageActivity above goes false after the first fresh main creation and
     * returns to true only when the activity stack empties.
     */
    private boolean isRunAdPage = false;

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; zero or less means no activity
     * is started, that is, the app is in the background.
     */
    private int foregroundCount = 0;

    public int getForegroundCount() {
        return foregroundCount;
    }

    public ZZActivityLifecycleCallbacks(Context context) {
        appContext = context;
        appName = appContext.getString(R.string.app_name);
        //hybrid
        EventBus.getDefault().register(this);
    }

    /**
     * onReceiveHybridEvent also takes HybridEvent, so each such event reaches both methods; this
     * one reacts only to cart reload requests.
     */
    @Subscribe
    public void onReceiveCartChangedEvent(HybridEvent event) {
        if (event != null && event.needReloadCart()) {
            if (LogUtils.DEBUG) {
                LogUtils.d("购物车变化，重新查询未读消息");
            }
            StartAdHandler.getInstance().fetchAppUnReadData();
        }
    }

    /**
     * 接收检测公共弹层请求, 并检测通用弹层逻辑
     *
     * @param event event
     */
    @Subscribe
    public void onReceiveCheckLayerDialogEvent(CheckLayerDialogEvent event) {
        if (LogUtils.DEBUG) {
            LogUtils.d("用户触发检查通用弹层未处理的数据，event:" + event.toString());
        }
        AppSerialDialogManager.getInstance().checkUnProcessFragmentQueues();
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedPreEvent event) {
        // After a successful login, the cart token is cleared, so the header interceptor sends an
        // empty cart header. Queued dialogs from the previous session are also dropped, the server
        // is told the client is active, and unread data is fetched again.
        if (event != null && event.loginSuccess) {
            if (LogUtils.DEBUG) {
                LogUtils.w("收到登录完成前置消息, 开始处理公共逻辑", "状态:" + event.loginSuccess);
            }
            GlobConfig.clearCartToken();
            AppSerialDialogManager.getInstance().clearFragmentQueues();//清除数据
            new AppInitApi().nofityServerClientActive();
            StartAdHandler.getInstance().fetchAppUnReadData();
        }
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedEndEvent event) {
        if (event != null && event.loginSuccess) {
            if (LogUtils.DEBUG) {
                LogUtils.w("收到登录完成后置消息, 开始处理公共逻辑", "状态:" + event.loginSuccess);
            }
        }
    }

    @Subscribe
    public void onReceiveLogoutEvent(LogoutCompletedPreEvent event) {
        if (LogUtils.DEBUG) {
            LogUtils.d("收到退出登录成功消息");
        }
        AppSerialDialogManager.getInstance().clearFragmentQueues();
        ChatUtils.resetAllConfig();
    }
    //====================================================== Activity 生命周期

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Sensor-driven orientation is applied only in debug builds, and never to web pages.
        if (LogUtils.DEBUG) {
            if (activity instanceof ZZWapActivity) {
                //H5页面不设置固定方向
            } else {
                //设置所有页面的方向为:根据传感器自动设置
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                LogUtils.w("==========测试环境配置所有Activity支持横竖屏切换 disable==========");
            }
        }

        // The activity is added to the stack first, so later lookups such as the previous-activity
        // check during payment already see it.
        AppManager.getAppManager().addActivity(activity);
        if (LogUtils.DEBUG) {
            LogUtils.d(activity.getClass().getSimpleName());
        }
        if (isMainActivity(activity)) {
            handleMainActivityCreated(activity, savedInstanceState);
        }
        PushService.onAppStart(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
        // The permission helper was built around the main activity, so it is dropped when that
        // activity is destroyed.
        if (isMainActivity(activity)) {
            mRunPermissionsUtils = null;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(activity.getClass().getSimpleName());
        }
        String url = activity.getIntent().getStringExtra("router_url");
        if (url != null) {
            if (url.equals("activity://biz_order/buyconfirm")) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("购买弹层是部分透明的, 关闭后无法触发上一个页面的onStart方法");
                }
            } else if (isMainActivity(activity)) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("主页面关闭时，处理输入法内存泄露问题");
                }
                IMMLeaks.fixFocusedViewLeak(ProxyFactory.getProxy().getApplication());
            }
        }
        // An empty stack means the app has closed all pages. Resetting the ad flag lets the next
        // fresh main page show the ad again, and image loading is paused and its memory cache
        // cleared.
        if (AppManager.getAppManager().isEmpty()) {
            if (LogUtils.DEBUG) {
                LogUtils.w("====================APP退出====================");
            }
            //还原启动广告页变量
            canGotoStartupAdPageActivity = true;
            //暂停所有图片的加载,清除内存中的图片缓存
            Context context = activity.getApplicationContext();
            ZZImageloader.pauseRequests(context);
            ZZImageloader.clearMemory(context);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppManager.getAppManager().onStartActivity(activity);

        // The first start after the count reaches zero marks a return to the foreground.
        if (foregroundCount <= 0) {
            applicationWillEnterForeground(activity);
        }

        foregroundCount++;
        // While the ad page runs, these checks are skipped; they run on later starts once the ad
        // page has paused.
        if (!isRunAdPage) {
            if (LogUtils.DEBUG) {
                LogUtils.w("只有在广告页面结束的时候，才检查版本更新， 查询未读等逻辑");
            }
            if (isMainActivity(activity)) {//主页面
                handleMainStart();
            } else if (activity instanceof SplashActivity || activity instanceof UserCenterActivity) {
                StartAdHandler.getInstance().fetchAppUnReadData();
            } else if (activity != null) {
                // The chat screen is matched by its simple class name rather than by type.
                if ("UdeskChatActivity".equals(activity.getClass().getSimpleName())) {
                    ChatUtils.postChatMessageEvent(false, 2);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing the flag on pause lets the main page's next start and resume run the checks
        // held back while the ad was showing.
        if (activity instanceof StartupAdPageActivity) {
            //广告页结束
            if (LogUtils.DEBUG) {
                LogUtils.w("广告页即将销毁");
            }
            isRunAdPage = false;
        } else if (activity != null){
            if ("UdeskChatActivity".equals(activity.getClass().getSimpleName())) {
                ZZActivityViewScreenUtils.trackChatEvent(activity, DateTimeUtils.getDate(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Splash, guide, ad and link-scheme screens come before the main interface, so LinkePage
        // immediate mode is switched on only when other pages resume.
        if (activity instanceof SplashActivity || activity instanceof GuideActivity || activity instanceof StartupAdPageActivity || activity instanceof LinkPageSchemaActivity) {
            //我们还没有进入主界面不应该去匹配某个允许的页面。
        } else {
            LogUtils.d("LinkePage 启动指定页面: ");
            //去匹配某个允许的页面，匹配上就跳转到某个页面。
            LinkePageUtils.setImmediate(true);
        }
        // The phone-state check runs on each main-page resume while no ad page is running.
        if (!isRunAdPage && isMainActivity(activity)) {
            LogUtils.d("大二次打开注意");
            this.onGetPhonesState(activity);
        }
    }

    /**
     * Phone-state permission is requested only when no push device token is stored and the
     * phone-state flag is false, and only from a FragmentActivity. The outcome arrives in
     * onPermissionsAlert.
     */
    private void onGetPhonesState(Activity activity) {
        boolean isGetPushDeviceToken = false;
        String pushDeviceToken = PushConfig.getPushDeviceToken(ProxyFactory.getContext());
        if (!StringUtils.isEmpty(pushDeviceToken)) {
            isGetPushDeviceToken = true;
        } else {
            isGetPushDeviceToken = false;
        }
        if (!isGetPushDeviceToken && !PushConfig.isGetPhoneState(ProxyFactory.getContext())) {
            if (activity != null && activity instanceof FragmentActivity) {
                mRunPermissionsUtils = new RunPermissionsUtils(this, (FragmentActivity) activity);
                mRunPermissionsUtils.getPhoneState();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppManager.getAppManager().onStopActivity(activity);
        // The count is lowered before the check, so stopping the last started activity drops it
        // from 1 to 0 and fires the background hook.
        foregroundCount--;
        if (foregroundCount <= 0) {
            applicationDidEnterBackground(activity);
        }
        // Runs on every stop, because a stop is when the main page may become the only alive
        // activity.
        handlePushJump();
    }

    //====================================================== 私有方法

    private boolean isMainActivity(Activity activity) {
        // Activities without a router_url extra never count as the main page.
        String url = activity.getIntent().getStringExtra("router_url");
        return "activity://biz_show/maintab_new".equals(url);
    }

    private void handleMainActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A null bundle means a fresh creation, not a restore after process death, so the ad page
        // can only appear on a real launch.
        if (null == savedInstanceState) {
            if (LogUtils.DEBUG) {
                LogUtils.w("只有Activity正常创建才可弹出广告页面");
            }
            LayerManager.resetShowLayerTime();
            // 进入主页面启动广告页面
            //判断广告页文件是否存在
            if (canGotoStartupAdPageActivity && AdPreference.AdImgFileExist()) {
                activity.startActivity(new Intent(activity, StartupAdPageActivity.class));
                isRunAdPage = true;
            }
            // This is cleared even when no ad image file exists, so the ad is offered at most once
            // until the stack empties.
            canGotoStartupAdPageActivity = false;
        }
        // The server is notified on every main creation, restored or not.
        new AppInitApi().nofityServerClientActive();
    }

    private void handleMainStart() {
        StartAdHandler.getInstance().fetchAppUnReadData();
        AppSerialDialogManager.getInstance().checkUnProcessFragmentQueues();
    }

    private void handlePushJump() {
        // The delayed push message is delivered only when the main page is the single alive
        // activity. Its flag is cleared before dispatch and its fields reset after, so each stored
        // message is handled once.
        if (AppManager.getAppManager().getCurrentAliveActivityCount() == 1) {
            Activity curActivity = AppManager.getAppManager().getCurrentAliveActivity();
            if (null != curActivity) {
                if (isMainActivity(curActivity)) {
                    if (MainAppConstants.hasDelayMsg) {
                        MainAppConstants.hasDelayMsg = false;
                        ZZUIBusDispatcher.handleMsgRediect(MainAppConstants.delayMsgRefType, MainAppConstants.delayMsgRefIdStr,
                                MainAppConstants.delayMsgRefStr);
                        MainAppConstants.delayMsgRefType = 0;
                        MainAppConstants.delayMsgRefIdStr = null;
                        MainAppConstants.delayMsgRefStr = null;
                        MainAppConstants.extraMap = null;
                    }
                }
            }
        }
    }

    private void applicationWillEnterForeground(Activity activity) {
    }

    private void applicationDidEnterBackground(Activity activity) {
    }

    //====================================================== hybrid 事件

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {

        // Events that carry no target action are ignored.
        if (!event.isTargetAction || event.targetAction == null) {
            return;
        }

		/*actions 字符串:
		 * api_query：进行接口查询
		 * goto：进行页面跳转
		 * show：显示弹层或者toast提示
		 * close：关闭页面
		 * */
        ZZHybridTargetAction targetAction = event.targetAction;
        // The actions run in list order; strings not matched by a case are skipped.
        for (String action : targetAction.actions) {

            switch (action) {

                case "api_query":
                    handleApiAction(targetAction);
                    break;
                case "goto":
                case "close":
                    handlePageAction(targetAction,action);
                    break;
                case "show":
                    handleShowAction(targetAction);
                    break;

            }
        }
    }

    private void  handleShowAction(ZZHybridTargetAction targetAction) {
//        toast 相关信息
//        layer 相当于layerInfo
        switch (targetAction.target) {
            case "layer":
                if (StringUtils.isNotEmpty(targetAction.json)) {
                    // The layer JSON is parsed into LayerInfo; if no FragmentManager is found for
                    // it, the dialog is never shown. showAllowingStateLoss lets it appear even
                    // after state is saved.
                    LayerInfo layerInfo = JSON.parseObject(targetAction.json, LayerInfo.class);
                    LayerDialog layerDialog = LayerDialog.newInstance(layerInfo);
                    FragmentManager fragmentManager = AppSerialDialogManager.getTopFragmentActivity(layerInfo);
                    if (fragmentManager != null) {
                        layerDialog.showAllowingStateLoss(fragmentManager, layerDialog.getClass().getName());
                    }
                }
                break;
            case "toast":
                if (StringUtils.isNotEmpty(targetAction.text)) {
                    // A toast is shown only when there is text.
                    ToastUtils.showToast(ProxyFactory.getContext(), targetAction.text, !targetAction.isError);
                }
                break;
        }
    }

    private void handleApiAction(ZZHybridTargetAction targetAction) {
//        appconfig 相关信息
//        user是用户信息的获取
        switch (targetAction.target) {
            // Both appconfig and version refresh the same unread data.
            case "appconfig":
            case "version":
                StartAdHandler.getInstance().fetchAppUnReadData();
                break;
            case "user":
                //请求接口，更新全局信息
                UserInfoApi userInfoApi = new UserInfoApi();
                userInfoApi.queryLoginInfo();
                break;
        }


    }

    private void handlePageAction(ZZHybridTargetAction targetAction, String action) {
//        main 表示回主tab
//        current 表示当前页面
        switch (targetAction.target) {
            // "main" goes to the main tab for both goto and close, while "current" acts only on
            // close; goto with current does nothing.
            case "main":
                ZZUIBusDispatcher.gotoMain();
                break;
            case "current":
                if ("close".equals(action)) {
                    Activity currentActivity = AppManager.getAppManager().currentActivity();
                    // A page already finishing is left alone.
                    if (null != currentActivity && !currentActivity.isFinishing()) {
                        currentActivity.finish();
                    }
                }
                break;
        }


    }


    /**
     * Set by onGetPhonesState and cleared when the main page is destroyed.
     */
    private RunPermissionsUtils mRunPermissionsUtils;

    @Override
    public void onPermissionsAlert(int alertType, int stateType) {
        // Push is reinitialised on SUCC whatever stateType holds.
        if (alertType == RunPermissionsUtils.AlertType.SUCC) {
            MiPushUtils.init(ProxyFactory.getContext()); // 更新推送id
        }
    }

}
