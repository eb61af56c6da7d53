/*
 * Checks that the UI bus opens activity routes through the app's router. setUp builds a route
 * table holding only the cart route and installs an interceptor that claims no route, needs no
 * login and gives no login route, so every route is resolved by the table alone. The tests cover
 * opening with parameters, a route missing from the table, and start-for-result through a calling
 * activity.
 */
package com.obvono.lib.bus.uibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.sdk.bus.uibus.ActivityRouterIntercept;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZZUIBusTest {

    /**
     * The only route in the table; any other string resolves to nothing.
     */
    private static final String CART = "activity://biz_cart/cartlist";

    public static class CartlistActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As the app starts it: the app's router over a route table, with an interceptor that takes
        // over no route and asks for no login.
        ZZUIBus.initActivityRouter(app, new ZZActivityRouter(), table -> table.put(CART, CartlistActivity.class));
        ZZActivityRouter.init(new ActivityRouterIntercept() {
            @Override
            public boolean shouldOverrideUrlLoading(ActivityRoute activityRoute) {
                return false;
            }

            @Override
            public boolean wapNeedLogin(ActivityRoute activityRoute) {
                return false;
            }

            @Override
            public ActivityRoute handleActivityRoute(ActivityRoute activityRoute) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String routerUrl, boolean fromPermit) {
                return false;
            }

            @Override
            public ActivityRoute getLoginRoute() {
                return null;
            }
        });
    }

    @Test
    public void routeOpensItsActivityWithParams() {
        // open returns true once the activity has been started. Each withParams call adds one
        // extra to the intent, keeping the value's type.
        assertTrue(ZZUIBus.getRoute(CART).withParams("id", 7).withParams("title", "t").open());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CartlistActivity.class.getName(), started.getComponent().getClassName());
        // The int 7 stays an int extra, so getIntExtra reads it back rather than its default of 0.
        assertEquals(7, started.getIntExtra("id", 0));
        assertEquals("t", started.getStringExtra("title"));
        // The router also stores the route string itself under "router_url".
        assertEquals(CART, started.getStringExtra("router_url"));
    }

    @Test
    public void unknownRouteIsNotOpened() {
        // getRoute returns null for a route missing from the table, and open on the same string
        // returns false without starting anything.
        assertNull(ZZUIBus.getRoute("activity://biz_show/nothing"));
        assertFalse(ZZUIBus.open("activity://biz_show/nothing"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startForResultGoesThroughTheCallingActivity() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting for result goes through the caller, so the intent and request code 20004 are
        // recorded on the caller's shadow, not on the application.
        ZZUIBus.getRoute(CART).withOpenMethodStartForResult(caller, 20004).open();

        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(20004, forResult.requestCode);
        assertEquals(CartlistActivity.class.getName(), forResult.intent.getComponent().getClassName());
    }
}
