/*
 * Parses the JSON body of the tag list response into wrappers for the left-hand list, recording
 * the response md5 and change flag for the caller to read afterwards. The getters are only
 * meaningful after reformData has run on the same instance. When md5Flag is false, an empty list
 * comes back without parsing tags. Otherwise each tag may gain an "all" child at the front, the
 * first element is marked selected, children and banners receive the parent's id, and each tag is
 * wrapped with a fixed item layout.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OneLevelTagListNewReformer implements ZZNetDataReformer<OneLevelTagWrapper> {

    /**
     * Set from each response before the md5Flag check; they stay null and false if parsing fails
     * before reaching them.
     */
    private String notifyMd5;
    private boolean isNotifyData;

    @Override
    public List<OneLevelTagWrapper> reformData(String data) {
        try {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    ArrayList<OneLevelTagWrapper> list = new ArrayList<>();
                    // getBooleanValue yields false for a missing key, so a response without
                    // md5Flag is treated as "no refresh needed".
                    isNotifyData = object.getBooleanValue("md5Flag");
                    notifyMd5 = object.getString("jsonMd5");
                    // An empty list means unchanged data, while null, returned at the end, means
                    // empty input, a non-object body or an exception.
                    if (!isNotifyData) {//不用刷新
                        return list;
                    }
                    JSONArray oneLevelTags = object.getJSONArray("tags");
                    if (oneLevelTags != null && oneLevelTags.size() > 0) {
                        int size = oneLevelTags.size();
                        for (int i=0; i<size; i++) {
                            // A JSON null element gives a null tag, which is skipped and produces
                            // no wrapper.
                            LevelTag levelTag = oneLevelTags.getObject(i, LevelTag.class);
                            if (levelTag != null) {
                                //添加全部
                                if (levelTag.twoLevelTags != null && levelTag.twoLevelTags.size() > 0) {
                                    if (levelTag.showTotal) {
                                        levelTag.twoLevelTags.add(0, LevelTag.createAllLevelTag(true));
                                    }
                                }
                                //默认第一个为选中状态
                                if (i == 0) {
                                    levelTag.selected = true;
                                    levelTag.animType = LevelTag.AnimType.SHOW;
                                } else {
                                    levelTag.selected = false;
                                }
                                //为二级标签设置对应的一级标签ID对象
                                if (levelTag.twoLevelTags != null) {
                                    for(LevelTag twoLevelTag : levelTag.twoLevelTags) {
                                        twoLevelTag.oneLevelTagId = levelTag.tagId;
                                    }
                                }

                                /** 新ICON选项**/
                                GoodsShelfConfig.synNewIconStatus(levelTag);

                                OneLevelTagWrapper wrapper = new OneLevelTagWrapper(levelTag);
                                wrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_item_left_tag)
                                        .maxColumn(3);
                                list.add(wrapper);
                                // Runs after the wrapper is added, which is harmless because the
                                // wrapper holds this same LevelTag object.
                                setBannerTagInfo(levelTag);
                            }
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            // Any parse or mapping exception falls through to null, and the md5 fields may already
            // hold values from this response.
            e.printStackTrace();
        }

        return null;
    }

    /** 给banner填充一级标签属性,为了统计**/
    private void setBannerTagInfo(LevelTag levelTag) {
        // Copies the parent's tagId and showName onto each non-null banner; a null or empty banner
        // list is left as is.
        if (levelTag == null) return;
        ArrayList<TagBanner> banners = levelTag.banners;
        if (CollectionsUtil.isNotEmpty(banners)) {
            for (int i=0; i<banners.size(); i++) {
                TagBanner banner = banners.get(i);
                if (banner != null) {
                    banner.oneLevelTagId = levelTag.tagId;
                    banner.oneLevelTagName = levelTag.showName;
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
