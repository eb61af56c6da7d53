/*
 * Renders the central block of a detail entry: the author's avatar, name, address and comment
 * text, plus an optional linked-goods card. It also handles taps on that card and on the share
 * icon. bindData stores the model, item id and title in fields that onClick reads later, so a tap
 * always acts on the data from the latest bind. The avatar pixel sizes are read once in the
 * constructor and passed to the image loader on each bind.
 */
package com.obvono.biz.show.shareorderdetail.fragment.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.shareorderdetail.ShowDetailContainerActivity;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderItem;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShareOrderCenterContentItem extends ZZBaseItem<ShareOrderChildModel.ShareOrderCenterContentModelGetter>
    implements View.OnClickListener {

  protected View rootView;
  protected CircleImageView mAvatorImg;
  protected TextView mNameTv;
  protected TextView mAddrTv;
  protected ImageView mShareImg;
  protected TextView mContentTv;
  protected View mTopDividerView;
  protected TextView mItemTitleTv;
  protected ImageView mtItemImg;
  protected TextView mItemNameTv;
  protected TextView mItemDescTv;
  protected TextView mItemClickTv;
  protected RelativeLayout mtemLayout;
  protected View mItemDividerView;
  protected RelativeLayout mItemParentLayout;
  protected ViewPager mTopVpImgVp;

  private List<BaseImg> imgheights;
  /**
   * Replaced on every bind and read by the share click.
   */
  private ShareOrderChildModel mCenterContentModel;
  private Context mContext = ProxyFactory.getContext();

  /**
   * Pixel sizes passed to the image loader for the author avatar and the goods image.
   */
  private int avatarSize;
  private int itemAvatarize;
  /**
   * Written only when the bound model has an item, so a bind without an item leaves the values
   * from an earlier bind.
   */
  private String mItemTitle;
  private String mItemId;
  public ShareOrderCenterContentItem(FragmentActivity activity, Fragment fragment) {
    super(activity, fragment);
    DevicesUtils.getAppWidth(ProxyFactory.getContext());
    int margin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(),
        R.dimen.biz_show_comment_waterfall_flow_margin_img);

    avatarSize =  ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_show_share_order_detail_avatar_size);
    itemAvatarize = ResUtils.getDimensionPixelOffset(mContext, R.dimen.biz_show_share_order_detail_item_avatar_size);
  }

  /**
   * setListener and bindData use these fields, so they depend on this lookup having run first.
   */
  @Override public void initView(android.view.View itemView) {
    rootView = itemView;
    mAvatorImg = (CircleImageView)rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_avator_img);
    mNameTv = (TextView)rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_name_tv);
    mAddrTv = (TextView)rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_addr_tv);
    mShareImg = (ImageView) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_share_img);
    mContentTv = (TextView) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_content_tv);
    mTopDividerView = rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_top_divider_view);
    mItemTitleTv = (TextView) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_title_tv);
    mtItemImg = (ImageView) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_img);
    mItemNameTv = (TextView)rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_name_tv);
    mItemDescTv = (TextView)rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_desc_tv);
    mItemClickTv = (TextView) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_click_tv);
    mtemLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_layout);
    mItemDividerView = rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_divider_view);

    mItemParentLayout = (RelativeLayout) rootView.findViewById(R.id.biz_show_item_share_order_detail_center_content_item_parent_layout);
  }

  /**
   * Only the goods card layout and the share icon respond to taps.
   */
  @Override public void setListener() {
    mtemLayout.setOnClickListener(this);
    mShareImg.setOnClickListener(this);
  }

  /**
   * The position tags are set before the null check. If the model is missing, the method returns
   * early and the text and images from an earlier bind stay on screen.
   */
  @Override public void bindData(ShareOrderChildModel.ShareOrderCenterContentModelGetter data, int position) {
    rootView.setTag(position);
    mItemClickTv.setTag(position);
    mShareImg.setTag(position);
    mCenterContentModel = data.getShareOrderCenterContentModel();
    if(null == mCenterContentModel){
      return;
    }

    ZZImageloader.loadImageWithImageViewSize(activity, fragment, mCenterContentModel.avatar, (ImageView) mAvatorImg, avatarSize, avatarSize);
    mNameTv.setText(mCenterContentModel.userName);
    mAddrTv.setText(mCenterContentModel.simpleAddress4Show);
    mContentTv.setText(mCenterContentModel.userComment);
    setItemContent(mCenterContentModel.item);
  }

  @Override public void onClick(View v) {
    // The VdsAgent call here and the SensorsDataAutoTrackHelper call at the end bracket the
    // handler for the analytics SDKs' click tracking.
    VdsAgent.onClick(this,v);
    int id = v.getId();
      if (id == R.id.biz_show_item_share_order_detail_center_content_item_layout) {
        // Goods navigation needs a non-blank item id from the last bind and a host that is a
        // ShowDetailContainerActivity, because that activity supplies fromType and fromBlockId.
        if(StringUtils.isNotBlank(mItemId) && activity != null && activity instanceof ShowDetailContainerActivity){
          int fromType = ((ShowDetailContainerActivity) activity).getFromType();
          String fromBlockId = ((ShowDetailContainerActivity) activity).getFromBlockId();
          // source is "11" by default and "17" only when fromType is SHOWDETAIL_FROM_TOPIC_TAB.
          // fromBlockId is passed through unchanged.
          String source = "11";
          if(fromType == ShowExtConstants.SHOWDETAIL_FROM_TOPIC_TAB){
            source = "17";
          }

          ZZUIBusDispatcher.gotoGoodsDetailSendMsg(5, mItemId, mItemTitle, source, fromBlockId);
        }

      } else if (id == R.id.biz_show_item_share_order_detail_center_content_share_img) {

        // Sharing needs a bound model with share content. The host activity is cast to
        // ZZBaseActivity, so a host of any other type throws here, and its uuid is passed to the
        // share page.
        if(mCenterContentModel != null && mCenterContentModel.share != null){
          ShareContentWrapper share = mCenterContentModel.share;
          ZZBaseActivity baseActivity = (ZZBaseActivity) activity;
          if(baseActivity != null){
            ShowClickDispatcher.gotoSharePage(baseActivity, share, baseActivity.getUuid());
          }
        }
      }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * With an item, this loads its head image at the goods image size, fills the name and slogan,
   * records the title and id for clicks, and shows the card and its divider. Without an item, both
   * are set to INVISIBLE, which keeps their space in the layout. Each visibility change is also
   * reported to VdsAgent.
   */
  private void setItemContent(ShareOrderItem item) {
      if(item != null){
          ZZImageloader.loadImageWithImageViewSize(activity, fragment, item.headImg, mtItemImg, itemAvatarize, itemAvatarize);
          mItemTitle = item.title;
          mItemNameTv.setText(item.title);
          mItemDescTv.setText(item.slogan);
          mItemId = item.id;
          mItemParentLayout.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(mItemParentLayout, View.VISIBLE);
          mItemDividerView.setVisibility(View.VISIBLE);
          VdsAgent.onSetViewVisibility(mItemDividerView, View.VISIBLE);
      }else{
          mItemParentLayout.setVisibility(View.INVISIBLE);
          VdsAgent.onSetViewVisibility(mItemParentLayout, View.INVISIBLE);
          mItemDividerView.setVisibility(View.INVISIBLE);
          VdsAgent.onSetViewVisibility(mItemDividerView, View.INVISIBLE);
      }
  }
}
