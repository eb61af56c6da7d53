/*
 * Builds the buy layer in Robolectric against the backend that the static block starts once per
 * class, before any test. Three screens are checked: a single item's page, a colour and size
 * picked by taps and added to the cart, and a suite's struck-through price. Each test waits on the
 * main looper for the asynchronous load before asserting. The cart test reads its result back
 * through cart(), which posts to the cart load endpoint and returns the selling rows.
 */
package com.obvono.biz.order.buyconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/**
 * The buy layer of an item loads its options from /box/buy and shows them; another colour and size, tapped on a
 * phone's screen, go to the cart as their SKU.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyConfirmActivityTest {

    static {
        // the app's hosts are read once, when BaseAPI loads: the stand-in backend first
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void itemLayerShowsTheItemFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test skips AccountTestSupport.setUp, so it registers the core proxy and gives it
        // the application context itself before building the screen.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // The same extras as the cart test below, which ends with a cart row for this item.
        Intent intent = new Intent(app, BuyConfirmActivity.class)
                .putExtra("entityType", "item").putExtra("itemID", "300001").putExtra("buy_Type", "add_shop");

        BuyConfirmActivity activity = Robolectric.buildActivity(BuyConfirmActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.biz_order_buyconfirm_viewpager);
        // Polls for up to 10000 ms, sleeping 50 ms so the network thread can answer and then
        // idling the main looper so the answer's callbacks run; it stops early once the pager has
        // a page.
        long end = SystemClock.uptimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((pager.getAdapter() == null || pager.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end);

        // Fails here if the deadline passed with no page.
        assertTrue(pager.getAdapter().getCount() >= 1);
        BuyConfirmFragment page = (BuyConfirmFragment) ((BuyConfirmPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page.getBuyConfirmWrapper().isItem());
        TextView title = page.getView().findViewById(R.id.confirm_sku_title);
        // Compared with the title the wrapper parsed, so the check does not depend on catalogue
        // text.
        assertEquals(page.getBuyConfirmWrapper().item.title, title.getText().toString());
        // The page's option list has rows, so the options were rendered.
        assertTrue(page.getAdapter().getItemCount() > 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anotherColourAndSizeGoToTheCart() throws Exception {
        // Signs in before the layer is built, as cart() below posts to the cart endpoint.
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyConfirmActivity.class)
                .putExtra("entityType", "item").putExtra("itemID", "300001").putExtra("buy_Type", "add_shop");
        BuyConfirmActivity activity = Robolectric.buildActivity(BuyConfirmActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // An option value on screen means the layer has rendered its groups.
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, "中号"));
        // Taps land at screen positions, so the layout is settled first.
        ShowTestSupport.settle();

        // each group's values lie two a row, all on the screen
        ShowTestSupport.tap(AccountTestSupport.findText(screen, "黑色"));
        // Settled after each tap, as picking a value can change what the layer shows.
        ShowTestSupport.settle();
        ShowTestSupport.tap(AccountTestSupport.findText(screen, "中号"));
        ShowTestSupport.settle();
        // The left bottom action sends the current pick to the cart.
        ShowTestSupport.tap(activity.findViewById(R.id.biz_resource_bottom_action_confirm_tv_left));
        // Adding is asynchronous; polled until the cart has a row.
        AccountTestSupport.await(() -> cart().size() > 0);

        JSONArray rows = cart();
        // Exactly one row, so only the picked SKU was added.
        assertEquals(1, rows.size());
        // black, medium
        assertEquals("3000014", rows.getJSONObject(0).getString("sku"));
    }

    /** A suite's layer strikes through its goods' sum and keeps the text's other paint flags (anti-aliasing was cleared). */
    @Test
    public void suiteLayerStrikesItsGoodsSumKeepingAntiAliasing() throws Exception {
        AccountTestSupport.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyConfirmActivity.class)
                .putExtra("entityType", "BIZ_ORDER_BUY_CONFIRM_TYPE_BOX_SUITE").putExtra("suiteId", "5001").putExtra("buy_Type", "add_shop");
        BuyConfirmActivity activity = Robolectric.buildActivity(BuyConfirmActivity.class, intent).setup().get();
        // ShowTestSupport.await returns the lambda's non-null result; null means keep waiting
        // until the price text is filled.
        TextView struck = ShowTestSupport.await(() -> {
            TextView tv = activity.findViewById(R.id.biz_order_buyconfirm_suite_price_starting);
            return tv != null && tv.getText().length() > 0 ? tv : null;
        });
        // Checked bitwise, one flag each: strike-through must be set and anti-aliasing must still
        // be set.
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((struck.getPaintFlags() & Paint.ANTI_ALIAS_FLAG) != 0);
    }

    private static JSONArray cart() throws Exception {
        // Takes data.selling from the cart load answer; a missing data object throws here.
        return JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/v4load"))).getJSONObject("data").getJSONArray("selling");
    }
}
