package com.obvono.biz.order.addonitemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.resource.constants.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * J14: the add-on list (opened from the cart's coupon row) shows the goods of /cart/makeorder/list and what is left to
 * free shipping; a goods' cart button opens the buy layer with its default SKU, and once it is added the list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnItemListActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    public void addingAnAddOnGoodsReloadsTheShippingDoc() throws Exception {
        ShopBackend.reset();
        AddOnItemListActivity activity = Robolectric.buildActivity(AddOnItemListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOnItemListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.biz_order_addonitemlist_rv);
        TextView doc = activity.findViewById(R.id.biz_order_addonitemlist_price2_tv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() % 2 == 0);
        assertTrue(doc.getText().toString(), doc.getText().toString().startsWith("再买"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_order_addonitemlist_bottomaction).getVisibility());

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
