package com.obvono.biz.show.preselldetail.container;

import static com.obvono.biz.account.AccountTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentFragment;
import com.obvono.lib.list.item.ZZBaseAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The presell page opened by its route: its vote tab takes a vote through /presell/vote; its last tab is the comment page, where a sent comment shows (and the presell opens again with it). */
@RunWith(RobolectricTestRunner.class)
public class PresellDetailContainerActivityTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void voteTabTakesAVoteAndTheLastTabIsTheCommentPage() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(17, "7001");
        PresellDetailContainerActivity page = Robolectric.buildActivity(PresellDetailContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.biz_show_detail_vp);
        PresellDetailContainerPagerAdapter tabs = (PresellDetailContainerPagerAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(tabs.getCount() - 1) instanceof PresellDetailCommentFragment);

        page.onTabSelect(1);
        View votes = tabs.getItem(1).getView();
        AccountTestSupport.await(() -> findText(votes, "原木色") != null);
        View option = (View) findText(votes, "原木色").getParent();
        option.findViewById(R.id.biz_show_presale_use_scenes_check_box).performClick();
        AccountTestSupport.await(() -> findText(votes, "1人支持，100.0%") != null);
        assertTrue(findText(votes, "1人支持，100.0%") != null);
    }

    /** A comment sent from the comment page shows in its list at once, and the presell opens again with it. */
    @Test
    public void sentCommentShowsAndThePresellOpensWithIt() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(17, "7001");
        PresellDetailContainerActivity page = Robolectric.buildActivity(PresellDetailContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.biz_show_detail_vp);
        PresellDetailContainerPagerAdapter tabs = (PresellDetailContainerPagerAdapter) pager.getAdapter();
        View comments = ShowTestSupport.await(() -> tabs.getItem(tabs.getCount() - 1).getView()); // the pager makes every tab at once
        View empty = comments.findViewById(com.obvono.biz.resource.R.id.biz_resource_refresh_errorview);
        AccountTestSupport.await(() -> empty.getVisibility() == View.VISIBLE); // the first load's answer: no comments yet
        pager.setCurrentItem(tabs.getCount() - 1, false); // at once: a smooth scroll runs only as frames are drawn
        page.onTabSelect(tabs.getCount() - 1);
        // shown, the tab loads again; an answer to that after the comment would clear it from the list
        View loading = comments.findViewById(com.obvono.biz.resource.R.id.biz_resource_refresh_loadingview);
        AccountTestSupport.await(() -> {
            ShowTestSupport.settle();
            return loading.getVisibility() != View.VISIBLE;
        });
        EditText input = ShowTestSupport.await(() -> comments.findViewById(R.id.biz_show_comment_input_edit));
        input.setText("什么时候发货");
        ShowTestSupport.tap(comments.findViewById(R.id.biz_show_comment_input_btn));
        RecyclerView list = ShowTestSupport.view(comments, RecyclerView.class);
        AccountTestSupport.await(() -> {
            View sent = findText(list, "什么时候发货");
            return sent != null && sent.isShown();
        });
        assertTrue(findText(list, "什么时候发货").isShown());

        ZZUIBusDispatcher.gotoGoodsDetail(17, "7001");
        PresellDetailContainerActivity again = Robolectric.buildActivity(PresellDetailContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PresellDetailContainerPagerAdapter againTabs = (PresellDetailContainerPagerAdapter) ((ViewPager) again.findViewById(R.id.biz_show_detail_vp)).getAdapter();
        again.onTabSelect(againTabs.getCount() - 1);
        RecyclerView againList = ShowTestSupport.view(againTabs.getItem(againTabs.getCount() - 1).getView(), RecyclerView.class);
        AccountTestSupport.await(() -> findText(againList, "什么时候发货") != null);
        assertTrue(findText(againList, "什么时候发货") != null);
    }

    /** The detail tab's small boxes keep their margin once the recommend tab is built from the same rows (they took its margin). */
    @Test
    public void detailTabKeepsItsSmallBoxMarginAfterTheRecommendTab() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(17, "7001");
        PresellDetailContainerActivity page = Robolectric.buildActivity(PresellDetailContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PresellDetailContainerPagerAdapter tabs = (PresellDetailContainerPagerAdapter) ((ViewPager) page.findViewById(R.id.biz_show_detail_vp)).getAdapter();
        RecyclerView detail = ShowTestSupport.view(tabs.getItem(0).getView(), RecyclerView.class);
        AccountTestSupport.await(() -> smallBox(detail) != null);
        page.onTabSelect(2);
        RecyclerView recommend = ShowTestSupport.view(tabs.getItem(2).getView(), RecyclerView.class);
        AccountTestSupport.await(() -> smallBox(recommend) != null);
        int margin = page.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        assertEquals(3 * margin, smallBox(detail).option.getHorizontalMargin());
        assertEquals(5 * margin, smallBox(recommend).option.getHorizontalMargin());
    }

    /** The list's first small box, or null. */
    private static GoodsDetailWrapper smallBox(RecyclerView list) {
        for (Object row : ((ZZBaseAdapter<?>) list.getAdapter()).getDataList()) {
            if (((GoodsDetailWrapper) row).option.getItemType() == R.layout.biz_show_item_smallbox) {
                return (GoodsDetailWrapper) row;
            }
        }
        return null;
    }

    /** The presell's answer can come before the pager makes its tabs' fragments: the detail tab shows it once made. */
    @Test
    public void answerBeforeTheTabsAreMadeShowsInTheDetailTab() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(17, "10073");
        ActivityController<PresellDetailContainerActivity> controller = Robolectric.buildActivity(PresellDetailContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        View title = controller.get().findViewById(com.obvono.biz.resource.R.id.biz_resource_tv_title);
        AccountTestSupport.await(() -> findText(title, "藤编吊灯预售") != null); // the answer is in; no page is made yet
        controller.start().resume().visible();
        View bottom = controller.get().getWindow().getDecorView();
        AccountTestSupport.await(() -> findText(bottom, "付定金10抵50") != null);
        assertTrue(findText(bottom, "付定金10抵50") != null);
        controller.pause().stop().destroy();
    }
}
