/*
 * Overrides ActivityRouter's match so that opening a URL passes through an optional static
 * interceptor and a login gate. match looks the URL up in mRouteTable and lets the interceptor
 * either swallow the route or rewrite it. It then decides whether login is needed, using the
 * NeedLogin annotation or the interceptor's wapNeedLogin. When login is needed and no account is
 * logged in, it builds an Intent to the login route that carries the original URL and extras.
 * gotoTargetActivityFromLogin then reopens a saved URL with its bundle.
 */
package com.obvono.lib.sdk.bus.uibus;

import android.content.Intent;
import android.os.Bundle;

import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.bus.uibus.router.ActivityRouter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.NeedLogin;
import com.obvono.lib.utils.log.LogUtils;

/**
 * 管理Activity组件，整合Activity的相关功能，及扩展ActivityRouter功能
 *
 */

public class ZZActivityRouter extends ActivityRouter {

    /**
     * 处理Router对应的Activity功能扩展
     */
    private static ActivityRouterIntercept activityRouterIntercept;

    /**
     * 获取{@link ActivityRouterIntercept}
     *
     * @return {@link ActivityRouterIntercept}
     */
    public static ActivityRouterIntercept getActivityRouterIntercept() {
        return activityRouterIntercept;
    }

    /**
     * 初始化处理Router对应的Activity功能扩展
     *
     * @param activityRouterIntercept 给予的{@link ActivityRouterIntercept}
     */
    public static void init(ActivityRouterIntercept activityRouterIntercept) {
        // Replaces any earlier interceptor. Passing null turns off both interception and the
        // wapNeedLogin check.
        ZZActivityRouter.activityRouterIntercept = activityRouterIntercept;
    }

    /**
     * Returns null when the URL is null, not registered, or swallowed by the interceptor.
     * Otherwise it returns an Intent for either the login page or the destination.
     */
    @Override
    protected Intent match(Class<?> destination, ActivityRoute sourceRoute) {
        String sourceUrl = sourceRoute.getUrl();
        if (sourceUrl == null) {
            return null;
        }
        // Registration is checked against the original URL, even if the interceptor later rewrites
        // the route.
        Class<?> tempClazz = mRouteTable.get(sourceUrl);
        if (tempClazz == null) {
            return null;
        }
        ActivityRouterIntercept proxyActivityRouterIntercept = getActivityRouterIntercept();
        if (proxyActivityRouterIntercept != null && proxyActivityRouterIntercept.shouldOverrideUrlLoading(sourceRoute)) {
            //该url被拦截处理
            return null;
        }

        Intent tempIntent = null;
        //url需要判断是否需要登录，且url做兼容性改造
        ActivityRoute handleActivityRoute = proxyActivityRouterIntercept != null ? proxyActivityRouterIntercept.handleActivityRoute(sourceRoute) : null;

        //是否需要被登录
        boolean needAccount = false;

        // NeedLogin is @Inherited, so an annotation on a superclass also applies.
        // @NeedLogin(false) leaves needAccount false, but the interceptor is still consulted
        // below.
        NeedLogin needAccountEntity = tempClazz.getAnnotation(NeedLogin.class);
        if (needAccountEntity != null) {
            needAccount = needAccountEntity.value();
        }
        if (!needAccount && proxyActivityRouterIntercept != null) {
            // The interceptor is asked only when init has supplied one.
            needAccount = handleActivityRoute != null ? proxyActivityRouterIntercept.wapNeedLogin(handleActivityRoute) : proxyActivityRouterIntercept.wapNeedLogin(sourceRoute);
        }
        //当前账号未登录，且该Activity需要被登录
        if (needAccount && !ProxyFactory.getProxy().getAccountManager().isLogged()) {
            if (LogUtils.DEBUG) LogUtils.w(String.format("%s需要登录，但是当前未登录", tempClazz.getSimpleName()));

            ActivityRoute loginRoute = proxyActivityRouterIntercept.getLoginRoute();
            String loginRouteUrl = loginRoute != null ? loginRoute.getUrl() : null;
            // If the login route is missing or its URL is not registered, tempIntent stays null
            // and the destination Intent is built below instead.
            Class<?> routerLoginClass = loginRouteUrl != null ? mRouteTable.get(loginRouteUrl) : null;

            if (routerLoginClass != null) {
                //跳转登录页面，且需要把之前访问的路由借存至登录页面的跳转的路由中
                tempIntent = new Intent(appContext, routerLoginClass);
                // The saved URL and bundle match the two parameters of
                // gotoTargetActivityFromLogin.
                if (handleActivityRoute != null) {
                    tempIntent.putExtra("router_redirected_url_bundle", handleActivityRoute.getExtras());
                    tempIntent.putExtra("router_redirected_url", handleActivityRoute.getUrl());
                } else {
                    tempIntent.putExtra("router_redirected_url_bundle", sourceRoute.getExtras());
                    tempIntent.putExtra("router_redirected_url", sourceRoute.getUrl());
                }
                // The login route's extras are added first, so the "router_url" put afterwards
                // replaces any extra with that key.
                tempIntent.putExtras(loginRoute.getExtras());
                tempIntent.putExtra("router_url", loginRoute.getUrl());
            }
        }

        if (tempIntent == null && tempClazz != null) {
            if (handleActivityRoute != null) {
                // The class registered for the rewritten URL is looked up afresh rather than
                // reusing tempClazz.
                tempIntent = new Intent(appContext, mRouteTable.get(handleActivityRoute.getUrl()));
                tempIntent.putExtras(handleActivityRoute.getExtras());
                tempIntent.putExtra("router_url", handleActivityRoute.getUrl());
            } else {
                tempIntent = new Intent(appContext, tempClazz);
                tempIntent.putExtras(sourceRoute.getExtras());
                tempIntent.putExtra("router_url", sourceRoute.getUrl());
            }
        }
        return tempIntent;
    }

    /**
     * 登录成功后跳转到目标页面
     *
     * @param routerUrl      跳转到页面的routerUrl
     * @param routerUrlBunde 携带参数
     */
    public static void gotoTargetActivityFromLogin(String routerUrl, Bundle routerUrlBunde) {
        // A null URL, or one that ZZUIBus cannot resolve, does nothing. The bundle is added to the
        // route's extras before open.
        if (LogUtils.DEBUG) LogUtils.w(routerUrl, "登录成功跳转到目标页面");

        if (routerUrl == null) {
            return;
        }
        ActivityRoute activityRoute = ZZUIBus.getRoute(routerUrl);
        if (activityRoute == null) {
            return;
        }
        if (routerUrlBunde != null) {
            activityRoute.addExtras(routerUrlBunde);
        }
        activityRoute.open();
    }
}
