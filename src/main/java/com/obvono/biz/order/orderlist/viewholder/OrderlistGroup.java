/*
 * Maps each order-list view type, which is a layout resource id, to a new item for a goods,
 * header, suite, discount or shaidan-rule row, each built with the group's activity and fragment.
 * Any other id yields null.
 */
package com.obvono.biz.order.orderlist.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

//订单列表Item组合
public class OrderlistGroup extends ZZBaseItemGroup {

    /**
     * layoutIds is passed unchanged to ZZBaseItemGroup.
     */
    public OrderlistGroup(int[][] layoutIds) {
        super(layoutIds);
    }

    @Override
    public ZZItem createItem(int viewType) {
        if (viewType == R.layout.biz_order_item_orderlist_goods_new) {
            return new OrderlistGoodsItem(activity, fragment);
        } else if (viewType == R.layout.biz_order_item_orderlist_header) {
            return new OrderlistHeaderItem(activity, fragment);
        } else if (viewType == R.layout.biz_order_item_orderlist_suite) {
            return new OrderlistSuiteItem(activity, fragment);
        } else if (viewType == R.layout.biz_order_item_orderlist_discount) {
            return new OrderlistDiscountItem(activity, fragment);
        } else if (viewType == R.layout.biz_order_item_orderlist_shaidan_rule) {
            return new OrderlistTitleItem(activity, fragment);
        } else {
            return null;
        }
    }
}
