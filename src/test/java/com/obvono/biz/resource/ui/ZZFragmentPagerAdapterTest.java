/*
 * Drives ZZFragmentPagerAdapter through a subclass that reads its inherited fragments list. Each
 * Page's id is its fragment id, getItem returns the list entry, and onFragmentRemoved records each
 * dropped page. The test hosts a ViewPager in a real activity, gives the adapter two pages, then
 * only one. After each step it idles the main looper so the fragment transactions run. It then
 * checks that the dropped page is reported and no longer added, while the kept one moves to
 * position 0.
 */
package com.obvono.biz.resource.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab pages (box lists, goods detail, collect ...) keep their fragment under its id; a dropped one goes away. */
@RunWith(RobolectricTestRunner.class)
public class ZZFragmentPagerAdapterTest {

    /**
     * Public and static with the default constructor, as the fragment framework needs in order to
     * create it again.
     */
    public static class Page extends Fragment {
        /**
         * The key returned by getFragmentId; it is set only through page().
         */
        String id;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            // A bare view is enough for the pager to attach the fragment.
            return new View(inflater.getContext());
        }
    }

    static class Adapter extends ZZFragmentPagerAdapter<Page> {
        final List<Page> removed = new ArrayList<>();

        Adapter(FragmentManager fm, int viewPagerResId) {
            super(fm, viewPagerResId);
        }

        @Override
        public String getFragmentId(int position) {
            // fragments is the adapter's own list, filled by updateFragments, so positions follow
            // the last list given.
            return fragments.get(position).id;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onFragmentRemoved(Page fragment) {
            // Pages are recorded in the order they are dropped, which is what the equality check
            // against [a] relies on.
            removed.add(fragment);
        }

        @Override
        public void onDestroy() {
            fragments.clear();
        }
    }

    private static Page page(String id) {
        Page p = new Page();
        p.id = id;
        return p;
    }

    @Test
    public void pagesKeepTheirFragmentAndADroppedOneIsRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id before it is attached, and the adapter is built with that same id.
        pager.setId(0x7f0a7777);
        activity.setContentView(pager);
        Adapter adapter = new Adapter(activity.getSupportFragmentManager(), pager.getId());
        Page a = page("a"), b = page("b");
        // The pages are set before setAdapter, so the pager reads a count of 2 when it attaches.
        adapter.updateFragments(Arrays.asList(a, b));
        pager.setAdapter(adapter);
        // Idling runs the pending fragment transactions, so the pages are added before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertSame(a, adapter.findFragmentByPosition(0));
        assertTrue(a.isAdded() && b.isAdded());

        // Only b stays, so a must be reported through onFragmentRemoved and detached, and b shifts
        // from position 1 to position 0.
        adapter.updateFragments(Arrays.asList(b));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adapter.getCount());
        assertEquals(Arrays.asList(a), adapter.removed);
        assertFalse(a.isAdded());
        assertSame(b, adapter.findFragmentByPosition(0));
        // The current item stays 0, since the single page left sits at position 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
