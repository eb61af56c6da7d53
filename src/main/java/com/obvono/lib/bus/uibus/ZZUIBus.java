/*
 * Holds one process-wide ActivityRouter. getRoute asks the router whether a url is known and wraps
 * it in an ActivityRoute that opens through that same router; open chains both without extras.
 */
package com.obvono.lib.bus.uibus;

import android.content.Context;

import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.bus.uibus.router.ActivityRouter;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;

/**
 * 页面路由入口：由路由url取得{@link ActivityRoute}并打开
 */
public class ZZUIBus {

    private static ActivityRouter activityRouter;

    /**
     * 初始化Activity路由，由routeTable填充路由表；再次调用时替换之前的路由
     */
    public static synchronized void initActivityRouter(Context context, ActivityRouter router, ZZRouteTableInitializer routeTable) {
        // The router is set up before it is assigned, so an init that throws keeps the earlier
        // router.
        router.init(context, routeTable);
        activityRouter = router;
    }

    /**
     * @return 路由表中没有该url（或尚未初始化）时返回null
     */
    public static ActivityRoute getRoute(String url) {
        // Read once into a local, so the null check and the new route use the same router.
        ActivityRouter router = activityRouter;
        if (router == null || !router.canOpenTheUrl(url)) {
            return null;
        }
        return new ActivityRoute(router, url);
    }

    /**
     * 直接打开路由，不带参数
     */
    public static boolean open(String url) {
        ActivityRoute route = getRoute(url);
        return route != null && route.open();
    }
}
