package com.obvono.biz.order.buyconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.fragment.BuyConfirmFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** J12: the buy layer of an item loads its options from /box/buy and shows them. */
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
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        Intent intent = new Intent(app, BuyConfirmActivity.class)
                .putExtra("entityType", "item").putExtra("itemID", "300001").putExtra("buy_Type", "add_shop");

        BuyConfirmActivity activity = Robolectric.buildActivity(BuyConfirmActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.biz_order_buyconfirm_viewpager);
        long end = SystemClock.uptimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((pager.getAdapter() == null || pager.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end);

        assertTrue(pager.getAdapter().getCount() >= 1);
        BuyConfirmFragment page = (BuyConfirmFragment) ((BuyConfirmPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page.getBuyConfirmWrapper().isItem());
        TextView title = page.getView().findViewById(R.id.confirm_sku_title);
        assertEquals(page.getBuyConfirmWrapper().item.title, title.getText().toString());
        assertTrue(page.getAdapter().getItemCount() > 0);
    }
}
