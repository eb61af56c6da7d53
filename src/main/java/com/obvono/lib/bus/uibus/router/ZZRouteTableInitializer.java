package com.obvono.lib.bus.uibus.router;

import android.app.Activity;

import java.util.Map;

/**
 * 路由表的初始化者：把路由url与对应的Activity放入路由表
 */
public interface ZZRouteTableInitializer {

    /**
     * @param table 路由url（如activity://biz_show/coupon）到Activity的映射
     */
    void initRouterTable(Map<String, Class<? extends Activity>> table);
}
