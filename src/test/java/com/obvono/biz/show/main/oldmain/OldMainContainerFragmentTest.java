/*
 * Switches the main screen to its old-main container by serving an edited catalogue. The shipped
 * catalogue.json is read, keyConfigs.switch_main_old is set to "1", and the result is written to a
 * temp file. The system property then points the backend at that file and the backend is reset.
 * After each test the property is cleared, the backend reset and the switch in the cached router
 * config nulled, so later tests see the default catalogue.
 */
package com.obvono.biz.show.main.oldmain;

import static com.obvono.biz.show.ShowTestSupport.await;
import static com.obvono.biz.show.ShowTestSupport.fragment;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.show.mainhome.home.MainHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import shopbackend.ShopBackend;

/** The main screen's old-main branch: with keyConfigs.switch_main_old in /app/tabList it shows the old main container and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class OldMainContainerFragmentTest {

    static {
        // Starts the stub backend once per class load on any free port.
        ShopBackend.start(0);
    }

    @After
    public void backToTheDefaultCatalogue() {
        System.clearProperty(ShopBackend.DATA_PROPERTY);
        ShopBackend.reset();
        // The router config can still be null if it was never loaded, so it is only cleared when
        // present.
        if (StartAdHandler.getAppRouterConfig() != null) {
            StartAdHandler.getAppRouterConfig().switch_main_old = null;
        }
    }

    @Test
    public void switchMainOldShowsTheOldMainContainer() throws Exception {
        // The path is relative, so the test relies on the working directory holding the stubs
        // folder.
        JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/shopbackend/catalogue.json")), StandardCharsets.UTF_8));
        catalogue.getJSONObject("keyConfigs").put("switch_main_old", "1");
        Path data = Files.createTempFile("catalogue", ".json");
        Files.write(data, catalogue.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The property is set before reset so the reset reloads from the edited file.
        System.setProperty(ShopBackend.DATA_PROPERTY, data.toString());
        ShopBackend.reset();

        // Built without an intent, as a plain launch of the main screen.
        MainWrapperActivity main = Robolectric.buildActivity(MainWrapperActivity.class).setup().get();
        OldMainContainerFragment old = await(() -> fragment(main.getSupportFragmentManager(), OldMainContainerFragment.class));
        assertNotNull(old);
        // The old container's child fragment manager holds its tabs, and the home page is among
        // them.
        assertNotNull("its first tab, the home page, shows", await(() -> fragment(old.getChildFragmentManager(), MainHomeFragment.class)));
        // The new main container must not have been added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NewMainContainerFragment"));
    }
}
