/*
 * Event carrying an item or a suite, two Sku maps keyed by string, and a long target; isDataValid
 * checks that enough of these fields are present.
 */
package com.obvono.biz.order.buyconfirm.event;

import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.Suite;

import java.util.Map;

public class ConfirmFromCartEvent {

    public Item item;
    public Suite suite;

    public Map<String, Sku> skuMap;
    public Map<String, Sku> suiteMap;

    public long target;

    public boolean isDataValid() {
        // At least one of item or suite, and at least one map, must be non-null; an empty map
        // still counts as present.
        boolean entity = item != null || suite != null;
        boolean skus = skuMap != null || suiteMap != null;
        boolean dataValid = entity && skus;
        return dataValid;
    }
}
