/*
 * One grid cell of the add-on list: wraps a Box and carries the buy-confirm item and sku map that
 * the activity needs to open the confirm page. getGridOption returns the inherited option that the
 * reformer configures with item type and column count.
 */
package com.obvono.biz.order.addonitemlist;

import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.HashMap;

public class AddOnItemListWrapper extends ZZGridEntity implements Box.BoxGetter {

    private Box box;
    public Item buyConfirmItem;
    public HashMap<String, Sku> skuMap;

    public AddOnItemListWrapper(Box box) {
        this.box = box;
    }

    @Override
    public Box getBox() {
        return box;
    }

    @Override
    public ZZGridOption getGridOption() {
        return this.option;
    }

    @Override
    public boolean isClickClose() {
        // Always false for these cells.
        return false;
    }
}
