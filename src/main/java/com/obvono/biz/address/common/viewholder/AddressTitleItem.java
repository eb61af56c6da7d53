/*
 * Header row of the address list that shows the title string of the Address bound at each
 * position. setListener is empty, so taps on this row are not handled here.
 */
package com.obvono.biz.address.common.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class AddressTitleItem extends ZZBaseItem<Address> {
  protected TextView bizAddressItemAddrTitleTv;
  protected View     rootView;
  public AddressTitleItem(FragmentActivity activity, Fragment fragment) {
    super(activity, fragment);
  }

  @Override public void initView(View view) {
    bizAddressItemAddrTitleTv = view.findViewById(R.id.biz_address_item_addr_title_tv);
  }

  @Override public void bindData(Address data, int position) {
    // Only title is read; the row ignores every other Address field.
    TextUtils.setText(bizAddressItemAddrTitleTv, data.title);
  }

  @Override public void setListener() {
  }

}
