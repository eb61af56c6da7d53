/*
 * Maps a layout id to a row view for the sort and filter list. Only the sort item layout yields a
 * ShowTwolevelListItem; any other layout id returns null.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

class ShowTwoLevelListGroup extends ZZBaseItemGroup {

    public ShowTwoLevelListGroup(int[][] items) {
        super(items);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        ZZItem item = null;
        if (layoutId == R.layout.biz_show_twolevel_sort_item) {
            item = new ShowTwolevelListItem(activity, fragment);
        }
        return item;
    }
}
