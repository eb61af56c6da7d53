/*
 * Builds the list item for the image dialog's single layout type.
 */
package com.obvono.biz.resource.imagedialog;

import com.obvono.biz.resource.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class ImageDialogGroup extends ZZBaseItemGroup {
    public ImageDialogGroup(int[][] subItems) {
        super(subItems);
    }

    @Override
    public ZZItem createItem(int type) {
        if (type == R.layout.biz_res_image_dialog_item) {
            return new ImageDialogItem(activity, fragment);
        }
        // Every other type yields no item.
        return null;
    }
}
