/*
 * Creates the row item for a layout id, the row types being the goods row, title, suite header,
 * cosmo header, container and bottom, coupon and recommendation header. Each item gets the
 * activity and fragment held by the base group. A layout id outside these eight returns null.
 */
package com.obvono.biz.order.cartlist.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class CartlistGroup extends ZZBaseItemGroup {

    /**
     * The layout table goes unchanged to the base group; its ids need matching branches in
     * createItem, or those rows get a null item.
     */
    public CartlistGroup(int[][] supportLayouts) {
        super(supportLayouts);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        ZZItem item = null;
        if (layoutId == R.layout.biz_order_item_cartlist_header) {
            item = new CartlistSuiteHeaderItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_goods) {
            item = new CartlistGoodsItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_title) {
            item = new CartlistTitle(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_cosmo_header) {
            item = new CartlistCosmoHeaderItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_cosmo_container) {
            item = new CartlistCosmoContainerItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_cosmo_bottom) {
            item = new CartlistCosmoBottomItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_coupon) {
            item = new CartlistCouponItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_item_cartlist_recheader) {
            item = new CartlistRecHeaderItem(activity, fragment);
        }
        return item;
    }
}
