package com.obvono.biz.show.shareorderdetail;

import static com.obvono.biz.account.AccountTestSupport.hasText;
import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopbackend.ShopBackend;

/** A share-order opened by its route pages through the shows of /show/app/preload/detail/v2, starting at the tapped one, with the similar shows under it and its goods card opening the goods; tapped in a list, it is the page on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so the similar shows below the opened one are laid out
public class ShowDetailContainerActivityTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void openedShowIsSelectedAmongTheLoadedShows() throws Exception {
        ShowClickDispatcher.gotoShareOrderDetailActivity("2", null, null, null, null, null, false, false, 0, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowDetailContainerActivity page = Robolectric.buildActivity(ShowDetailContainerActivity.class, intent).setup().get();
        // the page of eight shows that holds show 2: the seed user's share, then the catalogue's four
        AccountTestSupport.await(() -> page.mContentVp.getAdapter().getCount() == 5);

        assertEquals(5, page.mContentVp.getAdapter().getCount());
        assertEquals(2, page.mContentVp.getCurrentItem());
        Fragment shown = ((ShowDetailContainerAdapter) page.mContentVp.getAdapter()).getItem(2);
        AccountTestSupport.await(() -> hasText(shown.getView(), "安装简单") && hasText(shown.getView(), "木纹好看"));
        assertTrue(hasText(shown.getView(), "安装简单"));
        // and under it the similar shows
        assertTrue(hasText(shown.getView(), "木纹好看"));

        // its goods card opens the goods shown
        ShowTestSupport.tap(shown.getView().findViewById(R.id.biz_show_item_share_order_detail_center_content_item_layout));
        Intent item = nextStarted();
        assertEquals(GoodsNewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("300001", item.getStringExtra("show_goods_id"));
    }

    /** Tapped in a list (its preview page first), the show is the page on screen once the first load and the swipe hint have run. */
    @Test
    public void tappedShowIsThePageOnScreen() throws Exception {
        HomeComment tapped = new HomeComment();
        tapped.id = 2;
        tapped.userName = "阿杰";
        tapped.userComment = "安装简单";
        ShowClickDispatcher.gotoShareOrderDetailActivity("2", null, null, null, tapped, null, false, false, 0, null);
        ShowDetailContainerActivity page = Robolectric.buildActivity(ShowDetailContainerActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> page.mContentVp.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the swipe hint

        ViewPager pager = page.mContentVp;
        View onScreen = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                onScreen = pager.getChildAt(i);
            }
        }
        assertNotNull(onScreen);
        View shownPage = onScreen;
        TextView author = ShowTestSupport.await(() -> shownPage.findViewById(R.id.biz_show_item_share_order_detail_center_content_name_tv));
        assertEquals("阿杰", author.getText().toString());
    }
}
