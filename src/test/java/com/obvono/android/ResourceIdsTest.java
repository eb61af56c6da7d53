package com.obvono.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** The generated R keeps the numeric ids of the first commit's R.java, and they resolve. */
    @Test
    public void firstCommitIdsKeepTheirValues() {
        assertEquals(0x7f0700d5, R.drawable.icon);
        assertEquals(0x7f0f001c, R.string.app_name);
        assertEquals(0x7f0f0111, R.string.dcloud_permission_write_external_storage_message);
        assertEquals(0x7f1000a4, R.style.DCloudActivityTheme);
        assertEquals(0x7f1000a7, R.style.DCloudTranslucentTheme);
        assertEquals("Obvono", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
