package com.obvono.android.usercenter.common.viewholder;

import com.obvono.android.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

/**
 * Builds the user center and about rows from their layout ids.
 */
public class UserCenterItemGroup extends ZZBaseItemGroup {

    public UserCenterItemGroup(int[][] maxColumnMapping) {
        super(maxColumnMapping);
    }

    /**
     * Groups of the user center list.
     */
    public static ZZBaseItemGroup[] userCenterGroup() {
        int[][] types = new int[][]{
                {R.layout.app_ucenter_item_profile, 1},
                {R.layout.app_ucenter_item_new, 1},
                {R.layout.app_ucenter_item_space, 1},
                {R.layout.app_ucenter_item_spliter, 1}
        };
        return new ZZBaseItemGroup[]{new UserCenterItemGroup(types)};
    }

    /**
     * Groups of the about list; the logo and QR code rows are static.
     */
    public static ZZBaseItemGroup[] aboutGroup() {
        int[][] types = new int[][]{
                {R.layout.app_about_item_logo, 1},
                {R.layout.app_ucenter_item_new, 1},
                {R.layout.app_about_item_qrcode, 1}
        };
        return new ZZBaseItemGroup[]{new UserCenterItemGroup(types)};
    }

    @Override
    public ZZItem createItem(int layoutId) {
        if (layoutId == R.layout.app_ucenter_item_profile) {
            return new UserCenterItemProfile(activity, fragment);
        } else if (layoutId == R.layout.app_ucenter_item_new) {
            return new UserCenterNewItem(activity, fragment);
        } else if (layoutId == R.layout.app_ucenter_item_space
                || layoutId == R.layout.app_about_item_logo
                || layoutId == R.layout.app_about_item_qrcode) {
            return new UserCenterSpaceItem(activity, fragment);
        } else if (layoutId == R.layout.app_ucenter_item_spliter) {
            return new UserCenterItemSpliter(activity, fragment);
        }
        return null;
    }
}
