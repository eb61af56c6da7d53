package com.obvono.android.universallayer;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.obvono.android.R;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.startad.StartupAdPageActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.AdPreference;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.show.ShowTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import shopbackend.ShopBackend;

/** The layer of the backend's unread answer shows over the main screen; a tap on it opens its target, and it shows no more. */
@RunWith(RobolectricTestRunner.class)
public class LayerDialogTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset();
    }

    private volatile boolean answered;

    @Subscribe
    public void onUnread(AppUnReadEvent event) {
        answered = true;
    }

    @Test
    public void backendsLayerShowsOnMainOpensItsTargetAndShowsNoMore() throws Exception {
        ZZUIBusDispatcher.gotoMain();
        ActivityController<MainWrapperActivity> main = Robolectric.buildActivity(MainWrapperActivity.class, nextStarted()).setup();
        FragmentManager fm = main.get().getSupportFragmentManager();
        LayerDialog layer = ShowTestSupport.await(() -> shown(fm));
        assertEquals("新人礼", layer.getLayerInfo().name);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShowTestSupport.tap(layer.getView().findViewById(R.id.app_fragment_imglayer_root_rl));
        assertEquals("its target, the home (refType 100)", "activity://biz_show/maintab_new", nextStarted().getStringExtra("router_url"));
        assertNull(fm.findFragmentByTag(LayerDialog.class.getName()));

        // back on the main screen the next layer, the update prompt, shows and is put off
        main.pause().stop().restart().resume();
        LayerDialog update = ShowTestSupport.await(() -> shown(fm));
        assertTrue(update.getLayerInfo().isUpdateVersion());
        ShowTestSupport.tap(update.getView().findViewById(R.id.lib_version_banner_left_btn));

        // the app started again: the start ad that the first answer kept shows first and closes by itself;
        // the main screen then fetches the layers anew, and none shows
        ShowTestSupport.await(() -> AdPreference.AdImgFileExist() ? true : null);
        main.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ZZUIBusDispatcher.gotoMain();
        main = Robolectric.buildActivity(MainWrapperActivity.class, nextStarted()).setup().pause().stop();
        ActivityController<StartupAdPageActivity> ad = Robolectric.buildActivity(StartupAdPageActivity.class, nextStarted()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ad.get().isFinishing());
        EventBus.getDefault().register(this);
        ad.pause();
        main.restart().resume();
        ad.stop().destroy();
        ShowTestSupport.await(() -> answered ? true : null);
        EventBus.getDefault().unregister(this);
        FragmentManager again = main.get().getSupportFragmentManager();
        for (int i = 0; i < 30; i++) {
            assertNull(shown(again));
            Thread.sleep(20);
        }
    }

    /** The layer dialog on the main screen once its content is made; else null, after 100 ms of app time (the home lets layers show 2 s after it loads). */
    private static LayerDialog shown(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LayerDialog layer = (LayerDialog) fm.findFragmentByTag(LayerDialog.class.getName());
        return layer != null && layer.getView() != null
                && ((ViewGroup) layer.getView().findViewById(R.id.app_main_coupon_container_fl)).getChildCount() > 0 ? layer : null;
    }
}
