/*
 * Maps a layout resource id to a new list item for the shared home feed, handing each item the
 * group's activity and fragment.
 */
package com.obvono.biz.show.common.viewholder.home;

import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.viewholder.LandTaglistItem;
import com.obvono.biz.show.common.viewholder.box.SmallBoxItem;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

/**
 * <b>功能描述</b>:全局通用类型recyleritem
 */
public class HomeCommonGroup extends ZZBaseItemGroup {

    public HomeCommonGroup(int[][] groups) {
        super(groups);
    }

    /**
     * Each recognized layout id creates a new item; an id that matches none of the branches
     * returns null. Note that the divider layout creates a `SmallBoxItem`.
     */
    @Override
    public ZZItem createItem(int layoutId) {
        ZZBaseItem zzBaseItem = null;
        if (layoutId == R.layout.biz_show_item_home_banner) {
            zzBaseItem = new HomeBannerItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_divider) {
            zzBaseItem = new SmallBoxItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_service) {
            zzBaseItem = new HomeServiceItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_service_child_icon) {
            zzBaseItem = new HomeServiceChildItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_comment_waterfalls_flow) {
            return new HomeCommentWaterFallsFlowItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_boxlist_landtaglist) {
            return new LandTaglistItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_show_more) {
            return new HomeShowMoreItem(activity, fragment);
        }
        return zzBaseItem;
    }

}
