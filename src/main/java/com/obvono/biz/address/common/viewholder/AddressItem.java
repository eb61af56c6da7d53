/*
 * List row showing one Address. initView looks up the child views, setListener makes this object
 * the click handler for the whole row and its edit icon, and bindData fills the name, phone,
 * selection circle, default mark and address text. Both clickable views are tagged with the row
 * position on every bind, so the shared onClick receives views that carry the current position.
 */
package com.obvono.biz.address.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.address.R;
import com.obvono.biz.address.common.entity.Address;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class AddressItem extends ZZBaseItem<Address> implements View.OnClickListener {
  protected View      rootView;
  protected TextView  mAddrNameTv;
  protected TextView  mAddrPhoneTv;
  protected TextView  mAddrAddrTv;
  protected ImageView mAddrEditImg;
  protected LinearLayout mAddrLayout;
  protected TextView mAddrDefMarkTv;
  protected ImageView mAddrCircleSelectImg;

  public AddressItem(FragmentActivity activity, Fragment fragment) {
    super(activity, fragment);
  }

  @Override public void initView(View view) {
    rootView = view;
    mAddrNameTv = view.findViewById(R.id.biz_address_item_addr_name_tv);
    mAddrPhoneTv = view.findViewById(R.id.biz_address_item_addr_phone_tv);
    mAddrAddrTv = view.findViewById(R.id.biz_address_item_addr_addr_tv);
    mAddrEditImg = view.findViewById(R.id.biz_address_item_addr_edit_img);
    mAddrLayout = view.findViewById(R.id.biz_address_item_addr_layout);
    mAddrDefMarkTv = view.findViewById(R.id.biz_address_item_addr_def_mark_tv);
    mAddrCircleSelectImg = view.findViewById(R.id.biz_address_item_addr_circle_select_img); //选中
  }

  @Override public void setListener() {
    rootView.setOnClickListener(this);
    mAddrEditImg.setOnClickListener(this);

  }

  @Override public void bindData(Address data, int position) {
    rootView.setTag(position);
    mAddrEditImg.setTag(position);

    //姓名电话
    TextUtils.setText(mAddrNameTv, data.consignee);
    TextUtils.setText(mAddrPhoneTv, data.mobile);
    // The margin starts at 0 dp and becomes 27 dp only when the select circle is shown, making
    // room for it. It is written back on every bind, so a row bound earlier with the circle does
    // not keep the indent.
    int showMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 0);
    if (data.isLeftSelectShow) {
      mAddrCircleSelectImg.setVisibility(View.VISIBLE);
      setSelectBg(data);
      showMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 27);
    } else {
      mAddrCircleSelectImg.setVisibility(View.GONE);
    }
    // The cast requires mAddrLayout to sit inside a RelativeLayout; any other parent throws
    // ClassCastException.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddrLayout.getLayoutParams();
    layoutParams.leftMargin = showMargin;
    mAddrLayout.setLayoutParams(layoutParams);
    //是否是默认地址
    boolean hasDefFlag = data.isDefault;
    TextUtils.setVisibility(mAddrDefMarkTv, hasDefFlag);
    // Default addresses get five leading tab characters, leaving a gap at the start of the address
    // text while the default mark is visible.
    String addrShow = hasDefFlag ? "\t\t\t\t\t" + data.getAddressShow() : data.getAddressShow();
    //地址
    TextUtils.setText(mAddrAddrTv, addrShow);
  }

  //set选择图片
  private void setSelectBg(Address data) {
    // With null data the icon keeps whatever image it had.
    if(data == null){
      return;
    }
    mAddrCircleSelectImg.setImageResource(data.isSelect ? R.drawable.lib_widget_circle_select_greenpng : R.drawable.lib_widget_circle_normal);
  }

  @Override public void onClick(View v) {
    // Clicks on the row and on the edit icon both pass through the two analytics hooks and are
    // forwarded with the address row layout id as the item type.
    VdsAgent.onClick(this, v);
    handleItemClickListener(v, R.layout.biz_address_item_addr_list);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
