/*
 * Turns the shelf's JSON response into a list of grid wrappers, one per first-level category.
 * reformData parses the text with fastjson and stores md5Flag and jsonMd5 in fields, and it builds
 * wrappers only when md5Flag is true; callers read those two values through the getters after
 * reformData returns. Each frame becomes a LevelTag whose children are stamped with its tagId,
 * optionally led by an "all" child, and whose banners are stamped with its tagId and showName. The
 * first frame starts selected.
 */
package com.obvono.biz.show.goodsshelf.onelevel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OneLevelTagListReformer2 implements ZZNetDataReformer<OneLevelTagWrapper> {

    /**
     * Set on each parse that reaches the JSON object; fastjson's getBooleanValue gives false when
     * md5Flag is absent, and a parse that throws earlier leaves the previous value.
     */
    private boolean isNotifyData; // md5是否需要刷新数据
    /**
     * Null when jsonMd5 is absent; like isNotifyData it keeps the last value if a later parse
     * throws before reaching it.
     */
    private String notifyMd5; // 最新的md5标志

    @Override
    public List<OneLevelTagWrapper> reformData(String plainData) {
        // Returns null for empty input, for text that does not parse to an object, or when any
        // step throws; an empty list means either no refresh was flagged or there are no frames.
        try {
            if (StringUtils.isNotEmpty(plainData)) {
                JSONObject object = JSON.parseObject(plainData);
                if (object != null) {
                    List<OneLevelTagWrapper> list = new ArrayList<>();

                    String frams = object.getString("frames");
                    if (StringUtils.isNotBlank(frams)) {
                        List<OneLevelTag> oneLevelTags = JSON.parseArray(frams, OneLevelTag.class);
                    }
                    // Read before the early return so the getters describe this response even when
                    // an empty list comes back.
                    isNotifyData = object.getBooleanValue("md5Flag");
                    notifyMd5 = object.getString("jsonMd5");

                    // 不需要刷新，不处理
                    if (!isNotifyData) {
                        return list;
                    }
                    // Frames are read again as raw JSON so each entry maps straight onto LevelTag,
                    // whose page-state fields fastjson skips.
                    JSONArray array = object.getJSONArray("frames");
                    if (array != null && array.size() > 0) {
                        int size = array.size();
                        LevelTag levelTag;
                        for (int i = 0; i < size; i++) {
                            levelTag = array.getObject(i, LevelTag.class);
                            if (levelTag != null) {

                                // The "all" child goes in only when children already exist and
                                // showTotal is set, and it is created selected. It is added before
                                // the loop below so it also gets the parent id.
                                if (levelTag.twoLevelTags != null && levelTag.twoLevelTags.size() > 0 && levelTag.showTotal) {
                                    levelTag.twoLevelTags.add(0, LevelTag.createAllLevelTag(true));
                                }

                                // 设置默认选择的左侧一级分类
                                if (i == 0) {
                                    levelTag.selected = true;
                                    // Only the first frame gets SHOW; the others keep NONE from
                                    // the LevelTag constructor.
                                    levelTag.animType = LevelTag.AnimType.SHOW;
                                } else {
                                    levelTag.selected = false;
                                }

                                // 将子分类都添加上一级分类的id到标签对象中
                                if (levelTag.twoLevelTags != null) {
                                    for (LevelTag item : levelTag.twoLevelTags) {
                                        item.oneLevelTagId = levelTag.tagId;
                                    }
                                }

                                // 同步NEW标记状态
                                GoodsShelfConfig.synNewIconStatus(levelTag);

                                // Every wrapper gets the same left-tag item layout and a maxColumn
                                // of 3 on its inherited grid option.
                                OneLevelTagWrapper wrapper = new OneLevelTagWrapper(levelTag);
                                // 选择文字项目的xml
                                wrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_item_left_tag)
                                        .maxColumn(3);
                                list.add(wrapper);
                                // Runs after the wrapper is added, so banners are stamped on the
                                // same LevelTag object the wrapper holds.
                                setBannerTagInfo(levelTag);  // 为bannertag添加一级分类信息
                            }
                        }
                    }
                    // Reached with an empty list when frames is absent or empty.
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 为bannertag添加一级分类信息
    private void setBannerTagInfo(LevelTag levelTag) {
        if (levelTag == null) {
            return;
        }
        ArrayList<TagBanner> banners = levelTag.banners;
        // A null or empty banner list leaves nothing to do, and null entries are skipped.
        if (CollectionsUtil.isNotEmpty(banners)) {
            TagBanner tagBanner;
            for (int i = 0; i < banners.size(); i++) {
                tagBanner = banners.get(i);
                if (tagBanner != null) {
                    tagBanner.oneLevelTagId = levelTag.tagId;
                    tagBanner.oneLevelTagName = levelTag.showName;
                }
            }
        }
    }

    public boolean isNotifyData() {
        return isNotifyData;
    }

    public String getNotifyMd5() {
        return notifyMd5;
    }
}
