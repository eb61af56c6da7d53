/*
 * Item group whose createItem builds LandTagItem rows for the land-tag layout id and returns null
 * for any other id. The layoutId/count table goes straight to the base group.
 */
package com.obvono.biz.show.boxlist.viewholder;

import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class LandTagItemGroup extends ZZBaseItemGroup {
  /**
   * layoutCounts:
   * 第一列为：layoutId
   * 第二列为：数量
   *
   * @param layoutCounts
   */
  public LandTagItemGroup(int[][] layoutCounts) {
    super(layoutCounts);
  }

  @Override
  public ZZItem createItem(int layoutId) {
    if (layoutId == R.layout.biz_show_item_boxlist_landtag) {
      return new LandTagItem(activity, fragment);
    }
    return null;
  }
}
