package com.obvono.biz.order.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** J19: "look shipping" on a paid order's goods opens the logistics dialog with the tracking of /order/shipping. */
@RunWith(RobolectricTestRunner.class)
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
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // rows: the rule title, the order's header, its goods, its totals
        TextView shipping = list.getChildAt(2).findViewById(R.id.biz_order_orderlist_goods_tv_rightbtn);
        assertEquals(activity.getString(R.string.biz_order_orderlist_look_shipping), shipping.getText().toString());
        shipping.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpresslistFragment dialog = (ExpresslistFragment) activity.getSupportFragmentManager().findFragmentByTag("ExpresslistFragmentDialog");
        AccountTestSupport.await(() -> dialog.bizOrderExpresslistRv != null && dialog.bizOrderExpresslistRv.getAdapter().getItemCount() > 0);

        assertEquals(1, dialog.bizOrderExpresslistRv.getAdapter().getItemCount());
        assertEquals("顺丰速运", dialog.bizOrderExpresslistTitleTv.getText().toString());
        assertTrue(dialog.bizOrderExpresslistNoTv.getText().toString().contains("SF"));
    }
}
