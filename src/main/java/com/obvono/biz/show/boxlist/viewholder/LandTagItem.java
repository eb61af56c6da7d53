/*
 * Renders one tag in a horizontal tab strip. bindData shows the tab's name and selected state, and
 * sets left and right padding by position: the first item gets a wider left inset and the last
 * gets a right inset. Clicks on the name go to the base item's click handler with this layout id
 * and the stored position, except when the tag is already selected. initView must have run before
 * setListener or bindData, since both use the views it looks up.
 */
package com.obvono.biz.show.boxlist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxlist.entity.BoxListTab;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class LandTagItem extends ZZBaseItem<BoxListTab> implements View.OnClickListener {

  protected TextView nameTv;
  protected View rootView;
  /**
   * Set in bindData and read in onClick, so a click reports the position this item was last bound
   * to.
   */
  private int position;

  //左右padding
  private final int dp_12 = DevicesUtils.dip2px(ProxyFactory.getContext(), 12);
  /**
   * Both paddings are converted to pixels once, when the item is built.
   */
  private final int dp_14 = DevicesUtils.dip2px(ProxyFactory.getContext(), 14);


  public LandTagItem(FragmentActivity activity, Fragment fragment) {
    super(activity, fragment);
  }

  @Override
  public void initView(View convertView) {
    rootView = convertView;
    nameTv = (TextView) convertView.findViewById(R.id.biz_show_item_boxlist_landtag_name_tv);
  }

  @Override
  public void setListener() {
    nameTv.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    // A tap on the tab that is already selected skips handleItemClickListener, so reselecting does
    // nothing beyond recording the click for tracking.
    if (view.isSelected()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    handleItemClickListener(view, R.layout.biz_show_item_boxlist_landtag, position);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void bindData(BoxListTab data, int position) {
    this.position = position;
    nameTv.setSelected(data.selected);
    nameTv.setText(data.name);

    // Top and bottom padding are kept as they are. With count 5, position 0 gets 14dp left and 0
    // right, position 4 gets 12dp left and 14dp right, and positions 1 to 3 get 12dp left and 0
    // right. With count 1, position 0 takes the first branch, so it gets no right inset.
    if (position == 0) {
      //第一个
      rootView.setPadding(dp_14, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
    } else if (position == data.count - 1) {
      //最后一个
      rootView.setPadding(dp_12, rootView.getPaddingTop(), dp_14, rootView.getPaddingBottom());
    } else {
      //中间
      rootView.setPadding(dp_12, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
    }
  }
}
