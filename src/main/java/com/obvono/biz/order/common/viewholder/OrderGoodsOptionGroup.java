/*
 * Creates list items for an order goods option list; the ranges array goes unchanged to
 * ZZBaseItemGroup, and activity and fragment come from that base class.
 */
package com.obvono.biz.order.common.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OrderGoodsOptionGroup extends ZZBaseItemGroup {

    public OrderGoodsOptionGroup(int[][] ranges) {
        super(ranges);
    }

    @Override
    public ZZItem createItem(int itemType) {
        // Only the option row layout yields an item; any other item type returns null.
        if (itemType == R.layout.biz_order_item_orderlist_option) {
            return new OrderGoodsOptionItem(activity, fragment);
        }
        return null;
    }
}
