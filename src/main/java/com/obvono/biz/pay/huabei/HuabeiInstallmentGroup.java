/*
 * Maps the installment row layout id to a new HuabeiInstallmentSelectItem for the dialog list, and
 * returns null for any other layout id.
 */
package com.obvono.biz.pay.huabei;

import com.obvono.biz.pay.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class HuabeiInstallmentGroup extends ZZBaseItemGroup {

    public HuabeiInstallmentGroup(int[][] layoutCounts) {
        super(layoutCounts);
    }

    @Override
    public ZZItem createItem(int layoutID) {
        ZZItem baseItem = null;
        if (layoutID == R.layout.biz_pay_item_huabeiinstallment_select) {
            baseItem = new HuabeiInstallmentSelectItem(activity,fragment);
        }
        return baseItem;
    }
}
