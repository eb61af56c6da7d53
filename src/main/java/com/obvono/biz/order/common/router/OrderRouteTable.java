/*
 * Fills the shared route map with the activity classes for this module's order list, confirmation,
 * cart, comment and show screens. It then registers OrderFragmentRouteTable, so fragment lookups
 * for the cart route also resolve. The cart route string appears in both tables, so the cart list
 * can be opened as an activity or hosted as a fragment.
 */
package com.obvono.biz.order.common.router;

import android.app.Activity;

import com.obvono.biz.order.buyconfirm.BuyConfirmActivity;
import com.obvono.biz.order.cartlist.CartlistActivity;
import com.obvono.biz.order.ordercomment.OrderCommentActivity;
import com.obvono.biz.order.ordercomment.me.MyShareOrderListActivity;
import com.obvono.biz.order.orderconfirm.OrderConfirmActivity;
import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.biz.order.showcenter.ShowCenterActivity;
import com.obvono.lib.bus.uibus.router.ZZRouteTableInitializer;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;

import java.util.Map;

public class OrderRouteTable implements ZZRouteTableInitializer {
    @Override
    public void initRouterTable(Map<String, Class<? extends Activity>> map) {
        // Map.put replaces any class already stored under the same key, so whichever put for a
        // given route string runs last wins.
        map.put("activity://biz_order/orderlist", OrderListActivity.class);
        map.put("activity://biz_order/buyconfirm", BuyConfirmActivity.class);
        map.put("activity://biz_order/orderconfirm", OrderConfirmActivity.class);
        // Uses the biz_cart host rather than biz_order; it must stay identical to the string in
        // OrderFragmentRouteTable for the fragment form to resolve.
        map.put("activity://biz_cart/cartlist", CartlistActivity.class);
        map.put("activity://biz_order/ordercomment", OrderCommentActivity.class);
        map.put("activity://biz_order/my_share_order", MyShareOrderListActivity.class);
        map.put("activity://biz_order/show_center", ShowCenterActivity.class);
        //将fragment 注册到通用的map 中
        ZZFragmentBus.addFragmentRouter(new OrderFragmentRouteTable());
    }
}
