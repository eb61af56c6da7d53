/*
 * Creates the row object for each view type of the order-confirm list, where the view type is the
 * row's layout resource id. createItem compares the id against sixteen layouts and builds the
 * matching item. It passes in the activity and fragment held by the base group, so every row it
 * creates shares the same host.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OrderConfirmGroup extends ZZBaseItemGroup {

    /**
     * The int[][] is passed unchanged to ZZBaseItemGroup.
     */
    public OrderConfirmGroup(int[][] dynamicArrayArray) {
        super(dynamicArrayArray);
    }

    @Override
    public ZZItem createItem(int viewType) {
        // The checks run in order and the first match wins. Example: viewType
        // R.layout.biz_order_item_orderconfirm_goods_header passes eleven earlier checks and
        // returns an OrderConfirmGoodsHeaderItem.
        if (R.layout.biz_order_item_orderconfirm_goods == viewType) {
            return new OrderConfirmGoodsItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_title == viewType) {
            return new OrderConfirmTitleItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_address == viewType) {
            return new OrderConfirmAddressItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_bill == viewType) {
            return new OrderConfirmBillItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_edit == viewType) {
            return new OrderConfirmEditItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_last == viewType) {
            return new OrderConfirmLastItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_giftgoods == viewType) {
            return new OrderConfirmGiftGoodsItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_discount == viewType) {
            return new OrderConfirmDiscountItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_ticket == viewType) {
            return new OrderConfirmTicketItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_splite == viewType) {
            return new OrderConfirmSpliteItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_promotion == viewType) {
            return new OrderConfirmPromotionItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_goods_header == viewType) {
            return new OrderConfirmGoodsHeaderItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_cosmo_bottom == viewType) {
            return new OrderConfirmCosmoBottomItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_cosmo_container == viewType) {
            return new OrderConfirmCosmoContainerItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_giftcard == viewType) {
            return new OrderConfirmGiftCardItem(activity, fragment);
        } else if (R.layout.biz_order_item_orderconfirm_giftcard_express == viewType) {
            return new OrderConfirmGiftCardExpressItem(activity, fragment);
        }
        // Reached for any layout id not listed above; the caller then receives null rather than an
        // item, so a new row type needs its own branch here.
        return null;
    }
}
