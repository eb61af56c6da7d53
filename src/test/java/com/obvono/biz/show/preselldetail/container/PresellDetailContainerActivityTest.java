package com.obvono.biz.show.preselldetail.container;

import static com.obvono.biz.account.AccountTestSupport.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.preselldetail.comment.PresellDetailCommentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** J7: the presell page opened by its route: its vote tab takes a vote through /presell/vote; its last tab is the comment page. */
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
}
