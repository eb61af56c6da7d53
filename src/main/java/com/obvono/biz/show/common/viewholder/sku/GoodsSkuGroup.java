/*
 * Maps the three SKU layout ids to items: the large picture, the single small tile, and the group
 * of small tiles. Unknown ids yield null. SkuSmallGroupItem also builds this group for its nested
 * list of small tiles.
 */
package com.obvono.biz.show.common.viewholder.sku;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class GoodsSkuGroup extends ZZBaseItemGroup
{
    public GoodsSkuGroup(int[][] info)
    {
        super(info);
    }

    @Override
    public ZZItem createItem(int itemType)
    {
        if (itemType == R.layout.biz_show_item_new_sku_big)
        {
            return new SkuBigItem(activity, fragment);
        }

        if (itemType == R.layout.biz_show_item_new_sku_small)
        {
            return new SkuSmallItem(activity, fragment);
        }

        if (itemType == R.layout.biz_show_item_new_sku_small_group)
        {
            return new SkuSmallGroupItem(activity, fragment);
        }

        return null;
    }

}
