/*
 * Creates gift list rows by view type. The card layout gives an OrderGiftListNewItem, the title
 * layout gives an OrderGiftTitleNewItem, and any other type gives null.
 */
package com.obvono.biz.order.ordergift;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OrderGiftListGroup extends ZZBaseItemGroup {
    public OrderGiftListGroup(int[][] itemLayouts) {
        super(itemLayouts);
    }

    @Override
    public ZZItem createItem(int viewType) {
        if (viewType == R.layout.biz_order_item_ordergift_new) {
            return new OrderGiftListNewItem(activity, fragment);
        } else if(viewType == R.layout.biz_order_item_ordergift_title_new){
           return new OrderGiftTitleNewItem(activity, fragment);
        }

        return null;
    }
}
