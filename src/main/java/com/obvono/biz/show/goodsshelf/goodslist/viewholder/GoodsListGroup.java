/*
 * Maps a grid item type, which is a layout resource id, to the view item that renders it, passing
 * along the inherited activity and fragment. The shelf goods and image types are the ones
 * GoodsListReformer assigns, and any type not listed yields null.
 */
package com.obvono.biz.show.goodsshelf.goodslist.viewholder;

import androidx.annotation.Nullable;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.common.BaseImageItem;
import com.obvono.biz.show.common.viewholder.home.HomeShelfMoreTitleItem;
import com.obvono.biz.show.common.viewholder.home.NewHomeShelfItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class GoodsListGroup extends ZZBaseItemGroup {
    public GoodsListGroup(int[][] includeTypes) {
        super(includeTypes);
    }


    /**
     * Each call builds a new item, so cells of the same type share no item instance.
     */
    @Nullable
    @Override
    public ZZItem createItem(int type) {
        if (type == R.layout.biz_show_item_shelfgoods) {
            return new ShelfGoodsItem(activity, fragment);
        } else if (type == R.layout.biz_show_item_twolevel_shelfgoods) {
            return new TwoLevelShelfGoodsItem(activity, fragment);
        } else if (type == R.layout.biz_show_item_img) {
            return new BaseImageItem(activity, fragment);
        } else if (type == R.layout.biz_show_item_home_shelf_more_title) {
            return new HomeShelfMoreTitleItem(activity, fragment);
        } else if (type == R.layout.biz_show_new_home_shelf_goods) {
            return new NewHomeShelfItem(activity, fragment);
        }
        return null;
    }
}
