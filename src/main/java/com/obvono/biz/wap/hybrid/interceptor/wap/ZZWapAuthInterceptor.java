/*
 * Routes WAP login and forgot-password navigations to native screens when the app router config
 * maps neither direction, and reacts to login results posted on the default EventBus. onCreate
 * stores the presenter and source URL and registers once; onDestroy unregisters.
 * updateStartLoadObvonoUrl and onPageFinished supply the start URI, last finished URL and finish
 * count. On login success, cookies are resynced and the page loads the start URI's back target or
 * reloads. On failure, a page that started login before any load finished is closed.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.AccountExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.ZZCookieManager;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拦截跳转登录/注册的WAP页面和处理WAP启动登陆事件
 */
public class ZZWapAuthInterceptor implements ZZWapInterceptor {
    /**
     * Its back query value gives the post-login destination, but only when it is a WAP auth URI.
     */
    private Uri startLoadUrl;
    private String sourceUrl;
    private String endLoadUrl;
    /**
     * Zero means no page has finished loading yet; the login-failure handler relies on this.
     */
    private int onPageFinishedCount;
    private ZZWapContact.Presenter presenter;
    /**
     * Guards against registering twice when onCreate is called again, since EventBus rejects a
     * subscriber that is already registered.
     */
    private boolean registered = false;
    /**
     * Compared with event.eventId to detect a login started by this page's own JS.
     */
    private long eventId;
    private boolean forceUseWapLogin;

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String sourceUrl, boolean forceUseWapLogin) {
        this.presenter = presenter;
        this.sourceUrl = sourceUrl;
        this.forceUseWapLogin = forceUseWapLogin;
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // After this, login events no longer reach the instance; a later onCreate registers it
        // again.
        EventBus.getDefault().unregister(this);
        registered = false;
    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {
    }

    @Override
    public void updateStartLoadObvonoUrl(Uri startLoadUrl) {
        this.startLoadUrl = startLoadUrl;
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageFinished(String url) {
        this.onPageFinishedCount++;
        this.endLoadUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri, String url, String path) {
        // Login paths are recognised by ZZWapConfigUtils, while forgot-password needs an exact
        // path match; returning true makes the app handle the jump natively.
        if (ZZWapConfigUtils.isWapAuthPath(path)) {
            return handleLoginUrlLoad();
        } else if ("/user/forgetpwd".equals(path)) {
            return handleForgetPwdUrlLoad();
        }

        return false;
    }

    private boolean handleForgetPwdUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            // A native screen opens only when both router fields are empty; a null config or any
            // mapping returns false and the WAP page keeps loading.
            if (StringUtils.isEmpty(routerConfig.wap_app_forgetPwd) && StringUtils.isEmpty(routerConfig.app_wap_forgetPwd)) {
                Activity activity = AppManager.getAppManager().currentActivity();
                // Without a current activity the native screen cannot open, and the method returns
                // false.
                if (activity != null) {
                    ZZUIBusDispatcher.openRegisterActivity(activity, AccountExtConstants.REG_TYPE_FORGET, AccountExtConstants.TYPE_PHONE, Color.rgb(39, 44, 51));
                    return true;
                }
            }
        }

        return false;
    }

    private boolean handleLoginUrlLoad() {
        // Forced WAP login keeps the WAP page regardless of router config.
        if (forceUseWapLogin) {
            return false;
        }

        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_login) && StringUtils.isEmpty(routerConfig.app_wap_login)) {
                ZZUIBusDispatcher.gotoLoginGroup();
                return true;
            }
        }

        return false;
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedPreEvent event) {
        if (event != null) {
            if (event.loginSuccess) {
                handleLoginSucessEvent(event);
            } else {
                handleLoginFailEvent();
            }
        }
    }

    private void handleLoginFailEvent() {
        String backUrl = getLoginBackUrl();
        // If the page was opened on a login URI whose back target equals sourceUrl and no load has
        // finished, failing to log in leaves nothing to show, so the activity closes; after any
        // finished load it stays open.
        if (onPageFinishedCount < 1 && ZZWapConfigUtils.isEqual(backUrl, sourceUrl)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("登录失败，由于是第一次访问的WAP页面触发的App登录，关闭WAP页面");
            }
            ZZWapContact.View view = getView();
            if (view != null) {
                view.finishActivity();
            }
        }
    }

    private void handleLoginSucessEvent(LoginCompletedPreEvent event) {
        if (LogUtils.DEBUG) {
            LogUtils.d("登录成功，重新设置登录Cookie");
        }

        // The cart token and cookies are updated before any reload, so the reloaded page sees the
        // new session.
        GlobConfig.clearCartToken();
        ZZCookieManager.synLoginCookies();

        // An eventId of 0 never matches, so only a JS-started login with this page's nonzero id
        // skips the refresh.
        if (event.fromWapJS && event.eventId != 0 && event.eventId == eventId) {
            if (LogUtils.DEBUG) {
                LogUtils.d("当前登录是当前页面的JS触发，不刷新页面");
            }
            return;
        }

        ZZWapContact.View view = getView();
        if (view != null) {
            String backUrl = getLoginBackUrl();
            if (LogUtils.DEBUG) {
                LogUtils.d("backUrl:" + backUrl);
            }

            // With no back URL, or a back URL whose host and path equal the last finished page,
            // the page reloads instead of loading it again.
            if (StringUtils.isNotEmpty(backUrl) && !isEqualEndLoadUrl(backUrl)) {
                view.loadUrlWithInterceptor(backUrl);
            } else {
                if (LogUtils.DEBUG) {
                    LogUtils.d("没有跳转页面或与最后结束的URL相同，需要刷新当前页面");
                }
                view.reload();
            }
        }
    }

    private boolean isEqualEndLoadUrl(String backUrl) {
        if (StringUtils.isNotEmpty(endLoadUrl) && StringUtils.isNotEmpty(backUrl)) {
            Uri uri1 = Uri.parse(endLoadUrl);
            Uri uri2 = Uri.parse(backUrl);
            if (uri1 != null && uri2 != null) {
                String host1 = uri1.getHost();
                String path1 = uri1.getPath();
                if (host1 != null && host1.equals(uri2.getHost())) {
                    if (path1 != null && path1.equals(uri2.getPath())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private ZZWapContact.View getView() {
        if (presenter != null) {
            // The weak reference may be cleared once the view is gone, so null is returned and
            // callers skip the UI step.
            return presenter.getWeakView().get();
        }

        return null;
    }

    private String getLoginBackUrl() {
        // Only a WAP auth start URI carries a back target; any other start URI yields null.
        if (startLoadUrl != null && ZZWapConfigUtils.isWapAuthUri(startLoadUrl)) {
            String query = startLoadUrl.getEncodedQuery();
            if (StringUtils.isNotEmpty(query)) {
                String backPath = StringUtils.findText(query, "back");
                if (LogUtils.DEBUG) {
                    LogUtils.d("backPath:" + backPath);
                }

                if (StringUtils.isNotEmpty(backPath)) {
                    // The back value found in the encoded query is turned into a full URL by
                    // BaseAPI.getWapUrl.
                    return BaseAPI.getWapUrl(backPath);
                }
            }
        }

        return null;
    }
}
