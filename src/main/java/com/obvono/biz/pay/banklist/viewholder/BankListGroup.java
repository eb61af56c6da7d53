/*
 * Item factory for the bank list adapter: it builds a BankListBankItem for the bank item layout
 * type and returns null for any other type.
 */
package com.obvono.biz.pay.banklist.viewholder;

import com.obvono.biz.pay.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class BankListGroup extends ZZBaseItemGroup {

    public BankListGroup(int[][] itemTypes) {
        super(itemTypes);
    }

    @Override
    public ZZItem createItem(int itemType) {
        if (itemType == R.layout.biz_pay_item_banklist_bank) {
            return new BankListBankItem(activity, fragment);
        }
        return null;
    }
}
