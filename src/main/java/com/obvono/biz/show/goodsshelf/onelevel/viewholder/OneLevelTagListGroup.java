/*
 * Maps each supported layout id to a new list item of the matching class, built with the group's
 * inherited activity and fragment, so the list can create the right cell for each layout used by
 * this shelf.
 */
package com.obvono.biz.show.goodsshelf.onelevel.viewholder;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OneLevelTagListGroup extends ZZBaseItemGroup {
    public OneLevelTagListGroup(int[][] ids) {
        super(ids);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.biz_show_item_oneleveltag) {
            return new OneLevelTagItem(activity, fragment);
        }
        if (layoutId == R.layout.biz_show_item_oneleveltag_banner) {
            return new OneLevelTagBannerItem(activity, fragment);
        }
        if (layoutId == R.layout.biz_show_item_oneleveltag_new_item_left_tag) {
            return new OneLevelLeftTagItem(activity, fragment);
        }
        if (layoutId == R.layout.biz_show_item_oneleveltag_new_right_child_item) {
            return new OneLevelTagRightItem(activity, fragment);
        }
        if (layoutId == R.layout.biz_show_item_oneleveltag_new_right_child_item_v2) {
            return new OneLevelTagRightItemV2(activity, fragment);
        }
        // Any layout id not matched above yields null rather than an item.
        return null;
    }
}
