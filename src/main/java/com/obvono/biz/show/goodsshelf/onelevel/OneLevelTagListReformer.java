/*
 * Turns the tag-list JSON into the adapter's wrapper list: a banner wrapper from "headImg" comes
 * first, then one three-column tag wrapper per entry in "tags". Empty input, a null parse result
 * or any exception gives null; otherwise the list holds at least the banner.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneLevelTagListReformer implements ZZNetDataReformer<OneLevelTagWrapper> {
  public OneLevelTagListReformer() {
  }

  public List<OneLevelTagWrapper> reformData(String rawJson) {
    try {
      if (StringUtils.isNotEmpty(rawJson)) {
        JSONObject jsonObject = JSON.parseObject(rawJson);
        if (jsonObject == null) {
          return null;
        }

        List<OneLevelTagWrapper> wrappers = new ArrayList();
        // The banner wrapper is added even if "headImg" is absent, so position 0 is always the
        // banner entry that the item decoration expects.
        TagBanner banner = jsonObject.getObject("headImg", TagBanner.class);
        OneLevelTagWrapper bannerWrapper = new OneLevelTagWrapper(banner);
        bannerWrapper.option.itemType(R.layout.biz_show_item_oneleveltag_banner).maxColumn(1);
        // The banner spans the full app width in a single column, with side offsets taken from the
        // activity margin dimensions.
        bannerWrapper.option.width(DevicesUtils.getAppWidth(ProxyFactory.getContext())).setDecorationLefMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_horizontal_margin));
        bannerWrapper.option.setDecorationRightMargin(ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.activity_vertical_margin));
        wrappers.add(bannerWrapper);
        JSONArray jsonArray = jsonObject.getJSONArray("tags");
        if (jsonArray != null && jsonArray.size() > 0) {
          int len = jsonArray.size();

          for(int i = 0; i < len; ++i) {
            LevelTag levelTag = jsonArray.getObject(i, LevelTag.class);
            if (levelTag != null) {
              // Tags with children and showTotal get an "all" entry inserted at index 0 of their
              // children.
              boolean isAddSecond = levelTag.twoLevelTags != null && levelTag.twoLevelTags.size() > 0;
              if (isAddSecond && levelTag.showTotal) {
                LevelTag totalTag = LevelTag.createAllLevelTag(true);
                levelTag.twoLevelTags.add(0, totalTag);
              }

              if (levelTag.twoLevelTags != null) {
                // Every child, including the inserted "all" entry, records its parent's tagId.
                Iterator tagIterator = levelTag.twoLevelTags.iterator();

                while(tagIterator.hasNext()) {
                  LevelTag tempTag = (LevelTag)tagIterator.next();
                  tempTag.oneLevelTagId = levelTag.tagId;
                }
              }

              GoodsShelfConfig.synNewIconStatus(levelTag);
              OneLevelTagWrapper wrapper = new OneLevelTagWrapper(levelTag);
              wrapper.option.itemType(R.layout.biz_show_item_oneleveltag).maxColumn(3);
              wrappers.add(wrapper);
            }
          }
        }

        return wrappers;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached for null or empty input.
    return null;
  }
}
