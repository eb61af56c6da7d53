/*
 * Checks the show centre: after a backend reset and a fresh sign-in, the list shows the received
 * goods not yet shared. Tapping share must start OrderCommentActivity with the goods' recId, read
 * beforehand from the done-order list, as its goodsId extra. A second test binds one row to an
 * entry with goods and then to one without, as a recycled row would be, and expects the thumbnail
 * list to become empty.
 */
package com.obvono.biz.order.showcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.ordercomment.OrderCommentActivity;
import com.obvono.biz.order.showcenter.entity.ShowCenterItemList;
import com.obvono.biz.order.showcenter.entity.ShowCenterWrapper;
import com.obvono.biz.order.showcenter.item.ShowCenterItemListItem;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * The show centre (/show/comment/center) lists the received goods not yet shared; "share", tapped on a phone's
 * screen, opens their comment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ShowCenterActivityTest {

    static {
        // Runs once when the class loads, before any test. Each test then resets the backend's
        // data.
        ShopBackend.start(0);
    }

    @Test
    public void receivedGoodsCanBeShared() throws Exception {
        // The reset comes first and the logout next, so the sign-in below starts a new session on
        // fresh data.
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
        // the second done order: the first one's goods is shared already
        String ogid = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/300"))).getJSONObject("data")
                .getJSONArray("rows").getJSONObject(1).getJSONArray("goodses").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("recId");

        ShowCenterActivity activity = Robolectric.buildActivity(ShowCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowCenterActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // header, own title, the one goods not shared, others' title, rule
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 2 is the one goods not yet shared, and it holds the share button.
        assertEquals(R.layout.biz_order_item_showcenter_itemlist, list.getAdapter().getItemViewType(2));
        ShowTestSupport.settle();
        // the share button shows its label and takes a tap on the screen
        ShowTestSupport.tap(activity.findViewById(R.id.biz_order_item_showcenter_itemlist_to_share_btn));
        // The started intent is read from Robolectric's shadow application.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), next.getComponent().getClassName());
        // The goodsId extra must equal the recId taken from the order list.
        assertEquals(ogid, next.getStringExtra("goodsId"));
    }

    @Test
    public void rowBoundAgainWithoutGoodsShowsNoThumbnails() {
        // A bare FragmentActivity is enough here, since the row is inflated and bound by hand
        // without the backend.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.biz_order_item_showcenter_itemlist, null);
        ShowCenterItemListItem item = new ShowCenterItemListItem(activity, null);
        // initView has to run before bindData so the row's views are found.
        item.initView(row);
        ShowCenterItemList withGoods = new ShowCenterItemList();
        withGoods.goods = Collections.singletonList(new ShowCenterItemList.Goods());
        // The first bind gives the thumbnail adapter one goods.
        item.bindData(new ShowCenterWrapper(withGoods), 0);
        // the same row, recycled for an entry without goods
        item.bindData(new ShowCenterWrapper(new ShowCenterItemList()), 1);
        RecyclerView thumbs = row.findViewById(R.id.biz_order_item_showcenter_itemlist_list_rv);
        // A count of 0 shows the second bind replaced the earlier goods instead of keeping them.
        assertEquals(0, thumbs.getAdapter().getItemCount());
    }
}
