/*
 * Maps a layout resource id, used as the view type, to the suite item that renders it: title,
 * goods, header, image or small goods. Each item is built with the group's activity and fragment.
 * Any view type outside these five layouts yields null.
 */
package com.obvono.biz.show.common.viewholder.suite;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class SuiteGroup extends ZZBaseItemGroup {

    public SuiteGroup(int[][] resXMLs) {
        super(resXMLs);
    }

    @Override
    public ZZItem createItem(int customViewType) {
        // Stays null when customViewType matches none of the five layout ids.
        ZZItem item = null;
        if (customViewType == R.layout.biz_show_item_suite_title) {
            item = new SuiteTitleItem(activity, fragment);
        } else if (customViewType == R.layout.biz_show_item_suite_goods) {
            item = new SuiteGoodsItem(activity, fragment);
        } else if (customViewType == R.layout.biz_show_item_suite_header) {
            item = new SuiteHeaderItem(activity, fragment);
        } else if (customViewType == R.layout.biz_show_item_suite_image) {
            item = new SuiteImageItem(activity, fragment);
        } else if (customViewType == R.layout.biz_show_item_suite_smallgoods) {
            item = new SuiteSmallGoodsItem(activity, fragment);
        }
        return item;
    }
}
