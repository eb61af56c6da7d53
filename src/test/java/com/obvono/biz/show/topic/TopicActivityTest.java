package com.obvono.biz.show.topic;

import static com.obvono.biz.show.ShowTestSupport.await;
import static com.obvono.biz.show.ShowTestSupport.fragment;
import static com.obvono.biz.show.ShowTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.BoxListFragment;
import com.obvono.biz.show.boxlist.BoxListPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import shopbackend.ShopBackend;

/** A topic opened through gotoTopic shows the tabs of /app/tabrelation; a tab lists the boxes of /app/subject, or the buyers' shows. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void topicShowsItsTabsAndTheFirstTabsBoxes() throws Exception {
        ZZUIBusDispatcher.gotoTopic("14", 0, "专题");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());

        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        ViewPager pager = topic.findViewById(R.id.biz_show_toptab_vp);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 ? pager : null);
        // the tabs of topic 14 in the catalogue: 客厅 (boxes 9001, 9003), 卧室 and 买家晒单
        assertEquals(3, pager.getAdapter().getCount());
        SlidingTabLayout tabs = topic.findViewById(R.id.biz_show_toptab_tab);
        ArrayList<View> titled = new ArrayList<>();
        tabs.findViewsWithText(titled, "卧室", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());

        BoxListFragment page = await(() -> fragment(topic.getSupportFragmentManager(), BoxListFragment.class));
        assertNotNull(page);
        RecyclerView list = await(() -> page.getView() == null ? null : view(page.getView(), RecyclerView.class));
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null);
        // boxes 9001 and 9003, priced, as big goods rows
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(R.layout.biz_show_item_biggoods, list.getAdapter().getItemViewType(1));
        assertNotNull(list.findViewHolderForAdapterPosition(0));

        // the third tab has no boxes: the answer's isShow makes it the waterfall of the buyers' shows
        pager.setCurrentItem(2, false);
        BoxListFragment shows = (BoxListFragment) ((BoxListPagerAdapter) pager.getAdapter()).getItem(2);
        RecyclerView showList = await(() -> shows.getView() == null ? null : view(shows.getView(), RecyclerView.class));
        await(() -> showList.getAdapter() != null && showList.getAdapter().getItemCount() > 0 ? showList : null);
        assertEquals(R.layout.biz_show_item_comment_waterfalls_flow, showList.getAdapter().getItemViewType(0));
    }
}
