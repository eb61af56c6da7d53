/*
 * Chooses the row item for each layout id in this coupon list: each of three layouts gets its own
 * ZZItem built with the group's activity and fragment, and any other id yields null. The table
 * given to the constructor is passed straight to the base group.
 */
package com.obvono.biz.order.ordercoupon;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OrderCouponListGroup extends ZZBaseItemGroup {


    public OrderCouponListGroup(int[][] table) {
        super(table);
    }

    @Override
    public ZZItem createItem(int layoutRes) {
        if (layoutRes == R.layout.biz_order_item_ordercoupon) {
            return new OrderCouponListItem(activity, fragment);

        } else if (layoutRes == R.layout.biz_order_item_ordercoupon_new) {
            return new OrderCouponListNewItem(activity, fragment);

        } else if (layoutRes == R.layout.biz_order_item_ordercoupon_title_new){
            return new OrderCouponListTitleNewItem(activity, fragment);
        }
        return null;
    }
}
