package com.obvono.biz.order.addonitemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.common.constant.OrderInnerConstants;
import com.obvono.biz.resource.constants.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** J14: the add-on list (opened from the cart's coupon row) shows the goods of /cart/makeorder/list and what is left to free shipping. */
@RunWith(RobolectricTestRunner.class)
public class AddOnItemListActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    public void listShowsAddOnGoodsAndShippingDoc() throws Exception {
        ShopBackend.reset();
        AddOnItemListActivity activity = Robolectric.buildActivity(AddOnItemListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOnItemListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.biz_order_addonitemlist_rv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);

        assertTrue(list.getAdapter().getItemCount() % 2 == 0);
        TextView doc = activity.findViewById(R.id.biz_order_addonitemlist_price2_tv);
        assertTrue(doc.getText().toString(), doc.getText().toString().startsWith("再买"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_order_addonitemlist_bottomaction).getVisibility());

        // the cart button of a goods card opens the buy layer with the goods' default SKU
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildAt(0).findViewById(GlobalConstants.itemBridge.getShelfGoodsItemCartId()).performClick());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(OrderInnerConstants.buyConfirmParams.item.confirmedSku);
        assertNotNull(OrderInnerConstants.buyConfirmParams.skuMap);
    }
}
