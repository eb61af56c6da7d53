/*
 * Checks AppManager's activity stack as Robolectric activities go through create and start,
 * relying on the app's lifecycle callbacks to add them. The shared manager is emptied before and
 * after each test, so no entries carry over between tests. One test covers the current, previous,
 * indexed and alive lookups and removal. The other covers finishing every activity except one
 * class.
 */
package com.obvono.lib.utils.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stack that the activity lifecycle callbacks feed: create/destroy and start/stop. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    public static class MainActivity extends Activity {
    }

    public static class PageActivity extends Activity {
    }

    private final AppManager manager = AppManager.getAppManager();

    @Before
    @After
    public void clear() {
        // Walks from the top down, so removing an entry does not shift the indexes still to be
        // visited.
        for (int i = manager.getActivityCount() - 1; i >= 0; i--) {
            manager.removeActivity(manager.getActivityAt(i));
        }
    }

    private Activity open(Class<? extends Activity> cls) {
        // the app's ZZActivityLifecycleCallbacks feeds the stack
        return Robolectric.buildActivity(cls).create().start().get();
    }

    @Test
    public void currentPreviousAndAliveFollowTheStack() {
        Activity main = open(MainActivity.class);
        Activity first = open(PageActivity.class);
        Activity second = open(PageActivity.class);

        assertSame(second, manager.currentActivity());
        assertSame(first, manager.getPreviousActivity());
        // Main is third from the top, which shows that the stack keeps the oldest activity at
        // index 0 and adds new ones at the end.
        assertSame(main, manager.getActivityAt(manager.getActivityCount() - 3));
        assertTrue(manager.findActivity(MainActivity.class));

        manager.onStopActivity(second);
        // Stopping second without removing it makes first the current alive activity.
        assertSame(first, manager.getCurrentAliveActivity());
        manager.removeActivity(second);
        assertSame(first, manager.currentActivity());
        assertSame(main, manager.getPreviousActivity());
        // An index past the end gives null rather than an exception.
        assertNull(manager.getActivityAt(5));
    }

    @Test
    public void finishAllExceptMainKeepsMain() {
        Activity main = open(MainActivity.class);
        Activity page = open(PageActivity.class);

        assertTrue(manager.finishAllActivityExclude(MainActivity.class.getName()));
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());
        // With no activity of that name, the call returns false, yet main is finishing afterwards.
        // So a call that finds no excluded class still finishes the activities it does not
        // exclude.
        assertFalse(manager.finishAllActivityExclude("com.example.Missing"));
        assertTrue(main.isFinishing());
    }
}
