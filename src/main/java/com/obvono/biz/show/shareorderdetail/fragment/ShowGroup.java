/*
 * Maps an item type to the list item that renders it. The item type is the layout resource id that
 * the reformer sets on each ShowWrapper. The four layouts here cover the top image pager, the
 * waterfall comment cards, the center content block and the section titles. The register table is
 * passed unchanged to the base group.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.home.HomeCommentWaterFallsFlowItem;
import com.obvono.biz.show.shareorderdetail.fragment.item.ShareOrderCenterContentItem;
import com.obvono.biz.show.shareorderdetail.fragment.item.ShareOrderTitleItem;
import com.obvono.biz.show.shareorderdetail.fragment.item.ShareOrderTopVpItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class ShowGroup extends ZZBaseItemGroup {
    public ShowGroup(int[][] registers) {
        super(registers);
    }

    /**
     * Each new item gets the activity and fragment held by the base group. A type that matches
     * none of the four layouts returns null.
     */
    @Override public ZZItem createItem(int itemType) {
        if(R.layout.biz_show_item_share_order_detail_top_vp_img == itemType){
            return new ShareOrderTopVpItem(activity, fragment);
        }else if(R.layout.biz_show_item_comment_waterfalls_flow == itemType) {
            return new HomeCommentWaterFallsFlowItem(activity, fragment);
        }else if(R.layout.biz_show_item_share_order_detail_center_content == itemType){
            return new ShareOrderCenterContentItem(activity, fragment);
        }else if(R.layout.biz_show_item_share_order_detail_item_title == itemType){
            return new ShareOrderTitleItem(activity, fragment);
        }
        return null;
    }
}
