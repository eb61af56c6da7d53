package com.obvono.biz.show.newdetail.detailactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.newdetail.detailfragment.GoodsNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** J6: the item page, opened by its route, shows the item of /app/item/{id}/exp. */
@RunWith(RobolectricTestRunner.class)
public class GoodsNewActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    public void routeOpensTheItemPageWithTheBackendsItem() throws Exception {
        ZZUIBusDispatcher.gotoGoodsDetail(5, "300001");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), intent.getComponent().getClassName());

        GoodsNewActivity page = Robolectric.buildActivity(GoodsNewActivity.class, intent).setup().get();
        AccountTestSupport.await(() -> page.mItem != null);

        assertEquals("云朵双人沙发", page.getItemTitle());
        GoodsNewFragment first = (GoodsNewFragment) ((GoodsNewPagerAdapter) page.mDetailVp.getAdapter()).getItem(0);
        RecyclerView list = first.getView().findViewById(com.obvono.biz.show.R.id.biz_show_detail_recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
