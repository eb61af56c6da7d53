/*
 * Checks that OrderListReformer flattens an order list JSON answer into header, goods and totals
 * rows. A normal unpaid order ends with a totals row, an expired one has none, and the last goods
 * row of the page is flagged last. An order of the list of type 600 that lacks discountInfo and
 * discountedPrice must still give its three rows. The core proxy gets the application context
 * before each test.
 */
package com.obvono.biz.order.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The /app/order/idDesc/100 answer: each unpaid order as header, goods and totals rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListReformerTest {

    /**
     * One group that is not a suite, holding a single child item.
     */
    private static final String GOODS = "{\"isSuite\":false,\"children\":[{\"itemId\":\"501\",\"itemName\":\"Lamp\",\"goodsNumber\":1,\"skuPrice\":99}]}";
    /**
     * Order 1 has a discount of 10 (109 - 10 = 99 paid). Order 2 is marked isExpired and has no
     * orderDiscountUse.
     */
    private static final String ORDERS = "{\"success\":true,\"data\":{\"rows\":["
            + "{\"orderId\":\"1\",\"orderSn\":\"SN1\",\"orderAmount\":99,\"goodses\":[" + GOODS + "],"
            + "\"discountInfo\":{\"orderId\":\"1\",\"orderOriginalprice\":109,\"orderDiscountUse\":10,\"orderPayPrice\":99}},"
            + "{\"orderId\":\"2\",\"orderSn\":\"SN2\",\"orderAmount\":99,\"isExpired\":true,\"goodses\":[" + GOODS + "],"
            + "\"discountInfo\":{\"orderId\":\"2\",\"orderOriginalprice\":99,\"orderPayPrice\":99}}]}}";

    /** As the app does at start: the proxy that the entities take the context from. */
    @Before
    public void registerProxy() {
        // Registration must come before getProxy on the next line.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unpaidOrdersGiveHeaderGoodsAndTotalsButAnExpiredOneNoTotals() {
        // 100 is the same list type that OrderListActivityTest passes to open the unpaid list.
        List<OrderlistWrapper> rows = new OrderListReformer(1, 100).reformData(ORDERS);

        List<Integer> types = new ArrayList<>();
        for (OrderlistWrapper row : rows) {
            types.add(row.option.getItemType());
        }
        int header = R.layout.biz_order_item_orderlist_header;
        int goods = R.layout.biz_order_item_orderlist_goods_new;
        // Five rows: order 1 gives header, goods and totals, while expired order 2 gives only
        // header and goods.
        assertEquals(Arrays.asList(header, goods, R.layout.biz_order_item_orderlist_discount, header, goods), types);
        assertTrue(rows.get(0).getOrderlistHeader().isFirst());
        assertEquals("SN1", rows.get(1).getOrderGoods().getOrderSn());
        // Row 4, the expired order's goods, is the page's last row, because no totals row follows
        // it.
        assertTrue(rows.get(4).getOrderGoods().isLast());
    }

    /** The other-channel list (/app/order/otherChannelOrder, type 600) with an order that has no discountedPrice: the page keeps it. */
    @Test
    public void anOtherChannelOrderWithoutADiscountedPriceKeepsThePage() {
        // This order has neither discountInfo nor discountedPrice, and its goods use goodsName and
        // goodsPrice in place of itemName and skuPrice.
        String orders = "{\"success\":true,\"data\":{\"rows\":[{\"orderId\":\"3\",\"orderSn\":\"SN3\",\"channel\":\"Store\","
                + "\"originalPrice\":199,\"orderAmount\":199,\"goodses\":[{\"goodsName\":\"Vase\",\"goodsPrice\":199,\"initGoodsPrice\":199,\"goodsNumber\":1}]}]}}";
        List<OrderlistWrapper> rows = new OrderListReformer(2, 600).reformData(orders);

        // The reformer must return rows for this page, not null.
        assertNotNull(rows);
        List<Integer> types = new ArrayList<>();
        for (OrderlistWrapper row : rows) {
            types.add(row.option.getItemType());
        }
        // A totals row is still expected even though the answer has no discountInfo.
        assertEquals(Arrays.asList(R.layout.biz_order_item_orderlist_header, R.layout.biz_order_item_orderlist_goods_new,
                R.layout.biz_order_item_orderlist_discount), types);
        // The goods' goodsName ends up in the row's itemName.
        assertEquals("Vase", rows.get(1).getOrderGoods().itemName);
    }
}
