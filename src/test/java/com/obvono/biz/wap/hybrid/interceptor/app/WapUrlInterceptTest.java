/*
 * Checks how the app's WAP interceptor treats URLs that a web page asks to load. Each test
 * registers a route table that maps two activity routes to empty screens, then calls
 * shouldOverrideUrlLoading and reads the next started activity from the application's shadow. The
 * route config held in StartAdHandler is static, so each test sets it before calling: an empty
 * config lets shop URLs open natively, a config naming a page keeps that page on the web, and a
 * null config does the same. setUp resets the config to empty before every test, so a config set
 * by one test does not reach the next.
 */
package com.obvono.biz.wap.hybrid.interceptor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.bus.uibus.router.ActivityRouter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * A shop URL opened from a web page goes to the native screen that its interceptor names,
 * unless the server's route config keeps that page on the web or is not loaded yet; other URLs are
 * left to the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WapUrlInterceptTest {

    static {
        // the app's hosts are read once, when BaseAPI loads: the stand-in backend first
        ShopBackend.start(0);
    }

    public static class CartScreen extends Activity {
    }

    public static class GoodsScreen extends Activity {
    }

    /**
     * Resolves a route to an explicit Intent for the class that the route table maps it to,
     * copying the route's extras onto it. It returns null when the table has no class for the
     * route, so an unmapped route starts nothing.
     */
    static class TableRouter extends ActivityRouter {
        @Override
        protected Intent match(Class<?> destination, ActivityRoute route) {
            return destination == null ? null : new Intent(appContext, destination).putExtras(route.getExtras());
        }
    }

    private Application app;
    /**
     * A plain instance with no arguments; whether it intercepts depends only on the route table
     * and on the config read from StartAdHandler.
     */
    private final AppActivityRouterIntercept intercept = new AppActivityRouterIntercept();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // Only these two routes exist in the table. A shop URL whose interceptor names any other
        // route finds no destination and is not opened.
        ZZUIBus.initActivityRouter(app, new TableRouter(), table -> {
            table.put("activity://biz_cart/cartlist", CartScreen.class);
            table.put("activity://biz_show/goods_new", GoodsScreen.class);
        });
        // A non-null but empty config counts as loaded and keeps no page on the web, so shop URLs
        // are free to open native screens.
        StartAdHandler.setAppRouterConfig(new AppRouterConfig(), "{}");
    }

    @Test
    public void shopUrlsOpenTheirNativeScreens() {
        // A true result means the interceptor took the URL over, and the web view should not load
        // it.
        assertTrue(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/cart"), false));
        assertEquals(CartScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The item URL carries the goods id in its path and the box id in its query, so this one
        // call checks that both parts are parsed.
        assertTrue(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/item/1201?boxId=9001"), false));
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsScreen.class.getName(), goods.getComponent().getClassName());
        // Both ids arrive as string extras: "1201" from the path segment and "9001" from boxId.
        assertEquals("1201", goods.getStringExtra("show_goods_id"));
        assertEquals("9001", goods.getStringExtra("show_goods_box_id"));
    }

    @Test
    public void pageKeptOnTheWebStaysInTheWebView() {
        AppRouterConfig config = new AppRouterConfig();
        // The config names the exact cart URL, which tells the interceptor to leave that page to
        // the web view.
        config.app_wap_cart = BaseAPI.getWapUrl("/cart");
        StartAdHandler.setAppRouterConfig(config, "{}");
        assertFalse(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/cart"), false));

        // A null config means no config has been loaded, and the interceptor then also declines
        // the shop URL.
        StartAdHandler.setAppRouterConfig(null, null);
        assertFalse(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/cart"), false));
        // Neither declined call started an activity, so the shadow's queue of started intents is
        // still empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherUrlsStayInTheWebView() {
        // Three declined cases: a path that no route matches, an item path whose id is not
        // numeric, and a host that is not the shop's.
        assertFalse(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/help/about"), false));
        assertFalse(intercept.shouldOverrideUrlLoading(BaseAPI.getWapUrl("/item/abc"), false));
        assertFalse(intercept.shouldOverrideUrlLoading("https://www.example.org/cart", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
