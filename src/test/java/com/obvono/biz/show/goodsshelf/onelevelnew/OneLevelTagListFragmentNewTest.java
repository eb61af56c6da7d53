/*
 * Walks two category-shelf routes through the stub backend. In the first, the filter route's left
 * tags page a vertical pager, and a touch on the first sub-tag cell starts the goods list, whose
 * first goods row is checked. In the second, the filter_v2 route is enabled by forcing a static
 * switch through reflection. A sub-tag then opens TwoLevelV1Activity, and picking the second sort
 * choice reorders its entries. Each step starts the activity from the intent the previous one
 * queued, so the steps must run in order.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import static com.obvono.biz.show.ShowTestSupport.await;
import static com.obvono.biz.show.ShowTestSupport.fragment;
import static com.obvono.biz.show.ShowTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.goodsshelf.container.GoodsListContainerActivity;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListFragment;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListActivity;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListV2Activity;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelRightChildFragmentV2;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagRightAdapterV2;
import com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp.TwoLevelV1Activity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import shopbackend.ShopBackend;

/**
 * The category shelf (route filter) lists the tags of /app/apponetaglist and a tapped second-level tag opens its goods
 * list; the new shelves (route filter_v2) list /v1/frames and open the shelf page of a tag, which
 * sorts its /v1/entries by price.
 */
@RunWith(RobolectricTestRunner.class)
public class OneLevelTagListFragmentNewTest {

    static {
        // Starts the stub backend once per class load on any free port.
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void shelfListsTheTagsAndASubTagOpensItsGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the route only queues the start intent, which is taken below.
        ZZUIBus.getRoute("activity://biz_show/filter").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLevelTagListActivity.class.getName(), intent.getComponent().getClassName());

        OneLevelTagListActivity shelf = Robolectric.buildActivity(OneLevelTagListActivity.class, intent).setup().get();
        LinearLayout left = shelf.findViewById(R.id.biz_show_oneleveltag_left_tag_ll_layout);
        // Waits until the left column has been filled from the backend answer.
        await(() -> left.getChildCount() > 0 ? left : null);
        assertEquals("one left tag per tag of the catalogue", 4, left.getChildCount());

        VerticalViewPager pages = shelf.findViewById(R.id.biz_show_oneleveltag_right_vp);
        // a tapped left tag pages the right pager to that tag, and the first tag back again
        left.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        left.getChildAt(0).performClick();
        assertEquals(0, pages.getCurrentItem());
        // The right fragment for the first tag, whose view holds the sub-tag list.
        OneLevelRightChildFragment right = ((OneLevelTagRightAdapter) pages.getAdapter()).getItem(0);
        // The fragment's view only exists once it is created, so this returns null and keeps
        // polling until then.
        RecyclerView subTags = await(() -> right.getView() == null ? null : view(right.getView(), RecyclerView.class));
        RecyclerView.ViewHolder first = await(() -> subTags.findViewHolderForAdapterPosition(0));
        assertNotNull(first);
        // a tap on the cell: its press animation ends in the click
        first.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        first.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advances the main looper 500 ms so the press animation runs out and the click it ends in
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsListContainerActivity.class.getName(), goods.getComponent().getClassName());
        // The tapped tag travels in the intent as a parcelable under "levelTag".
        LevelTag tag = goods.getParcelableExtra("levelTag");
        GoodsListContainerActivity list = Robolectric.buildActivity(GoodsListContainerActivity.class, goods).setup().get();
        // Waits for the goods fragment, then its list, then its first rows, since each appears
        // only after the previous one.
        GoodsListFragment page = await(() -> fragment(list.getSupportFragmentManager(), GoodsListFragment.class));
        RecyclerView items = await(() -> page.getView() == null ? null : view(page.getView(), RecyclerView.class));
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0 ? items : null);
        // the first cell is the first sub-tag after the shelf's "all" entry; its goods list shows the tag's banner, then goods
        assertTrue(tag.twoLevelTags.get(1).selected);
        // Row 1 is a goods row; row 0 is the tag's banner.
        assertEquals(R.layout.biz_show_item_shelfgoods, items.getAdapter().getItemViewType(1));
        assertEquals("no error view under loaded goods", View.GONE, list.findViewById(R.id.biz_show_toptab_errorview).getVisibility());
    }

    @Test
    public void newShelvesListTheFramesAndASubTagOpensItsShelfPage() throws Exception {
        // the server's app_shelves "true", which the app keeps for the process once read
        Field shelves = ShowInnerConstants.class.getDeclaredField("switch_shelf_old");
        shelves.setAccessible(true);
        shelves.set(null, "true");
        // The finally block puts the field back even when an assertion fails.
        try {
            Application app = RuntimeEnvironment.getApplication();
            ZZUIBus.getRoute("activity://biz_show/filter_v2").open();
            OneLevelTagListV2Activity shelf = Robolectric.buildActivity(OneLevelTagListV2Activity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            LinearLayout left = shelf.findViewById(R.id.biz_show_oneleveltag_left_tag_ll_layout);
            await(() -> left.getChildCount() > 0 ? left : null);
            assertEquals("one left tag per frame of /v1/frames", 4, left.getChildCount());

            ViewPager pages = shelf.findViewById(R.id.biz_show_oneleveltag_right_vp);
            // Item 0 is the right fragment for the first frame.
            OneLevelRightChildFragmentV2 right = ((OneLevelTagRightAdapterV2) pages.getAdapter()).getItem(0);
            RecyclerView subTags = await(() -> right.getView() == null ? null : view(right.getView(), RecyclerView.class));
            RecyclerView.ViewHolder first = await(() -> subTags.findViewHolderForAdapterPosition(0));
            // A plain click on the cell's image opens the shelf page.
            first.itemView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_img_iv).performClick();

            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(TwoLevelV1Activity.class.getName(), next.getComponent().getClassName());
            TwoLevelV1Activity page = Robolectric.buildActivity(TwoLevelV1Activity.class, next).setup().get();
            // The goods list is the RecyclerView inside the refresh layout.
            RecyclerView goods = ((ZZSmartRefreshLayout) page.findViewById(R.id.biz_show_activity_twolevel_v1_content_rv_Layout)).getRecyclerView();
            // The unchecked cast relies on the page's adapter holding GoodsListWrapper items.
            ZZBaseAdapter<GoodsListWrapper> entries = (ZZBaseAdapter<GoodsListWrapper>) goods.getAdapter();
            await(() -> entries.getItemCount() > 0 ? entries : null);
            assertEquals("云朵双人沙发", entries.getItem(0).getTwoLevelBox().title);

            // sorted by the second choice of the frame's sort group, price from high to low
            page.findViewById(R.id.biz_show_activity_twolevel_v1_filter_sort_tv).performClick();
            RecyclerView sorts = page.findViewById(R.id.biz_show_twolevel_list_sort_rv);
            // Position 1 is the second sort choice.
            await(() -> sorts.findViewHolderForAdapterPosition(1)).itemView
                    .findViewById(R.id.biz_show_item_twoleveltag_sort_root_layout).performClick();
            // Polls until the first entry has changed to the dearer sofa, which shows the new
            // order has arrived.
            assertNotNull(await(() -> "布艺三人沙发".equals(entries.getItem(0).getTwoLevelBox().title) ? entries : null));
        } finally {
            // Resets the forced value so tests that run later in the process do not see it.
            shelves.set(null, "");
        }
    }
}
