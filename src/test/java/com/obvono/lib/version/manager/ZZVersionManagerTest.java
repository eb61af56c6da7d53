/*
 * Feeds canShowUpdateVersion hand-built replies from the version check and checks when it returns
 * a VersionInfo. An optional version is returned until ignoreVersion is called for it, and a
 * forced version is returned even when ignored.
 */
package com.obvono.lib.version.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which answers of the version check show the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class ZZVersionManagerTest {

    private ZZVersionManager manager;

    /**
     * Builds a reply with needUpdate always true, so only the force flag and the version vary
     * between cases. The title and link are fixed.
     */
    private static String answer(String version, boolean force) {
        return "{\"needUpdate\":true,\"forceUpdate\":" + force + ",\"version\":\"" + version + "\","
                + "\"updateInfo\":{\"title\":\"New version\",\"updateLink\":\"http://127.0.0.1/app.apk\"}}";
    }

    @Before
    public void setUp() {
        manager = ZZVersionManager.getInstance();
        // Runs on the shared instance before each test. The two tests ignore different versions,
        // so an ignore left over from one cannot decide the other.
        manager.initSDK(RuntimeEnvironment.getApplication(), 0, "Obvono");
    }

    @Test
    public void optionalVersionShowsUntilIgnored() {
        VersionInfo info = manager.canShowUpdateVersion(answer("2.48.0", false));
        assertNotNull(info);
        assertEquals("New version", info.title);
        assertEquals("2.48.0", info.version);

        manager.ignoreVersion("2.48.0");
        assertNull(manager.canShowUpdateVersion(answer("2.48.0", false)));
    }

    @Test
    public void forcedVersionShowsEvenWhenIgnored() {
        manager.ignoreVersion("3.0.0");
        VersionInfo info = manager.canShowUpdateVersion(answer("3.0.0", true));
        assertNotNull(info);
        assertEquals(true, info.forceUpdate);
    }
}
