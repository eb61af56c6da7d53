/*
 * Maps view types to row items for the pay-complete list. The shelf goods layout gets a
 * HomeShelfGoodsItem and the pay-complete title layout gets a PayCompleteTitleItem, both built
 * with the group's activity and fragment.
 */
package com.obvono.biz.show.paycompete.viewholder;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.home.HomeShelfGoodsItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class PayCompleteGroup extends ZZBaseItemGroup {
    public PayCompleteGroup(int[][] group2Items) {
        super(group2Items);
    }

    @Override
    public ZZItem createItem(int viewType) {
        if (viewType == R.layout.biz_show_item_home_shelf_goods) {
            return new HomeShelfGoodsItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_pay_complete_title) {
            return new PayCompleteTitleItem(activity, fragment);
        }
        // Any other view type falls through to null, and no item is built for it.
        return null;
    }
}
