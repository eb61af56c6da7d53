package com.obvono.biz.resource.route;

import android.app.Activity;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;

/**
 * Opens pages by route url.
 */
public class PageRouter {

    public static void open(String url) {
        ActivityRoute route = (ActivityRoute) ZZUIBus.getRoute(url);
        if (route != null) {
            route.open();
        }
    }

    public static void openContact(Activity activity) {
        ZZUIBusDispatcher.gotoContactPage(activity);
    }
}
