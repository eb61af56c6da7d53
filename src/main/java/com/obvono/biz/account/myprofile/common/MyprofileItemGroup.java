/*
 * Creates the row view for the gender list's only item type, MyProfileGenderItem for the gender
 * item layout, and returns null for any other type.
 */
package com.obvono.biz.account.myprofile.common;

import com.obvono.biz.account.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class MyprofileItemGroup extends ZZBaseItemGroup {
    public MyprofileItemGroup(int[][] policies) {
        super(policies);
    }

    @Override
    public ZZItem createItem(int type) {
        ZZItem item = null;
        if (type == R.layout.biz_account_myprofile_item_gender) {
            item = new MyProfileGenderItem(activity, fragment);
        }
        return item;
    }
}
