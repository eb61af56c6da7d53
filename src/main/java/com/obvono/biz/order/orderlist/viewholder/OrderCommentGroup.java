/*
 * Maps layout resource ids to the item view classes for the order comment and share-order lists.
 * createItem turns a layout id into a new item bound to the group's activity and fragment.
 */
package com.obvono.biz.order.orderlist.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class OrderCommentGroup extends ZZBaseItemGroup {

    public OrderCommentGroup(int[][] gridOptions) {
        super(gridOptions);
    }

    @Override
    public ZZItem createItem(int layoutRes) {
        // A layout id that matches none of the branches below leaves item null, and that null is
        // returned.
        ZZItem item = null;
        if (layoutRes == R.layout.biz_order_ordercomment_item_order_img) {
            item = new OrderCommentImgItem(activity, fragment);
        } else if (layoutRes == R.layout.biz_order_ordercomment_comment_list_img) {
            item = new OrderCommentContentImgItem(activity, fragment);
        } else if (layoutRes == R.layout.biz_order_my_shareorder_img_item) {
            item = new MyShareOrderImgItem(activity, fragment);
        } else if(layoutRes == R.layout.biz_order_my_shareorder_count_title){
            item = new MyShareOrderCountTitleItem(activity,fragment);
        }
        return item;
    }
}
