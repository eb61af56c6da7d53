/*
 * Creates an ExpressItem for the express row layout and returns null for any other item type;
 * ExpresslistFragment builds it with that one layout.
 */
package com.obvono.biz.order.express;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class ExpressGroup extends ZZBaseItemGroup {

    public ExpressGroup(int[][] ranges) {
        super(ranges);
    }

    @Override
    public ZZItem createItem(int itemType) {
        // Only this layout id produces a row item.
        if (itemType == R.layout.biz_order_item_express) {
            return new ExpressItem(activity, fragment);
        }
        return null;
    }
}
