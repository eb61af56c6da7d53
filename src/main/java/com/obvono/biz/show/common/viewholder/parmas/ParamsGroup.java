/*
 * Maps the three parameter layout ids to the list items that render them: a row with an icon, a
 * size picture, and a plain key and value row. The base group asks for an item per layout id, and
 * any other id yields null.
 */
package com.obvono.biz.show.common.viewholder.parmas;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class ParamsGroup extends ZZBaseItemGroup
{

    public ParamsGroup(int[][] createInfo)
    {
        super(createInfo);
    }

    @Override
    public ZZItem createItem(int itemType)
    {
        if (itemType == R.layout.biz_show_item_params_basic)
        {
            return new ParmsBasicPicItem(activity, fragment);
        }

        if (itemType == R.layout.biz_show_item_params_size_pic)
        {
            return new ParmsSizePicItem(activity, fragment);
        }

        if (itemType == R.layout.biz_show_item_new_feed_params)
        {
            return new ParamsNewItem(activity, fragment);
        }

        return null;
    }
}
