/*
 * Maps a layout id to a row view for the tag list. Only the tag layout yields a TwoLevelTagItem,
 * built with the group's activity and fragment; any other id yields null.
 */
package com.obvono.biz.show.goodsshelf.twolevel.viewholder;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class TwoLevelTagListGroup extends ZZBaseItemGroup {

    public TwoLevelTagListGroup(int[][] items) {
        super(items);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        ZZItem item = null;
        if (layoutId == R.layout.biz_show_item_twoleveltag) {
            item = new TwoLevelTagItem(activity, fragment);
        }
        return item;
    }
}
