/*
 * Chooses which row type to build from a layout id used as the view type. The range-and-type table
 * is passed straight to the base group.
 */
package com.obvono.biz.show.common.viewholder.title;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class TitleGroup extends ZZBaseItemGroup {

    public TitleGroup(int[][] rangeAndType) {
        super(rangeAndType);
    }

    @Override
    public ZZItem createItem(int viewType) {

        // These three layouts share one item type. TitleItem copes with a layout that has no
        // divider view, so the difference between them does not matter here.
        if (viewType == R.layout.biz_show_item_title ||
                viewType == R.layout.biz_show_item_new_title ||
                viewType == R.layout.biz_show_item_new_child_title) {
            return new TitleItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_show_more) {
            return new ShowMoreBtnItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_title_presale) {
            return new TitlePresellItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_new_close) {
            return new NewCloseItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_new_more) {
            return new NewMoreItem(activity, fragment);
        }
        // Any layout id not listed here gives null.
        return null;
    }
}
