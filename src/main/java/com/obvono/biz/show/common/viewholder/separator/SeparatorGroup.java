/*
 * Maps the two separator layout ids to their item classes for the list framework. The plain
 * separator layout builds an empty item, the line separator layout builds a line item, and any
 * other id returns null.
 */
package com.obvono.biz.show.common.viewholder.separator;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class SeparatorGroup extends ZZBaseItemGroup
{
    public SeparatorGroup(int[][] info)
    {
        super(info);
    }

    @Override
    public ZZItem createItem(int itemType)
    {
        if (itemType == R.layout.biz_show_item_separator)
        {
            return new EmptySeparatorItem(activity, fragment);
        }

        if (itemType == R.layout.biz_show_item_line_separator)
        {
            return new LineSeparatorItem(activity, fragment);
        }

        return null;
    }
}
