package com.obvono.lib.sdk.bus.uibus;

import com.obvono.lib.bus.uibus.route.ActivityRoute;

/**
 * 为ActivityRouter添加拦截功能的额外处理对象
 *
 */

public interface ActivityRouterIntercept {

    /**
     * 决定是否拦截该路由，及自行实现相关功能
     *
     * @param activityRoute 相关要打开页面的路由样式
     *
     * @return true：已拦截，自行处理相关功能
     * false：未拦截，继续该路由的功能
     */
    boolean shouldOverrideUrlLoading(ActivityRoute activityRoute);

    /**
     * 判断Wap是否需要被登录
     *
     * @param activityRoute 路由试样式
     *
     * @return true：需要被登录
     * false：不需要被登录
     */
    boolean wapNeedLogin(ActivityRoute activityRoute);

    /**
     * 重定向{@link ActivityRoute}，需要跳转登录界面需要回传ActivityRoute
     *
     * @param activityRoute 路由的样式
     *
     * @return 重定向的路由结果
     */
    ActivityRoute handleActivityRoute(ActivityRoute activityRoute);

    /**
     * 判断该RouterURl是否可以被处理，并整理数据
     *
     * @param routerUrl  路由的url
     * @param fromPermit 来自权限请求
     *
     * @return true：可以处理
     * false：不可处理
     */
    boolean shouldOverrideUrlLoading(String routerUrl, boolean fromPermit);

    /**
     * 获取登录页面的{@link ActivityRoute}
     *
     * @return 登录页面的{@link ActivityRoute}
     */
    ActivityRoute getLoginRoute();
}
