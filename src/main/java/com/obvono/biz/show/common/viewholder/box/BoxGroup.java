/*
 * Picks the item class for a view type given as a layout id: big, small or click box. Any other
 * value returns null.
 */
package com.obvono.biz.show.common.viewholder.box;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

/**
 * 盒子分组(小盒子 + 大盒子)
 *
 */

public class BoxGroup extends ZZBaseItemGroup {

    public BoxGroup(int[][] ids) {
        super(ids);
    }

    @Override
    public ZZItem createItem(int vt) {
        // Stays null unless one of the three layout ids matches.
        ZZItem item = null;
        if (vt == R.layout.biz_show_item_bigbox) {
            item = new BigBoxItem(activity, fragment);
        } else if (vt == R.layout.biz_show_item_smallbox) {
            item = new SmallBoxItem(activity, fragment);
        } else if (vt == R.layout.biz_show_item_box_click) {
            item = new ClickBoxItem(activity, fragment);
        }
        return item;
    }
}
