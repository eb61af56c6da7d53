/*
 * Maps each option-list layout id to its cell class, created with the group's activity and
 * fragment. These ids are the item types that ConfirmOptionWrapperReformer assigns, so a row's
 * type chooses its holder: image and text groups, option name, amount stepper, tip, SKU header,
 * shipping tip and spliter. An id outside these eight returns null, so a new row type needs a
 * branch here as well as in the reformer.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class BuyConfirmOptionGroup extends ZZBaseItemGroup {
    public BuyConfirmOptionGroup(int[][] layoutIdRange) {
        super(layoutIdRange);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        ZZItem zzItem = null;
        if (layoutId == R.layout.biz_order_confirm_img_group) {
            zzItem = new ConfirmImgGroupItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_confirm_txt_group) {

            zzItem = new ConfirmTxtGroupItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_name) {

            zzItem = new BuyConfirmOptionNameItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_amount) {

            zzItem = new BuyConfirmOptionAmountItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_tip) {

            zzItem = new BuyConfirmOptionTipItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_sku) {

            zzItem = new BuyConfirmOptionSkuItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_shipping) {

            zzItem = new BuyConfirmOptionShippingItem(activity, fragment);
        } else if (layoutId == R.layout.biz_order_buyconfirm_option_spliter) {

            zzItem = new BuyConfirmOptionSpliterItem(activity, fragment);
        }
        return zzItem;
    }
}
