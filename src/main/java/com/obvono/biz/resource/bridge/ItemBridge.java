/*
 * Interface exposing an item group and two integer shelf item ids.
 */
package com.obvono.biz.resource.bridge;

import com.obvono.lib.list.item.ZZBaseItemGroup;

public interface ItemBridge {
    ZZBaseItemGroup getGoodsListGroup();

    int getShelfGoodsItemId();

    int getShelfGoodsItemCartId();
}
