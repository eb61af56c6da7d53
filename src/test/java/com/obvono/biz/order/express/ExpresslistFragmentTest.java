package com.obvono.biz.order.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopbackend.ShopBackend;

/**
 * "look shipping" on a paid order's goods, tapped on a phone's screen, opens the logistics dialog with the tracking
 * of /order/shipping (the order's shipment in the data file: company, number, steps), and its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ExpresslistFragmentTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    public void paidGoodsShowTheirTracking() throws Exception {
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 200);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        String lookShipping = activity.getString(R.string.biz_order_orderlist_look_shipping);
        AccountTestSupport.await(() -> AccountTestSupport.hasText(screen, lookShipping));
        ShowTestSupport.settle();
        // the goods' button, tapped on the screen
        ShowTestSupport.tap(AccountTestSupport.findText(screen, lookShipping));
        ExpresslistFragment dialog = (ExpresslistFragment) activity.getSupportFragmentManager().findFragmentByTag("ExpresslistFragmentDialog");
        AccountTestSupport.await(() -> dialog.bizOrderExpresslistRv != null && dialog.bizOrderExpresslistRv.getAdapter().getItemCount() > 0);

        // the seed user's paid order
        JSONObject express = ShopBackend.readCatalogue().getJSONArray("users").getJSONObject(0).getJSONArray("orders").getJSONObject(0)
                .getJSONObject("express");
        assertEquals(express.getJSONArray("steps").size(), dialog.bizOrderExpresslistRv.getAdapter().getItemCount());
        assertEquals(express.getString("company"), dialog.bizOrderExpresslistTitleTv.getText().toString());
        assertTrue(dialog.bizOrderExpresslistNoTv.getText().toString().contains(express.getString("no")));

        // its close button shows its label
        ShowTestSupport.tap(dialog.bizOrderExpresslistConfirmTv);
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
