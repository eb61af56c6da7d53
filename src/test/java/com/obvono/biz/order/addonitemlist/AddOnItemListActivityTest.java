package com.obvono.biz.order.addonitemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.cartlist.CartlistActivity;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.show.ShowTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/**
 * The add-on list, opened from the cart's free-shipping row, shows the goods of /cart/makeorder/list and what is left to
 * free shipping; a goods' cart button opens the buy layer with its default SKU, and once it is added the list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnItemListActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void addingAnAddOnGoodsReloadsTheShippingDoc() throws Exception {
        ShopBackend.reset();
        // a cart short of free shipping: one goods, not checked
        AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/add"), "sku", "3000131", "num", "1");
        AccountTestSupport.post(OrderApi.getHttpApiUrl("/cart/changeCheckAll"), "checked", "false");
        CartlistActivity cart = Robolectric.buildActivity(CartlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartlistActivity.class)).setup().get();
        AccountTestSupport.await(() -> cart.findViewById(R.id.biz_order_cartlist_coupon_text1_right_tv) != null);
        TextView toAddOn = cart.findViewById(R.id.biz_order_cartlist_coupon_text1_right_tv);
        ShowTestSupport.settle();
        // the strip's text, tapped on the screen, reaches the strip
        ShowTestSupport.tap(toAddOn);
        Intent open = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddOnItemListActivity.class.getName(), open.getComponent().getClassName());

        AddOnItemListActivity activity = Robolectric.buildActivity(AddOnItemListActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.biz_order_addonitemlist_rv);
        TextView doc = activity.findViewById(R.id.biz_order_addonitemlist_price2_tv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(doc.getText().toString(), doc.getText().toString().startsWith("再买"));

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildAt(0).findViewById(GlobalConstants.itemBridge.getShelfGoodsItemCartId()).performClick());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyConfirmActivity.class.getName(), next.getComponent().getClassName());
        BuyConfirmActivity buy = Robolectric.buildActivity(BuyConfirmActivity.class, next).setup().get();
        ViewPager pager = buy.findViewById(R.id.biz_order_buyconfirm_viewpager);
        AccountTestSupport.await(() -> pager.getAdapter().getCount() > 0);
        // "add to cart": the default SKU is already chosen
        buy.onBottomActionClick(0);
        AccountTestSupport.await(buy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());

        // every add-on goods costs more than what was left to free shipping
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(buy).getResultIntent());
        AccountTestSupport.await(() -> doc.getText().toString().equals("已免运费"));
        assertEquals("已免运费", doc.getText().toString());
    }
}
