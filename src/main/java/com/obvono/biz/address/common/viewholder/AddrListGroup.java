/*
 * Item factory for the address list. It maps a layout resource id, used as the view type, to an
 * address row or a title row, and returns null for any other type.
 */
package com.obvono.biz.address.common.viewholder;

import com.obvono.biz.address.R;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class AddrListGroup extends ZZBaseItemGroup {

  public AddrListGroup(int[][] lengths) {
    super(lengths);
  }

  @Override public ZZItem createItem(int viewType) {
    if (viewType == R.layout.biz_address_item_addr_list) {
      return new AddressItem(activity, fragment);
    } else if (viewType == R.layout.biz_address_item_addr_title) {
      return new AddressTitleItem(activity, fragment);
    }
    return null;
  }
}
