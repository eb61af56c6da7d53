/*
 * Picks the list item class for a row from its layout id: big goods, small goods or home shelf
 * goods.
 */
package com.obvono.biz.show.common.viewholder.goods;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.home.HomeShelfGoodsItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class GoodsGroup extends ZZBaseItemGroup {
    public GoodsGroup(int[][] resIds) {
        super(resIds);
    }

    @Override
    public ZZItem createItem(int lid) {
        ZZItem item = null;
        if (lid == R.layout.biz_show_item_biggoods) {
            item = new BigGoodsItem(activity, fragment);
        } else if (lid == R.layout.biz_show_item_smallgoods) {
            item = new SmallGoodsItem(activity, fragment);
        } else if (lid == R.layout.biz_show_item_home_shelf_goods) {
            item = new HomeShelfGoodsItem(activity, fragment);
        }
        // An unrecognised layout id yields null.
        return item;
    }
}
