/*
 * Feeds a fixed /cart/v4load answer to CartlistReformer. It then checks the totals the reformer
 * keeps in its cart field and the rows it builds, both by each row's layout type and by the buy
 * data attached to goods rows. The proxy is registered before each test because the reformer takes
 * its context from it.
 */
package com.obvono.biz.order.cartlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartWrapper;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The /cart/v4load answer as the cart list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CartlistReformerTest {

    /** As the app does at start: the proxy that the reformers take the context from. */
    @Before
    public void registerProxy() {
        // Registration comes first, so getProxy has an instance to receive the application
        // context.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Holds one checked suite of two children, one plain checked goods with amount 2, and one
     * entry under "skuexpire"; the rows checked below follow this order.
     */
    private static final String CART = "{\"success\":true,\"data\":{\"totalPrice\":248,\"originalTotalPrice\":268,\"selectCount\":3,"
            + "\"checkAll\":false,\"showPromotionDesc\":false,"
            + "\"selling\":["
            + "{\"isSuite\":true,\"id\":\"101\",\"suiteId\":\"31\",\"suiteName\":\"Set\",\"suitePrice\":140,\"amount\":1,\"checked\":true,\"children\":["
            + "{\"id\":\"102\",\"sku\":\"7001\",\"item\":\"501\",\"title\":\"Lamp\",\"amount\":1,\"skuPrice\":99,\"suiteId\":31},"
            + "{\"id\":\"103\",\"sku\":\"8001\",\"item\":\"502\",\"title\":\"Shade\",\"amount\":0,\"skuPrice\":50,\"suiteId\":31}]},"
            + "{\"isSuite\":false,\"id\":\"104\",\"sku\":\"7002\",\"item\":\"501\",\"title\":\"Lamp\",\"amount\":2,\"skuPrice\":109,\"checked\":true}],"
            + "\"skuexpire\":[{\"id\":\"105\",\"sku\":\"9001\",\"item\":\"503\",\"title\":\"Old\",\"amount\":1,\"skuPrice\":10}]}}";

    @Test
    public void cartAnswerGivesTotalsAndGroupsInOrder() {
        // The reformer is built with an empty set and a null second argument.
        CartlistReformer reformer = new CartlistReformer(new HashSet<String>(), null);
        List<CartWrapper> rows = reformer.reformData(CART);

        // The totals come from the answer as they stand: 248, 268 and 3. The delta of 0 requires
        // the doubles to match exactly.
        assertEquals(248, reformer.cart.totalPrice, 0);
        assertEquals(268, reformer.cart.originalTotalPrice, 0);
        assertEquals(3, reformer.cart.selectCount);

        // Row types are layout ids, so the expected list reads: header, the suite's two children,
        // the plain goods, the title before the expired goods, then the expired goods.
        List<Integer> types = new ArrayList<>();
        for (CartWrapper row : rows) {
            types.add(row.option.getItemType());
        }
        int goods = R.layout.biz_order_item_cartlist_goods;
        assertEquals(java.util.Arrays.asList(R.layout.biz_order_item_cartlist_header, goods, goods, goods,
                R.layout.biz_order_item_cartlist_title, goods), types);

        // Suite children keep their place in the suite; the buy layer edits them by that index.
        assertEquals(1, rows.get(2).getCartItem().buyConfirmItem.suiteindex);
        // The expected count of 1 is the suite's amount, not the child's own 0.
        assertEquals(1, rows.get(2).getCartItem().amount);
        // The sku string "7002" becomes the int skuId, and the amount of 2 passes into the buy
        // item.
        assertEquals(7002, rows.get(3).getCartItem().buyConfirmItem.skuId);
        assertEquals(2, rows.get(3).getCartItem().buyConfirmItem.amount);
        // Expired goods can no longer be changed.
        assertTrue(rows.get(5).getCartItem().unshelve);
        assertNull(rows.get(5).getCartItem().buyConfirmItem);
    }
}
