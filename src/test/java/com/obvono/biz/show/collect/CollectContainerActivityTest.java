package com.obvono.biz.show.collect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.collect.container.CollectContainerActivity;
import com.obvono.biz.show.collect.container.CollectContainerAdapter;
import com.obvono.biz.show.collect.tab.CollectTabFragment;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.net.LoveNetReq;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** J24: the item page's star and a box's heart (LoveNetReq) put both into the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectContainerActivityTest {

    static {
        ShopBackend.start(0);
    }

    /** Held as the box page holds its request and answer: both are kept only weakly below. */
    private LoveNetReq boxLove;
    private LoveNetReq.LoveResponse boxAnswer;
    private final Boolean[] boxLoved = new Boolean[1];

    @Before
    public void signIn() throws Exception {
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
    }

    @After
    public void signOut() {
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void lovedItemAndBoxAreListedInFavourites() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001");
        GoodsNewActivity item = Robolectric.buildActivity(GoodsNewActivity.class, nextStarted()).setup().get();
        AccountTestSupport.await(() -> item.mItem != null);
        item.findViewById(R.id.biz_show_goods_navbar_right_star_img).performClick();
        AccountTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), item.getString(R.string.biz_show_fav_success)));

        Banner box = new Banner();
        box.setRequireParams(25, "9001");
        BannerButton heart = new BannerButton();
        heart.loved = true;
        boxAnswer = (success, msg) -> boxLoved[0] = success;
        boxLove = new LoveNetReq(box, heart, boxAnswer);
        boxLove.doRequest();
        AccountTestSupport.await(() -> boxLoved[0] != null);
        assertTrue(boxLoved[0]);

        ZZUIBusDispatcher.gotoMyFav(0);
        CollectContainerActivity favs = Robolectric.buildActivity(CollectContainerActivity.class, nextStarted()).setup().get();
        CollectContainerAdapter tabs = (CollectContainerAdapter) ((androidx.viewpager.widget.ViewPager)
                favs.findViewById(R.id.biz_account_collect_vp)).getAdapter();
        View items = tabs.getItem(CollectTabFragment.Type.ITEM.ordinal()).getView();
        View boxes = tabs.getItem(CollectTabFragment.Type.OTHER.ordinal()).getView();
        AccountTestSupport.await(() -> hasText(items, "云朵双人沙发") && hasText(boxes, "小户型客厅"));
        assertTrue(hasText(items, "云朵双人沙发"));
        assertTrue(hasText(boxes, "小户型客厅"));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
