/*
 * Builds the item for a given layout id inside a home list, using the layoutIds table passed to
 * the base group. createItem checks the id against each supported home layout in turn and returns
 * a new item bound to the group's activity and fragment. The service block, for example, registers
 * only its icon layout, which maps to HomeServiceChildItem.
 */
package com.obvono.biz.show.common.viewholder.home;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class HomeShelSlideGroup extends ZZBaseItemGroup{

    public HomeShelSlideGroup(int[][] layoutIds) {
        super(layoutIds);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        // Each branch compares against one layout resource, so each supported layout id yields a
        // new item of its own type.
        if (layoutId == R.layout.biz_show_item_home_shelf_header) {
            return new HomeShelfHeaderItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_header) {
            return new HomeSlideHeaderItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_box) {
            return new HomeSlideChildBoxItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_box_ad) {
            return new HomeSlideChildBoxAdItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_box_category) {
            return new HomeSlideChildBoxCategoryItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_comment) {
            return new HomeSlideChildCommentItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_rv) {
            return new HomeSlideChildRvItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_slide_list_child_gallery_rv) {
            return new HomeSlideChildGalleryRvItem(activity, fragment);
        } else if (layoutId == R.layout.biz_show_item_home_service_child_icon) {
            return new HomeServiceChildItem(activity, fragment);
        } else if(layoutId==R.layout.biz_show_item_home_slide_list_child_four_squares_parent_item){
            return new HomeFourSquaresParentItem(activity,fragment);
        }else if (layoutId == R.layout.biz_show_item_home_slide_show_waterflow_child_rv) {
            return new HomeSlideChildShowWaterflowRvItem(activity, fragment);
        }
        // Any layout id that is not listed here yields null.
        return null;
    }
}
