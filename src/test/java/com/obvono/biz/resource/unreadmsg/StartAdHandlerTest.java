/*
 * Runs StartAdHandler's unread fetch against ShopBackend, started once in the static initializer.
 * The test registers itself on EventBus to catch the AppUnReadEvent and installs a static Callback
 * that captures the layer and version JSON strings. It polls the main looper until the version
 * string arrives, then checks the cart count, that the layers parse as an array, the needUpdate
 * key, and the ad model kept in AdPreference.
 */
package com.obvono.biz.resource.unreadmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * The unread fetch of the main screen reads the cart count, the start ad and the layers and
 * version info from the backend (stand-in on 127.0.0.1) and hands each on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdHandlerTest {

    static {
        // Starting the backend in the static initializer brings it up when the class loads, before
        // any test method runs.
        ShopBackend.start(0);
    }

    private AppUnReadEvent event;
    private String layers;
    private String version;

    @Subscribe
    public void onUnread(AppUnReadEvent e) {
        event = e;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        EventBus.getDefault().register(this);
        // The callback is a static field, so it is set for each test here and cleared in tearDown.
        StartAdHandler.callback = new StartAdHandler.Callback() {
            @Override
            public void handleLayerDialogResponse(String layerBeanString, String versionJson) {
                layers = layerBeanString;
                version = versionJson;
            }

            @Override
            public boolean hasLayerShowNow() {
                // Reports that no layer is showing.
                return false;
            }
        };
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Nulling the static callback keeps this test's capture from reaching later tests.
        StartAdHandler.callback = null;
    }

    @Test
    public void unreadFetchPostsCartCountKeepsAdAndHandsOnLayers() throws Exception {
        StartAdHandler.getInstance().fetchAppUnReadData();
        // The loop polls at most 500 rounds of 10 ms, about 5 seconds, and stops as soon as the
        // version callback has fired. The event and layers are checked only after that.
        for (int i = 0; i < 500 && version == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(event);
        assertEquals(0, event.cartCount);
        assertTrue(JSON.parseArray(layers) != null);
        assertTrue(JSON.parseObject(version).containsKey("needUpdate"));
        assertEquals("ad01", AdPreference.getAdModel().src);
    }
}
