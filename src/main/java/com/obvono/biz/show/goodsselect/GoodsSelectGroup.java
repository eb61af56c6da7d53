/*
 * Item group that turns the coupon child layout view type into a GoodsSelectItem bound to the
 * group's activity and fragment, and returns null for every other view type.
 */
package com.obvono.biz.show.goodsselect;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class GoodsSelectGroup extends ZZBaseItemGroup {
    public GoodsSelectGroup(int[][] group) {
        super(group);
    }

    @Override
    public ZZItem createItem(int viewType) {
        if (viewType == R.layout.biz_show_item_coupon_child) {
            return new GoodsSelectItem(activity, fragment);
        }
        return null;
    }

}
