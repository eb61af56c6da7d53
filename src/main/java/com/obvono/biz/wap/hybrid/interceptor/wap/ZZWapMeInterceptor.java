/*
 * Sends WAP links to the user's own pages (me, account security, shows, favourites, messages,
 * profile) to native screens through ZZUIBusDispatcher, but only when the app router config maps
 * that page in neither direction. It also reloads the page when a HybridEvent reports a profile or
 * account-safety change. onCreate stores the presenter and registers with EventBus once; onDestroy
 * unregisters. onPageFinished records the last finished URL, and that URL gates the reload.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.net.Uri;

import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZZWapMeInterceptor implements ZZWapInterceptor {
    private ZZWapContact.Presenter presenter;
    /**
     * Prevents a second EventBus registration when onCreate runs again.
     */
    private boolean registered = false;
    /**
     * Null until the first page finishes; HybridEvents before then are ignored.
     */
    private String endUrl;
    private long eventId;

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String sourceUrl, boolean forceUseWapLogin) {
        this.presenter = presenter;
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
        // Stops HybridEvent delivery; a later onCreate can register again.
        EventBus.getDefault().unregister(this);
        registered = false;
    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {

    }

    @Override
    public void updateStartLoadObvonoUrl(Uri startLoadUrl) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageFinished(String url) {
        this.endUrl = url;
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        // A null event or no finished page means there is nothing to refresh.
        if (event != null && endUrl != null) {
            Uri uri = Uri.parse(endUrl);
            if (uri != null) {
                // Reloads only when the last finished page is a Obvono WAP URL and the event
                // reports a profile or account-safety change.
                if (ZZWapConfigUtils.isObvonoWapUrl(uri) && (event.modifyMyProfile || event.modifyAccountSafe)) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("修改我的资料，修改账户安全，刷新页面");
                    }
                    // The view is reached through the presenter's weak reference and may be gone.
                    ZZWapContact.View view = getView();
                    if (view != null) {
                        view.reload();
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri, String url, String path) {
        // Exact path matches only, so /me/ with a trailing slash or a subpath like /me/other falls
        // through to false.
        if ("/me".equals(path)) {
            return handleMeUrlLoad();
        } else if ("/me/accountSafty".equals(path)) {
            return handleAccountSecurityUrlLoad();
        } else if ("/show/myshow".equals(path)) {
            return handleMyShowUrlLoad();
        } else if ("/fav/items".equals(path)) {
            return handleMyFavUrlLoad();
        } else if ("/messages".equals(path)) {
            return handleMyMsgUrlLoad();
        } else if ("/me/editinfo".equals(path)) {
            return handleMyProfileUrlLoad();
        }

        return false;
    }

    /**
     * The same rule applies to every handler below: native routing happens only when the config
     * exists and both the WAP-to-app and app-to-WAP fields for that page are empty; otherwise
     * false keeps the WAP page.
     */
    private boolean handleMeUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_me) && StringUtils.isEmpty(routerConfig.app_wap_me)) {
                // Routed through an activity URI rather than a dedicated dispatcher method.
                ZZUIBusDispatcher.gotoTarget("activity://app/usercenter");
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the myFav pair of router fields.
     */
    private boolean handleMyFavUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_myFav) && StringUtils.isEmpty(routerConfig.app_wap_myFav)) {
                ZZUIBusDispatcher.gotoMyFav(0);
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the myMsg pair of router fields.
     */
    private boolean handleMyMsgUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_myMsg) && StringUtils.isEmpty(routerConfig.app_wap_myMsg)) {
                ZZUIBusDispatcher.gotoMyMessage(0);
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the myProfile pair of router fields.
     */
    private boolean handleMyProfileUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_myProfile) && StringUtils.isEmpty(routerConfig.app_wap_myProfile)) {
                ZZUIBusDispatcher.gotoMyProfile();
                return true;
            }
        }

        return false;
    }

    /**
     * Handles /show/myshow using the myShow pair of router fields.
     */
    private boolean handleMyShowUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_myShow) && StringUtils.isEmpty(routerConfig.app_wap_myShow)) {
                ZZUIBusDispatcher.gotoMyShareOrder();
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the accountSecurity pair of router fields.
     */
    private boolean handleAccountSecurityUrlLoad() {
        AppRouterConfig routerConfig = StartAdHandler.getAppRouterConfig();
        if (routerConfig != null) {
            if (StringUtils.isEmpty(routerConfig.wap_app_accountSecurity) && StringUtils.isEmpty(routerConfig.app_wap_accountSecurity)) {
                ZZUIBusDispatcher.gotoAccountSafe();
                return true;
            }
        }

        return false;
    }

    private ZZWapContact.View getView() {
        if (presenter != null) {
            // Returns null once the view has been collected, and callers skip the reload.
            return presenter.getWeakView().get();
        }

        return null;
    }
}
