/*
 * Builds list cells by layout id: only the head recycler item layout yields a
 * BuyConfirmHeadRecyclerItem bound to the group's activity and fragment, and any other id returns
 * null.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import com.obvono.biz.order.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class BuyConfirmGroup extends ZZBaseItemGroup {


    public BuyConfirmGroup(int[][] layoutIdRange) {
        super(layoutIdRange);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        ZZItem zzItem = null;
        if (layoutId == R.layout.biz_order_buyconfirm_headrecycler_item) {
            zzItem = new BuyConfirmHeadRecyclerItem(activity, fragment);
        }
        return zzItem;
    }

}
