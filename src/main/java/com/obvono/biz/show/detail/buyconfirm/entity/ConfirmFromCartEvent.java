/*
 * Holds a target, an item, a suite and two SKU maps, and checks whether enough of them are set.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class ConfirmFromCartEvent {
    public long target;
    public Item item;
    public Suite suite;
    public Map<String, Sku> skuMap;
    public Map<String, Sku> suiteMap;

    public boolean isDataValid() {
        // Needs at least one of item and suite and at least one map; an item with both maps null
        // gives false, a suite with only suiteMap gives true.
        return (item != null || suite != null) && (skuMap != null || suiteMap != null);
    }
}
