/*
 * Builds a box detail answer with a fixed buyContext and a btnObj whose type and blocks change per
 * test. The buyContext holds items 11 and 12, suite 21 and presell 31. The test runs
 * BoxDetailReformer.reformData on it and reads bottomBtns from getInfo. The first test checks that
 * each block is priced from the map matching its buyType. The second checks that the ship-cart
 * style turns one buy block into four buttons.
 */
package com.obvono.biz.show.boxdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.show.boxdetail.entity.BottomBtn;
import com.obvono.biz.show.boxdetail.entity.BoxDetailInfo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bottom buttons of a box page and their prices from buyContext. */
@RunWith(RobolectricTestRunner.class)
public class BoxDetailReformerTest {

    /**
     * Runs before each test, so the proxy has the application context before any reform call.
     */
    @Before
    public void registerProxy() {
        // as the application's start does (ApplicationInitializer.initInMainProcess)
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    private static BoxDetailInfo reform(String btnType, String blocks) {
        // Item 11 has min 99 and max 120, and its sku 7 costs 105. Item 12 is not on sale. Suite
        // 21 has the prices 300 and 250. Presell 31 has ended.
        String box = "{\"data\":{\"loved\":true,\"chatsCount\":2,\"box\":{\"name\":\"B\",\"commentModule\":false,"
                + "\"btnObj\":{\"type\":\"" + btnType + "\",\"blocks\":" + blocks + "},\"elements\":[]},"
                + "\"buyContext\":{"
                + "\"items\":{\"11\":{\"isOnSales\":true,\"price\":99,\"minPrice\":99,\"maxPrice\":120,"
                + "\"id2sku\":{\"7\":{\"price\":105}}},\"12\":{\"isOnSales\":false,\"price\":10}},"
                + "\"suites\":{\"21\":{\"status\":true,\"minNoEqualMax\":false,\"minSuitePrices\":[300,250]}},"
                + "\"presells\":{\"31\":{\"presell\":{\"end\":true,\"itemId\":\"0\"}}}}}}";
        BoxDetailReformer reformer = new BoxDetailReformer("b1", null);
        // reformData must give a non-null result, and the parsed info is read afterwards through
        // getInfo.
        assertNotNull(reformer.reformData(box));
        return reformer.getInfo();
    }

    @Test
    public void buyButtonsArePricedFromTheirOwnMap() {
        List<BottomBtn> btns = reform("1", "[{\"type\":\"1\",\"buyType\":5,\"buyItemId\":\"11\"},"
                + "{\"type\":\"1\",\"buyType\":5,\"buyItemId\":\"11\",\"buySkuId\":\"7\"},"
                + "{\"type\":\"1\",\"buyType\":5,\"buyItemId\":\"12\"},"
                + "{\"type\":\"1\",\"buyType\":26,\"buySuiteId\":\"21\"},"
                + "{\"type\":\"1\",\"buyType\":17,\"buyPresellId\":\"31\"},"
                + "{\"type\":\"3\",\"buyType\":5,\"buyItemId\":\"11\"}]").bottomBtns;

        assertEquals(6, btns.size());
        assertTrue(btns.get(0).getNowPriceShow().endsWith("99\u8d77")); // min != max: "from" price
        assertFalse(btns.get(0).unShelve);
        // With buySkuId 7, the sku's price 105 is shown instead of the item's 99.
        assertTrue(btns.get(1).getNowPriceShow().endsWith("105"));
        // Item 12 has isOnSales false, so its button is marked unShelve.
        assertTrue(btns.get(2).unShelve);
        // From the suite's two prices, 250 is shown as the current price and 300 as the original.
        assertTrue(btns.get(3).getNowPriceShow().endsWith("250"));
        assertTrue(btns.get(3).getOriginPriceShow().endsWith("300"));
        assertFalse(btns.get(3).unShelve);
        // The ended presell is marked unShelve and shows a fixed text instead of a price.
        assertTrue(btns.get(4).unShelve);
        assertEquals("预售已结束", btns.get(4).getNowPriceShow());
        // A type "3" block gets no price text, even though it names the same item 11 as the first
        // block.
        assertNull(btns.get(5).getNowPriceShow());
    }

    @Test
    public void shipCartStyleAddsBuyNowCartAndContactButtons() {
        List<BottomBtn> btns = reform(BottomBtn.STYLE_NEW_SHIP_CART_BUTTON,
                "[{\"type\":\"1\",\"buyType\":5,\"buyItemId\":\"11\"}]").bottomBtns;

        // The single buy block becomes four buttons of types 1, 55, 2 and 66, in that order.
        assertEquals(4, btns.size());
        assertEquals("1", btns.get(0).type);
        assertEquals("55", btns.get(1).type);
        // The added type "55" button takes the item id from the buy block.
        assertEquals("11", btns.get(1).buyItemId);
        assertEquals("2", btns.get(2).type);
        assertEquals("66", btns.get(3).type);
    }
}
