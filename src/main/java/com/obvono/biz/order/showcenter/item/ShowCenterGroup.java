/*
 * Maps each show-center layout id to the list item that renders it. The base group calls
 * createItem with a layout id, and each item is built with the activity and fragment the group
 * holds. Five layouts are recognised; any other id returns null.
 */
package com.obvono.biz.order.showcenter.item;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class ShowCenterGroup extends ZZBaseItemGroup
{
    public ShowCenterGroup(int[][] itemTypeAndColumn)
    {
        super(itemTypeAndColumn);
    }

    @Override
    public ZZItem createItem(int layoutId)
    {
        if (layoutId == R.layout.biz_order_item_showcenter_header)
            return new ShowCenterHeaderItem(activity, fragment);
        else if (layoutId == R.layout.biz_order_item_showcenter_itemlist)
            return new ShowCenterItemListItem(activity, fragment);
        else if (layoutId == R.layout.biz_order_item_showcenter_titleheader)
            return new ShowCenterTitleHeaderItem(activity, fragment);
        else if (layoutId == R.layout.biz_order_item_showcenter_bottom_tip)
            return new ShowCenterBottomTipItem(activity, fragment);
        else if (layoutId == R.layout.biz_order_item_showcenter_itemlist_showmore)
            return new ShowCenterShowMoreTitleItem(activity, fragment);

        // Reached only for a layout id not listed above.
        return null;
    }

}
