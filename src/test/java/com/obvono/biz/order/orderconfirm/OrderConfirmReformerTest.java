/*
 * Checks that OrderConfirmReformer turns an order confirm JSON answer into display rows: a price
 * title row, then one row per orderDetailInfos entry in answer order with first and last flags,
 * then a split row. An answer without orderDetailInfos must give no price rows, and an empty
 * answer must give null. Before each test the core proxy is registered and given the Robolectric
 * application as its context.
 */
package com.obvono.biz.order.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmPriceDesc;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

/**
 * The /app/order/doV3 answer: the price lines of the order confirm page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmReformerTest {

    /** As the app does at start: the proxy that the reformers take the context from. */
    @Before
    public void registerProxy() {
        // Registration has to come before getProxy on the next line, which sets the context on the
        // proxy registered here.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Three detail lines in a fixed order (goods, promotion, fee), so the names array and the
     * isFirst and isLast checks below rely on both their order and their count.
     */
    private static final String CONFIRM = "{\"success\":true,\"data\":{\"needAddress\":true,\"cartGoodsAmount\":268,"
            + "\"orderDetailInfos\":[{\"type\":\"goods\",\"name\":\"Goods\",\"price\":\"¥268\"},"
            + "{\"type\":\"promotion\",\"name\":\"Promotion\",\"price\":\"-¥20\"},"
            + "{\"type\":\"fee\",\"name\":\"Shipping\",\"price\":\"¥0\"}]}}";

    @Test
    public void priceLinesFollowTheirTitleInAnswerOrder() {
        List<OrderConfirmWrapper> rows = new OrderConfirmReformer(new HashSet<String>()).reformData(CONFIRM);

        // first stays -1 when no row uses the price-line layout, and the assertion below then
        // fails. Requiring first > 0 also ensures a title row exists at first - 1.
        int first = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Every price line uses the orderconfirm_last layout, so the first row with that
            // layout is where the price lines begin.
            if (rows.get(i).option.getItemType() == R.layout.biz_order_item_orderconfirm_last) {
                first = i;
                break;
            }
        }
        assertTrue(first > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.biz_order_orderconfirm_title_price),
                rows.get(first - 1).getOrderConfirmTitle().title);
        String[] names = {"Goods", "Promotion", "Shipping"};
        // Rows first to first + 2 are the three lines. Only index 0 is first and only index 2 is
        // last; for example, Shipping at first + 2 has isLast true and isFirst false.
        for (int i = 0; i < 3; i++) {
            OrderConfirmPriceDesc line = rows.get(first + i).getOrderConfirmPrice();
            assertEquals(names[i], line.name);
            assertEquals(i == 0, line.isFirst);
            assertEquals(i == 2, line.isLast);
        }
        // The price stays the answer's string, with its sign and currency, and is not parsed to a
        // number.
        assertEquals("-¥20", rows.get(first + 1).getOrderConfirmPrice().price);
        // The row right after the last price line, at first + 3, is the split layout. A missing
        // row throws IndexOutOfBoundsException rather than failing the assertion.
        assertEquals(R.layout.biz_order_item_orderconfirm_splite, rows.get(first + 3).option.getItemType());
    }

    @Test
    public void answerWithoutPriceLinesHasNoPriceTitle() {
        // This answer has no orderDetailInfos, so no row may use the price-line layout. An empty
        // list passes the loop, but a null list throws.
        List<OrderConfirmWrapper> rows = new OrderConfirmReformer(new HashSet<String>())
                .reformData("{\"success\":true,\"data\":{\"needAddress\":true}}");
        for (OrderConfirmWrapper row : rows) {
            assertFalse(row.option.getItemType() == R.layout.biz_order_item_orderconfirm_last);
        }
        // An empty answer string gives null, not an empty list.
        assertNull(new OrderConfirmReformer(new HashSet<String>()).reformData(""));
    }
}
