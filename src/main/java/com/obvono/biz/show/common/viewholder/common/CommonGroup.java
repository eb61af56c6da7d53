/*
 * Creates the rows for this screen. Each view type is a layout resource id, and createItem maps it
 * to the row class for that layout, passing along the group's activity and fragment.
 */
package com.obvono.biz.show.common.viewholder.common;

import com.obvono.biz.show.R;
import com.obvono.biz.show.newdetail.buyconfirm.BizShowConfirmImgGroup;
import com.obvono.biz.show.newdetail.buyconfirm.BizShowConfirmTxtGroup;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class CommonGroup extends ZZBaseItemGroup {

    public CommonGroup(int[][] layouts) {
        super(layouts);
    }

    @Override
    public ZZItem createItem(int viewType) {

        // A view type with no branch below leaves item null, and null is returned. So any layout
        // passed to the constructor without a matching branch here gets no row.
        ZZItem item = null;
        if (viewType == R.layout.biz_show_item_img) {
            item = new BaseImageItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_new_zzerror) {
            item = new ZZErrorItem(activity, fragment);
        }
        // 确认订单页面
        else if (viewType == R.layout.biz_show_confirm_img_group) {
            item = new BizShowConfirmImgGroup(activity, fragment);
        } else if (viewType == R.layout.biz_show_confirm_txt_group) {
            item = new BizShowConfirmTxtGroup(activity, fragment);
        }

        // goods detail
        else if (viewType == R.layout.biz_show_item_goodsdetail_poster) {
            item = new GoodsDetailPosterItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_sku_item_layout) {
            item = new GoodsSkuItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_goods_divider) {
            item = new GoodsDividierItem(activity, fragment);
        } else if (viewType == R.layout.biz_show_item_space) {
            item = new GoodsSpaceItem(activity, fragment);
        }

        return item;
    }
}
