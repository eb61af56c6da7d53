/*
 * Maps each layout resource id used by the collection tab to the list item that renders it. The
 * mix covers the collection's own designer, title and goods rows as well as shared box, goods,
 * shelf and title items. Every item is built with the activity and fragment held by the base
 * group, and the ltvs table goes straight to ZZBaseItemGroup.
 */
package com.obvono.biz.show.collect.tab.viewholder;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.box.BigBoxItem;
import com.obvono.biz.show.common.viewholder.goods.BigGoodsItem;
import com.obvono.biz.show.common.viewholder.home.HomeShelfGoodsItem;
import com.obvono.biz.show.common.viewholder.home.NewHomeShelfItem;
import com.obvono.biz.show.common.viewholder.title.TitleItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class CollectGroup extends ZZBaseItemGroup {

    public CollectGroup(int[][] ltvs) {
        super(ltvs);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.biz_show_item_home_shelf_goods) {
            return new HomeShelfGoodsItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_biggoods) {
            return new BigGoodsItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_collect_item_designer_new) {
            return new CollectDesignerItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_collect_item_title) {
            return new CollectTitleItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_collect_item_goods) {
            return new CollectGoodsItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_bigbox) {
            return new BigBoxItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_title) {
            return new TitleItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_new_home_shelf_goods) {
            return new NewHomeShelfItem(activity, fragment);
        }

        // A layout id without a branch here gets null, so every layout the group is asked to build
        // needs a matching case.
        return null;
    }
}
