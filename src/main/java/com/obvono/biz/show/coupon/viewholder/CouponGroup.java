/*
 * Maps a row type, given as a layout id, to the item class that renders it: the coupon card or the
 * code-input row.
 */
package com.obvono.biz.show.coupon.viewholder;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class CouponGroup extends ZZBaseItemGroup {
    public CouponGroup(final int[][] itemIds) {
        super(itemIds);
    }

    @Override
    public ZZItem createItem(final int type) {
        ZZItem result = null;
        if (R.layout.biz_show_item_coupon == type) {
            result = new CouponItem(activity, fragment);
        } else if (R.layout.biz_show_item_coupon_input == type) {
            result = new CouponInputItem(activity, fragment);
        }
        // Any other type returns null.
        return result;
    }
}
