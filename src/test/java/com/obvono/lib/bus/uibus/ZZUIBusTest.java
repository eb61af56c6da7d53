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
import com.obvono.lib.bus.uibus.router.ActivityRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZZUIBusTest {

    public static class CouponActivity extends Activity {
    }

    /** Like the app's router: the intent goes to the class of the route table and carries the route's extras. */
    static class TableRouter extends ActivityRouter {
        @Override
        protected Intent match(Class<?> destination, ActivityRoute sourceRoute) {
            return new Intent(appContext, destination).putExtras(sourceRoute.getExtras());
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ZZUIBus.initActivityRouter(app, new TableRouter(), table -> table.put("activity://biz_show/coupon", CouponActivity.class));
    }

    @Test
    public void routeOpensItsActivityWithParams() {
        assertTrue(ZZUIBus.getRoute("activity://biz_show/coupon").withParams("id", 7).withParams("title", "t").open());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("id", 0));
        assertEquals("t", started.getStringExtra("title"));
    }

    @Test
    public void unknownRouteIsNotOpened() {
        assertNull(ZZUIBus.getRoute("activity://biz_show/nothing"));
        assertFalse(ZZUIBus.open("activity://biz_show/nothing"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startForResultGoesThroughTheCallingActivity() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZZUIBus.getRoute("activity://biz_show/coupon").withOpenMethodStartForResult(caller, 20004).open();

        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(20004, forResult.requestCode);
        assertEquals(CouponActivity.class.getName(), forResult.intent.getComponent().getClassName());
    }
}
