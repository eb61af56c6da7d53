/*
 * Robolectric tests feed a deep link or a push message into the app and check which screen opens
 * for its msgRefType and related values. A link arrives as a VIEW intent aimed at
 * LinkPageSchemaActivity. When no main screen exists, the link screen starts the main screen
 * first, and the target opens only after the link screen is destroyed and the looper idles. Before
 * each test the static activity list kept by AppManager and the static hasDelayMsg flag are
 * emptied, so a leftover screen or kept link cannot affect the next test. A push click arrives as
 * a broadcast to the app's own package.
 */
package com.obvono.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obvono.android.constants.MainAppConstants;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.usercenter.usercenter.UserCenterActivity;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.lib.utils.activity.AppManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import shopbackend.ShopBackend;

/** A deep link or a push click opens the screen its msgRefType maps to. */
@RunWith(RobolectricTestRunner.class)
public class LinkAndPushTest {

    static {
        // Runs once when the class loads, before any test.
        ShopBackend.start(0);
    }

    @Before
    public void noScreensYet() {
        AppManager apps = AppManager.getAppManager();
        // The first loop removes each recorded activity by index; the second removes any activity
        // still reported as the current alive one. Together they leave the link screen with no
        // main screen to find.
        while (apps.getActivityCount() > 0) {
            apps.removeActivity(apps.getActivityAt(0));
        }
        while (apps.getCurrentAliveActivity() != null) {
            apps.removeActivity(apps.getCurrentAliveActivity());
        }
        // Clears a kept link from an earlier test, which would otherwise be opened again.
        MainAppConstants.hasDelayMsg = false;
    }

    /** The deep link's screen, started by the system for that URI. */
    private static ActivityController<LinkPageSchemaActivity> openLink(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setClass makes the intent explicit, so the link screen is built directly rather than
        // resolved from the URI.
        link.setClass(RuntimeEnvironment.getApplication(), LinkPageSchemaActivity.class);
        return Robolectric.buildActivity(LinkPageSchemaActivity.class, link).setup();
    }

    @Test
    public void linkWithNoMainScreenStartsItThenOpensTheItem() {
        Application app = RuntimeEnvironment.getApplication();
        // Type 200 with id 12 is expected to open the item screen for item 12; the empty msgRefStr
        // is kept as part of the link.
        ActivityController<LinkPageSchemaActivity> linkPage = openLink("obvono://linkpage?msgRefType=200&msgRefId=12&msgRefStr=");
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWrapperActivity.class.getName(), mainIntent.getComponent().getClassName());

        Robolectric.buildActivity(MainWrapperActivity.class, mainIntent).setup();
        // Destroying the link screen and then idling lets the main screen act on the kept link,
        // which is why the item start is read only after this step.
        linkPage.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("12", item.getStringExtra("show_goods_id"));
        // The flag returning to false shows the kept link was consumed.
        assertFalse("the kept link is used once", MainAppConstants.hasDelayMsg);
    }

    @Test
    public void linkToCouponsAtStartOpensThemBeforeTheConfigIsIn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LinkPageSchemaActivity> linkPage = openLink("obvono://linkpage?msgRefType=740&msgRefId=&msgRefStr=");
        // The first start the link recorded is the main screen, which is built here.
        Robolectric.buildActivity(MainWrapperActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the main screen's tabs have not answered yet, so the router config is still null
        StartAdHandler.setAppRouterConfig(null, null);
        linkPage.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // the built-in coupon page
        Intent coupons = shadowOf(app).getNextStartedActivity();
        assertEquals(ZZWapActivity.class.getName(), coupons.getComponent().getClassName());
        // Only the end of the path is checked, so the assertion holds whatever base URL the coupon
        // page uses.
        assertTrue(coupons.getStringExtra("url").endsWith("/me/userinfo_coupon_new"));
    }

    @Test
    public void linkToAShopPageOpensItsNativeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainWrapperActivity.class).setup();
        // Drops the starts recorded while the main screen was built, so the next start read is the
        // one the link caused.
        shadowOf(app).clearNextStartedActivities();

        // Type 800 carries a path in msgRefStr, and the main screen is already alive when the link
        // arrives.
        openLink("obvono://linkpage?msgRefType=800&msgRefStr=/item/300001");
        shadowOf(Looper.getMainLooper()).idle();

        // the shop's WAP page of an item (BaseAPI.getWapUrl) is turned into the item screen, not a web page
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("300001", item.getStringExtra("show_goods_id"));
    }

    @Test
    public void pushClickWhileTheAppRunsOpensTheUserCentre() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainWrapperActivity.class).setup();
        // Drops the main screen's own starts, so only the start caused by the push is read.
        shadowOf(app).clearNextStartedActivities();
        MiPushMessage message = new MiPushMessage();
        // The extras carry only the type, 700, which the test expects to open the user centre.
        message.setExtra(Collections.singletonMap("msgRefType", "700"));

        // setPackage limits the broadcast to the app's own receivers; the clicked extra marks the
        // message as a notification click.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_NOTIFICATION_CLICKED, true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
