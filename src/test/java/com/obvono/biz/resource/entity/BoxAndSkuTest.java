/*
 * Checks two pricing paths. A Box parsed from JSON with a promotionView builds a price text where
 * the first getNowPriceCount characters are the current price and the rest is the original price.
 * A Box with only a price keeps its whole text as the current price. It also checks that
 * Sku.parseSkuMap and getSkuFromMapById find a sku by its skuId field and split its options into
 * pairs.
 */
package com.obvono.biz.resource.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.buyconfirm.entity.Sku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/** The list cards' two-part price and the sku lookup of buy-confirm. */
@RunWith(RobolectricTestRunner.class)
public class BoxAndSkuTest {

    @Test
    public void promotionPriceComesFirstAndTheStruckOriginalAfterIt() {
        Box box = JSON.parseObject("{\"boxId\":9001,\"name\":\"Lamp\",\"price\":129,\"goTo\":{\"ref\":5,\"refId\":\"1201\"},"
                + "\"promotionView\":{\"price\":99,\"originalPrice\":129,\"originalMinPrice\":129,\"originalMaxPrice\":129}}", Box.class);
        // The description is read only after initFields runs, once the parsed or assigned price
        // fields are in place.
        box.initFields();

        String desc = box.getPriceDesc();
        int now = box.getNowPriceCount();
        // The count splits the text, so the prefix ends with the promotion price 99 and the
        // remainder ends with the original 129.
        assertTrue(desc.substring(0, now).endsWith("99"));
        assertTrue(desc.substring(now).endsWith("129"));

        Box plain = new Box();
        plain.price = 59;
        plain.initFields();
        // With no promotionView, the count equals the full length, so no struck part follows the
        // price.
        assertEquals(plain.getPriceDesc().length(), plain.getNowPriceCount());
        assertTrue(plain.getPriceDesc().endsWith("59"));
    }

    @Test
    public void skuIsFoundByIdAndByItsOptionPairs() {
        // The key "x" differs from its skuId 12, so the lookup below cannot simply use the map
        // key.
        JSONObject skuMap = JSON.parseObject("{\"11\":{\"skuId\":11,\"options\":\";1:2;3:4;\",\"price\":99},"
                + "\"x\":{\"skuId\":12,\"options\":\";1:5;3:4;\",\"price\":109}}");
        HashMap<String, Sku> skus = Sku.parseSkuMap(skuMap);

        Sku sku = Sku.getSkuFromMapById(skus, 11);
        // The options ";1:2;3:4;" come back as the two pairs, without the leading and trailing
        // separators.
        assertEquals(new HashSet<>(Arrays.asList("1:2", "3:4")), sku.getKVOptionSet());
        assertSame(skus.get("x"), Sku.getSkuFromMapById(skus, 12));
        // An id that no sku carries gives null.
        assertNull(Sku.getSkuFromMapById(skus, 13));
    }
}
