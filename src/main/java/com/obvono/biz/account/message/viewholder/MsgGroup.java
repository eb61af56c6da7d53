/*
 * Creates the list row for a layout id: the msg_sys layout gets MessageSysItem, the msg_me layout
 * gets MessageMeItem, and any other id yields null.
 */
package com.obvono.biz.account.message.viewholder;

import com.obvono.biz.account.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class MsgGroup extends ZZBaseItemGroup {

    public MsgGroup(int[][] layoutIds) {
        super(layoutIds);
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.biz_account_item_msg_sys) {
            return new MessageSysItem(activity, fragment);
        } else if (layoutId == R.layout.biz_account_item_msg_me) {
            return new MessageMeItem(activity, fragment);
        }
        return null;
    }
}
