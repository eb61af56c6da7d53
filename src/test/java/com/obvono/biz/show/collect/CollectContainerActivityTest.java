/*
 * Drives three kinds of favourite against the stub shop backend and checks the favourites screen
 * lists each one. An item star and a box heart are tapped on their detail activities, and each tap
 * is confirmed by its toast. A designer is loved through a hand-built LoveNetReq. The favourites
 * activity's three tab fragments are then polled until each shows its name. The test then taps the
 * item star and the box heart again to unlove them. The ordering matters because the final unlove
 * must find the box already unloved.
 */
package com.obvono.biz.show.collect;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static com.obvono.biz.account.AccountTestSupport.hasText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.BoxDetailActivity;
import com.obvono.biz.show.boxdetail.entity.BannerButton;
import com.obvono.biz.show.collect.container.CollectContainerActivity;
import com.obvono.biz.show.collect.container.CollectContainerAdapter;
import com.obvono.biz.show.collect.tab.CollectTabFragment;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.net.LoveNetReq;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** The item page's star, the box page's heart and a designer heart (LoveNetReq) put them into the favourites screen, and take them off. */
@RunWith(RobolectricTestRunner.class)
public class CollectContainerActivityTest {

    static {
        // Starts the stub backend once, when the class loads, so it serves every test; port 0 lets
        // it take any free port.
        ShopBackend.start(0);
    }

    /** Held as the detail pages hold the request and its answer: both are kept only weakly below. */
    private LoveNetReq loveReq;
    private LoveNetReq.LoveResponse loveAnswer;
    /**
     * A one-slot array so the callback lambda in love can store its result, since a lambda can
     * only capture effectively final locals; null means no answer yet.
     */
    private final Boolean[] answer = new Boolean[1];

    /**
     * Every test runs with an account signed in, which the favourite requests need.
     */
    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void lovedItemDesignerAndBoxAreListedInFavouritesAndUnloveBack() throws Exception {
        // The dispatcher only starts the intent; nextStarted picks it up so Robolectric can build
        // the activity it names.
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001");
        GoodsNewActivity item = Robolectric.buildActivity(GoodsNewActivity.class, nextStarted()).setup().get();
        // Waits until the item data has loaded before tapping the star.
        AccountTestSupport.await(() -> item.mItem != null);
        tap(item.findViewById(R.id.biz_show_goods_navbar_right_star_img), item.getString(R.string.biz_show_fav_success));

        ZZUIBusDispatcher.gotoBoxDetail("9001", null);
        BoxDetailActivity box = Robolectric.buildActivity(BoxDetailActivity.class, nextStarted()).setup().get();
        // Polls until the banner heart has been inflated, since it only appears once the box page
        // has loaded.
        AccountTestSupport.await(() -> box.findViewById(R.id.biz_show_new_banner_tv_img1) != null);
        // The expected toast text is read from the item activity's resources, which share the
        // app's strings.
        tap(box.findViewById(R.id.biz_show_new_banner_tv_img1), item.getString(R.string.biz_show_fav_success));
        // Loves the designer with id "801" under reference type 1; the assertion needs the backend
        // to accept it.
        assertTrue(love(1, "801", true));

        ZZUIBusDispatcher.gotoMyFav(0);
        CollectContainerActivity favs = Robolectric.buildActivity(CollectContainerActivity.class, nextStarted()).setup().get();
        // The ViewPager's adapter holds the tab fragments, one per CollectTabFragment.Type.
        CollectContainerAdapter tabs = (CollectContainerAdapter) ((androidx.viewpager.widget.ViewPager)
                favs.findViewById(R.id.biz_account_collect_vp)).getAdapter();
        // Each tab is looked up by the ordinal of its Type, so the pager's tab order must follow
        // the enum's order.
        View items = tabs.getItem(CollectTabFragment.Type.ITEM.ordinal()).getView();
        View designers = tabs.getItem(CollectTabFragment.Type.DESIGNER.ordinal()).getView();
        View boxes = tabs.getItem(CollectTabFragment.Type.OTHER.ordinal()).getView();
        // Waits for all three lists at once because they load independently; the asserts below
        // then name the tab that failed.
        AccountTestSupport.await(() -> hasText(items, "云朵双人沙发") && hasText(designers, "林木") && hasText(boxes, "小户型客厅"));
        assertTrue(hasText(items, "云朵双人沙发"));
        assertTrue(hasText(designers, "林木"));
        assertTrue(hasText(boxes, "小户型客厅"));

        // the toggles back: the star and the box heart again (the backend refuses to unlove what is not loved)
        tap(item.findViewById(R.id.biz_show_goods_navbar_right_star_img), item.getString(R.string.biz_show_unfav_success));
        // After this tap box 9001 is no longer loved.
        tap(box.findViewById(R.id.biz_show_new_banner_tv_img1), item.getString(R.string.biz_show_unfav_success));
        // Box 9001 was just unloved, so this second unlove of it is refused and love returns
        // false.
        assertFalse(love(25, "9001", false));
    }

    /** Taps a heart and waits for the toast that tells its outcome. */
    private static void tap(View heart, String toast) throws Exception {
        // Clears earlier toasts so the wait below cannot be satisfied by the previous tap's toast.
        ShadowToast.reset();
        heart.performClick();
        // Polls until the latest toast exists and contains the expected text; either success or
        // failure text can appear, so the text is checked.
        AccountTestSupport.await(() -> ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), toast));
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), toast));
    }

    /** A heart tap as the detail pages send it; true when the backend took it. */
    private boolean love(int refType, String refId, boolean loved) throws Exception {
        Banner banner = new Banner();
        banner.setRequireParams(refType, refId);
        BannerButton heart = new BannerButton();
        heart.loved = loved;
        // Cleared first so the wait below only ends on this request's answer, not on an earlier
        // call's.
        answer[0] = null;
        // The callback stores the success flag; the message is ignored.
        loveAnswer = (success, msg) -> answer[0] = success;
        loveReq = new LoveNetReq(banner, heart, loveAnswer);
        loveReq.doRequest();
        // Polls until the callback has fired, because the request answers asynchronously.
        AccountTestSupport.await(() -> answer[0] != null);
        // Unboxes the stored flag; it is non-null here because the wait above only ends once it is
        // set.
        return answer[0];
    }
}
