/*
 * Item group for the update dialog's description list. createItem builds an UpdateVersionDescItem
 * for the lib_version_item_desc layout and returns null for any other item type.
 */
package com.obvono.lib.version.updatedialog;

import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;
import com.obvono.lib.version.R;

public class UpdateVersionDescGroup extends ZZBaseItemGroup {
    public UpdateVersionDescGroup(int[][] itemInfoConfig) {
        super(itemInfoConfig);
    }

    @Override
    public ZZItem createItem(int itemType) {
        if (itemType == R.layout.lib_version_item_desc) {
            return new UpdateVersionDescItem(activity, fragment);
        }
        return null;
    }
}
