/*
 * Checks that a share posted straight to /order/comment appears in MyShareOrderListActivity, and
 * that tapping its row starts OrderCommentActivity for the same goods. The backend starts once
 * when the class loads. The test resets it and signs in afresh before anything else.
 */
package com.obvono.biz.order.ordercomment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.R;
import com.obvono.biz.order.common.constant.OrderApi;
import com.obvono.biz.order.ordercomment.OrderCommentActivity;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** My share orders (/show/app/me) show the user's shared order goods; a tap opens that share. */
@RunWith(RobolectricTestRunner.class)
public class MyShareOrderListActivityTest {

    static {
        ShopBackend.start(0);
    }

    @Test
    public void sharedOrderGoodsAreListed() throws Exception {
        // Reset and logout come before sign-in, so the list holds only the seed share and the one
        // added here.
        ShopBackend.reset();
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
        // the second done order: the first one's goods is shared already
        String ogid = JSON.parseObject(AccountTestSupport.post(OrderApi.getHttpApiUrl("/app/order/idDesc/300"))).getJSONObject("data")
                .getJSONArray("rows").getJSONObject(1).getJSONArray("goodses").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("recId");
        // Shares the goods with a text and one image name, without going through the comment page.
        assertTrue(AccountTestSupport.post(OrderApi.getHttpApiUrl("/order/comment"), "ogid", ogid, "content", "Soft sheets",
                "imgs", "[\"show01\"]").contains("\"success\":true"));

        MyShareOrderListActivity activity = Robolectric.buildActivity(MyShareOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyShareOrderListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.lib_widget_refresh_rcv);
        // The list fills asynchronously after setup.
        AccountTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // the count title, then the new share and the one shared before
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 4000 creates the child views, so getChildAt finds
        // rows by their adapter position.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        // Child 0 is the count title, so child 1 is the newest share.
        TextView comment = list.getChildAt(1).findViewById(R.id.biz_order_my_shareorder_img_item_featured_title_tv);
        assertEquals("Soft sheets", comment.getText().toString());

        list.getChildAt(1).performClick();
        // Robolectric records the started activity instead of opening it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), next.getComponent().getClassName());
        // The goodsId extra carries the same recId that was shared.
        assertEquals(ogid, next.getStringExtra("goodsId"));
    }
}
