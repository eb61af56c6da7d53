/*
 * Supplies the show module with this app's goods-shelf layout and view IDs, so that module builds
 * its list items from app resources.
 */
package com.obvono.android.bridge;

import com.obvono.android.R;
import com.obvono.biz.resource.bridge.ItemBridge;
import com.obvono.biz.show.goodsshelf.goodslist.viewholder.GoodsListGroup;
import com.obvono.lib.list.item.ZZBaseItemGroup;

public class ItemBridgeImpl implements ItemBridge {

    @Override
    public ZZBaseItemGroup getGoodsListGroup() {
        // Each row pairs a layout resource with an int that GoodsListGroup receives alongside it.
        int[][] items = {{R.layout.biz_show_item_shelfgoods, 2}};
        return new GoodsListGroup(items);
    }

    @Override
    public int getShelfGoodsItemCartId() {
        return R.id.biz_show_shelfgoods_cart_iv;
    }

    @Override
    public int getShelfGoodsItemId() {
        return R.layout.biz_show_item_shelfgoods;
    }
}
