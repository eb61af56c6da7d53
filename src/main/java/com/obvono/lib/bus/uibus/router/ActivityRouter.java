/*
 * Turns route urls into started Activities: init keeps an application-level context and has a
 * ZZRouteTableInitializer fill the url-to-Activity table, then open looks up the route's url, lets
 * the subclass's match build an Intent and starts it. init has to run before open, which reads
 * both the table and appContext.
 */
package com.obvono.lib.bus.uibus.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvono.lib.bus.uibus.route.ActivityRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * 按路由表把{@link ActivityRoute}转为Intent并打开Activity
 */
public abstract class ActivityRouter {

    protected Context appContext;

    protected final Map<String, Class<? extends Activity>> mRouteTable = new HashMap<>();

    /**
     * 保存ApplicationContext并由initializer填充路由表
     */
    public void init(Context context, ZZRouteTableInitializer initializer) {
        // The application context outlives any single screen; the passed context itself is kept
        // only when it returns no application context.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initializer.initRouterTable(mRouteTable);
    }

    /**
     * @return 路由表中是否有该url
     */
    public boolean canOpenTheUrl(String url) {
        return url != null && mRouteTable.containsKey(url);
    }

    /**
     * 生成打开路由目标的Intent
     *
     * @param destination 路由表中该url对应的Activity
     * @param sourceRoute 要打开的路由
     * @return null：不打开
     */
    protected abstract Intent match(Class<?> destination, ActivityRoute sourceRoute);

    /**
     * 打开路由：设置了startForResult的用其Activity打开，否则用ApplicationContext以新任务打开
     *
     * @return true：已打开
     */
    public boolean open(ActivityRoute route) {
        // An url not in the table reaches match as a null destination, and match decides; a null
        // Intent from match means nothing is started.
        Intent intent = match(mRouteTable.get(route.getUrl()), route);
        if (intent == null) {
            return false;
        }
        try {
            Activity activity = route.getResultActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, route.getRequestCode());
            } else {
                // Starting from a non-Activity context needs a new task; any failure to start,
                // such as no matching Activity, is caught and reported as false.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
