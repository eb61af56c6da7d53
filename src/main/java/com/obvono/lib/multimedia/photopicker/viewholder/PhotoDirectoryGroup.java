/*
 * Item group that maps a layout resource id to the view item that binds it, passing along the
 * activity and fragment the group holds.
 */
package com.obvono.lib.multimedia.photopicker.viewholder;

import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;
import com.obvono.lib.multimedia.R;

public class PhotoDirectoryGroup extends ZZBaseItemGroup {

    public PhotoDirectoryGroup(int[][] itemInfos) {
        super(itemInfos);
    }

    @Override
    public ZZItem createItem(int layoutResId) {
        // The directory row layout gets a PhotoDirectoryItem and the grid layout a PhotoGridItem;
        // any other layout id yields null.
        if (layoutResId == R.layout.lib_multimedia_item_photodirectory) {
            return new PhotoDirectoryItem(activity, fragment);
        } else if (layoutResId == R.layout.lib_multimedia_item_photogrid) {
            return new PhotoGridItem(activity, fragment);
        }
        return null;
    }
}
