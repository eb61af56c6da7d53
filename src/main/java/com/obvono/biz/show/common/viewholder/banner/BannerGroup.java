/*
 * Maps two banner layout ids to their item classes for the list framework; the layouts array goes
 * straight to ZZBaseItemGroup.
 */
package com.obvono.biz.show.common.viewholder.banner;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class BannerGroup extends ZZBaseItemGroup {
    public BannerGroup(int[][] layouts) {
        super(layouts);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        // activity and fragment are inherited from the base group. Any layout id other than these
        // two yields null.
        if (layoutId == R.layout.biz_show_item_new_banner) {
            return new BannerNewItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_big_banner) {
            return new BannerBigItem(activity, fragment);
        }
        return null;
    }
}
