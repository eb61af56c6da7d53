/*
 * Turns a detail-page JSON response into the list rows, as ShowWrapper objects, for the detail
 * list. reformData reads the top-level isRecommend flag. From itemComment it reads the seed string
 * and a "same" array of HomeComment entries, and each entry becomes a two-column waterfall row.
 * isRecommend and seed stay on the instance, so the caller reads them through the getters after
 * parsing. The protected add helpers each append one one-column row (image pager, center content
 * or section title) to a list the caller supplies.
 */
package com.obvono.biz.show.shareorderdetail.fragment;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.shareorderdetail.ShowWrapper;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTitleModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderTopImgModel;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailFragmentReformer implements ZZNetDataReformer<ShowWrapper> {

  /**
   * A blank string gives an empty list, never null. Any exception while parsing is caught and
   * printed, and the list is returned with whatever rows were added before the failure.
   */
  @Override public List<ShowWrapper> reformData(String s) {

    List<ShowWrapper> listData = new ArrayList<>();

    try {
      if (StringUtils.isNotBlank(s)) {
        JSONObject data = JSON.parseObject(s);
        if (data != null) {
          JSONObject itemComment = data.getJSONObject("itemComment");

          // isRecommend is written whenever the top object parses. seed is only written when
          // itemComment exists, so without it seed keeps the value from an earlier call.
          isRecommend = data.getBooleanValue("isRecommend");
          if (itemComment != null) {
            seed = itemComment.getString("seed");

            String same = itemComment.getString("same");
            // If "same" is blank or absent, no comment rows are added.
            if (StringUtils.isNotBlank(same)) {
              List<HomeComment> homeComments = JSON.parseArray(same, HomeComment.class);
              if (homeComments != null) {

                List<ShowWrapper> sameList = createSameCommentList(homeComments);
                if (sameList != null) {
                  listData.addAll(sameList);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return listData;
  }

  /**
   * Null entries are skipped, so [a, null, b] yields two wrappers. Each kept comment is switched
   * to the SHOW_DETAIL image type before wrapping. The layout id doubles as the item type that
   * ShowGroup uses to pick the view item, and maxColumn(2) lets two of these rows sit side by
   * side. An empty input returns an empty list.
   */
  protected static List<ShowWrapper> createSameCommentList(List<HomeComment> homeComments) {
    List<ShowWrapper> showList = new ArrayList<>();
    if (CollectionsUtil.isNotEmpty(homeComments)) {
      for (int i = 0; i < homeComments.size(); i++) {
        HomeComment homeComment = homeComments.get(i);
        if (null != homeComment) {
          homeComment.imageType = HomeComment.ImageType.SHOW_DETAIL;
          ShowWrapper wrapper = new ShowWrapper(homeComment);
          wrapper.option.itemType(R.layout.biz_show_item_comment_waterfalls_flow).maxColumn(2);
          showList.add(wrapper);
        }
      }
    }
    return showList;
  }

  /**
   * Filled by reformData and read through the getters below once parsing is done.
   */
  private boolean isRecommend;
  private String seed;

  public boolean isRecommend() {
    return isRecommend;
  }

  public String getSeed() {
    return seed;
  }

  /**
   * Both values are static, so each new instance recomputes them from the ProxyFactory context and
   * overwrites the shared fields.
   */
  public ShowDetailFragmentReformer() {
    Context context = ProxyFactory.getContext();
    activityMargin =
        ResUtils.getDimensionPixelOffset(context, R.dimen.biz_show_share_order_detail_activity_margin);
    dp6 = DevicesUtils.dip2px(context, 6);
  }

  /**
   * The image sizes are copied first, so the pager model is built from images whose width and
   * height fields are filled. All images go into one row that spans a single column.
   */
  protected void addTopVpWapper(List<ShowWrapper> listData, List<BaseImg> data) {

    scaleWidthHeight(data);
    ShareOrderTopImgModel model = new ShareOrderTopImgModel(data);
    ShowWrapper wrapper = new ShowWrapper(model);
    wrapper.option.itemType(R.layout.biz_show_item_share_order_detail_top_vp_img).maxColumn(1);
    listData.add(wrapper);
  }

  protected void addCenterContentWrapper(List<ShowWrapper> listData, ShareOrderChildModel data) {

    ShowWrapper wrapper = new ShowWrapper(data);
    wrapper.option.itemType(R.layout.biz_show_item_share_order_detail_center_content).maxColumn(1);
    listData.add(wrapper);
  }

  protected void addSameTitleContentWrapper(List<ShowWrapper> listData, ShareOrderTitleModel data) {

    ShowWrapper wrapper = new ShowWrapper(data);
    wrapper.option.itemType(R.layout.biz_show_item_share_order_detail_item_title).maxColumn(1);
    listData.add(wrapper);
  }

  /**
   * For each non-null image, the width and height of its layout params are copied into its own
   * width and height fields.
   */
  private void scaleWidthHeight(List<BaseImg> viewpager) {
    for (int i = 0; i < viewpager.size(); i++) {
      BaseImg baseImg = viewpager.get(i);
      if (baseImg != null) {
        ViewGroup.LayoutParams layoutParams = baseImg.getLayoutParams();
        int resultW = layoutParams.width;
        int resultH = layoutParams.height;
        baseImg.width = resultW;
        baseImg.height = resultH;
      }
    }
  }

  /**
   * Static, so every instance of the reformer shares the last values the constructor computed.
   */
  private static int activityMargin;
  private static int dp6;
}
