/*
 * Robolectric tests drive the app's launch the way a user would. Each test builds the splash
 * activity, advances the main looper, and reads the next started intent from the application's
 * shadow to see which screen the code chose. It then builds that screen from the same intent. The
 * first-run path passes the privacy dialog and the guide before reaching the main tabs. A later
 * run, with privacy accepted and the first-install flag updated beforehand, goes from the splash
 * straight to the main screen. The preference and flag writes happen before the splash is built,
 * because the splash reads them when it starts.
 */
package com.obvono.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvono.android.R;
import com.obvono.android.bridge.ItemBridgeImpl;
import com.obvono.android.constants.MainAppConfig;
import com.obvono.android.guide.GuideActivity;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.splash.SplashActivity;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.show.main.newmain.NewMainContainerFragment;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import shopbackend.ShopBackend;

/** The app's start: the manifest's application, the splash, the guide on a first run, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static {
        // Runs once when the class loads, before any test method, so the backend is started before
        // the first activity is built.
        ShopBackend.start(0);
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this checks that
        // manifest entry.
        assertTrue(app instanceof ZZTinkerApplication);
        // AppContext.onCreate ran its main-process set-up
        assertTrue(GlobalConstants.itemBridge instanceof ItemBridgeImpl);
        // A registered route for the main tab shows that the router table was filled during
        // application start.
        assertNotNull(ZZUIBus.getRoute("activity://biz_show/maintab_new"));

        // setup() runs create, start and resume, so the privacy dialog may already have been
        // queued.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Fragment transactions and posted tasks run only when the paused main looper is idled;
        // without this the dialog could not yet be found by its tag.
        idle();
        DialogFragment privacy = (DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("show_privacy");
        assertNotNull("the privacy dialog shows before the user agrees", privacy);
        // The button has no id in the test, so it is found by its label text by walking the
        // dialog's view tree; click returns false when no view shows that text.
        assertTrue(click(privacy.getDialog().getWindow().getDecorView(), "同意并继续"));
        // Advances the paused looper's clock by 1600 ms so that tasks the splash posted with a
        // delay run; a plain idle runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // getNextStartedActivity removes and returns the oldest recorded start, so each call
        // yields the next screen in order.
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The guide is built from the intent the splash sent, so any extras arrive as they would
        // in the app.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.app_main_guide_guide_skip).performClick();
        idle();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWrapperActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Skipping the guide clears the first-install flag, which is what later launches read.
        assertFalse(MainAppConfig.isFirstInstall());

        MainWrapperActivity main = Robolectric.buildActivity(MainWrapperActivity.class, mainIntent).setup().get();
        Fragment page = null;
        // The tabs appear only after a backend answer, so the loop sleeps in real time and idles,
        // up to 200 times at 25 ms (about 5 s), until the container holds a fragment.
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(25);
            idle();
            page = main.getSupportFragmentManager().findFragmentById(R.id.biz_show_main_blank_container);
        }
        assertTrue("the tabs of /app/tabList show", page instanceof NewMainContainerFragment);
    }

    /** The privacy dialog stays modal after the splash is recreated (a rotation): back does not close it. */
    @Test
    public void privacyDialogStaysModalAfterRecreate() {
        // Committing false makes the splash show the privacy dialog whatever state an earlier test
        // left behind.
        SP.getInstance(ProxyFactory.getContext()).commit("agree_user_privacy", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // recreate() destroys the activity and builds a new one from its saved state, so the
        // dialog read below is whatever the new activity's fragment manager holds.
        splash.recreate();
        idle();
        // The fragment is read by position rather than by tag; the test expects the restored
        // dialog to be the only fragment.
        DialogFragment restored = (DialogFragment) splash.get().getSupportFragmentManager().getFragments().get(0);
        // Both the press and the release are sent, because a dialog acts on back when the key is
        // released after being pressed.
        restored.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        restored.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(restored.isAdded());
        assertTrue(restored.getDialog().isShowing());
    }

    @Test
    public void laterRunGoesFromSplashStraightToMain() {
        // With privacy accepted and the first-install flag updated, the splash skips both the
        // dialog and the guide.
        SP.getInstance(ProxyFactory.getContext()).commit("agree_user_privacy", true);
        MainAppConfig.updateFirstInstall();
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWrapperActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /**
     * Runs every task that is due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first from v for a TextView whose text equals text, clicks the first match
     * and returns performClick's result, or false if nothing matches; contentEquals also compares
     * styled CharSequence text.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (click(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
