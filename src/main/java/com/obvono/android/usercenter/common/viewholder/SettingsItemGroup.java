package com.obvono.android.usercenter.common.viewholder;

import com.obvono.android.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

/**
 * Builds the settings rows from their layout ids.
 */
public class SettingsItemGroup extends ZZBaseItemGroup {

    public SettingsItemGroup(int[][] maxColumnMapping) {
        super(maxColumnMapping);
    }

    public static ZZBaseItemGroup[] defaultGroup() {
        int[][] types = new int[][]{
                {R.layout.app_ucenter_item_new, 1},
                {R.layout.app_ucenter_item_space, 1},
                {R.layout.app_ucenter_item_spliter, 1}
        };
        return new ZZBaseItemGroup[]{new SettingsItemGroup(types)};
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.app_ucenter_item_new) {
            return new UserCenterNewItem(activity, fragment);
        } else if (layoutId == R.layout.app_ucenter_item_space) {
            return new UserCenterSpaceItem(activity, fragment);
        } else if (layoutId == R.layout.app_ucenter_item_spliter) {
            return new UserCenterItemSpliter(activity, fragment);
        }
        return null;
    }
}
