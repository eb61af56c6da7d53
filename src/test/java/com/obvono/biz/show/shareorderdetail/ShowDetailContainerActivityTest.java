package com.obvono.biz.show.shareorderdetail;

import static com.obvono.biz.account.AccountTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/** J11: a share-order opened by its route pages through the shows of /show/app/preload/detail/v2, starting at the tapped one, with the similar shows under it. */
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
    }
}
