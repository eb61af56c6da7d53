/*
 * Maps a layout id to the designer row that binds it: biz_show_item_design gives DesignerItem, and
 * biz_show_item_new_designer gives GoodsDesignerNewItem.
 */
package com.obvono.biz.show.common.viewholder.designer;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class GoodsDesignerGroup extends ZZBaseItemGroup {

    public GoodsDesignerGroup(int[][] args) {
        super(args);
    }

    @Override
    public ZZItem createItem(int innerViewType) {
        if (innerViewType == R.layout.biz_show_item_design) {
            return new DesignerItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_designer) {
            return new GoodsDesignerNewItem(activity, fragment);
        }
        // Any other layout id returns null rather than throwing.
        return null;
    }
}
