/*
 * Runs the path from paying to shopping again under Robolectric. It opens the item page through
 * the dispatcher, the buy layer through its route, and then the pay-complete page. Each activity
 * is built from the intent that nextStarted returns, so each open must be followed by its own
 * nextStarted call before the next open. The test then checks the pay-complete list and that
 * "continue shopping" finishes all three activities.
 */
package com.obvono.biz.show.paycompete;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** After paying from an item's buy layer, the pay-complete page lists /item/recommends; "continue shopping" closes it, the layer and the item page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PayCompleteActivityTest {

    /**
     * Signs an account in around the test, so the buy layer and pay-complete pages open for that
     * account.
     */
    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void recommendsShowAndContinueShoppingPopsBackPastTheItem() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001");
        Activity item = Robolectric.buildActivity(GoodsNewActivity.class, nextStarted()).setup().get();
        // The route's params name an item entity, item 300001 and the add_shop_and_buy_now buy
        // type.
        ActivityRoute layer = ZZUIBus.getRoute("activity://biz_order/buyconfirm");
        layer.withParams("entityType", "item").withParams("itemID", "300001").withParams("buy_Type", "add_shop_and_buy_now").open();
        Activity buy = Robolectric.buildActivity(BuyConfirmActivity.class, nextStarted()).setup().get();

        ZZUIBusDispatcher.gotoPayCompleteRecommend("SN1", 2999, false, "alipay", false);
        PayCompleteActivity done = Robolectric.buildActivity(PayCompleteActivity.class, nextStarted()).setup().get();
        // The list fills after the load completes, so the test waits until the adapter holds more
        // than one row. It then checks the exact count of 5.
        AccountTestSupport.await(() -> done.mAdapter.getItemCount() > 1);
        assertEquals(5, done.mAdapter.getItemCount());
        // Lets the layout settle before the visible rectangle of the order row is measured.
        ShowTestSupport.settle();
        // the order's row shows on the phone's screen, below the top area (the list lay squeezed under stacked views)
        assertTrue(done.findViewById(R.id.biz_show_item_pay_complete_order_sn_tv).getGlobalVisibleRect(new Rect()));

        ShowTestSupport.tap(done.findViewById(R.id.biz_show_pay_complete_show_continue_buy_tv));
        // isFinishing shows that finish was called on each of the three activities, including the
        // buy layer and the item page below it.
        assertTrue(done.isFinishing());
        assertTrue(buy.isFinishing());
        assertTrue(item.isFinishing());
    }
}
