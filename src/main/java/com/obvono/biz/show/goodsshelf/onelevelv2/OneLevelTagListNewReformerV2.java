/*
 * Turns the raw JSON of the tag request into one wrapper per entry of its "frames" array, rendered
 * with the left-tag layout and three columns. Each first-level tag and its second-level children
 * are initialised and linked through oneLevelTagId. A tag may also get a leading "all" child, and
 * its banners are stamped with the tag's id and name. The presenter creates one instance per
 * response and reads getNotifyMd5 and isNotifyData after reformData.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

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

public class OneLevelTagListNewReformerV2 implements ZZNetDataReformer<OneLevelTagWrapper> {

    private String notifyMd5;
    private boolean isNotifyData;

    @Override
    public List<OneLevelTagWrapper> reformData(String rawData) {
        try {
            // Empty input, a body that does not parse to an object, or any exception returns null;
            // an object without frames returns an empty list.
            if (StringUtils.isNotEmpty(rawData)) {
                JSONObject json = JSON.parseObject(rawData);
                if (json != null) {
                    List<OneLevelTagWrapper> tempData = new ArrayList<OneLevelTagWrapper>();
                    JSONArray array = json.getJSONArray("frames");
                    //获取一级标签
                    if (array != null && array.size() > 0) {
                        LevelTag tempTag = null;
                        int count = array.size();
                        for (int i = 0; i < count; i++) {
                            // Null elements are skipped but still advance i.
                            tempTag = array.getObject(i, LevelTag.class);
                            if (tempTag != null) {
                                tempTag.initNewData();
                                // Selection is keyed on the array index, so if element 0 is null
                                // no tag starts selected.
                                if (i == 0) {
                                    //默认显示第一个
                                    tempTag.selected = true;
                                    tempTag.animType = LevelTag.AnimType.SHOW;
                                } else {
                                    tempTag.selected = false;
                                }
                                if (tempTag.twoLevelTags != null) {
                                    // Each child is initialised and points back to this tag
                                    // through oneLevelTagId.
                                    for (LevelTag childTag : tempTag.twoLevelTags) {
                                        childTag.initNewData();
                                        // 设置一级标签id
                                        childTag.oneLevelTagId = tempTag.tagId;
                                    }
                                }
                                if (tempTag.twoLevelTags != null && tempTag.twoLevelTags.size() > 0) {
                                    //显示全部
                                    if (tempTag.showTotal) {
                                        // The "all" entry is added only when the tag already has
                                        // children, after their initNewData, which would give it
                                        // the tagId of its id 0 in place of TAGID_ALL.
                                        LevelTag allTag = LevelTag.createAllLevelTag(true);
                                        allTag.oneLevelTagId = tempTag.tagId;
                                        // Index 0 puts the "all" entry ahead of the real children.
                                        tempTag.twoLevelTags.add(0, allTag);
                                    }
                                }
                                // The icon status is synced before the wrapper is built from this
                                // tag.
                                GoodsShelfConfig.synNewIconStatus(tempTag);
                                OneLevelTagWrapper wrapper = new OneLevelTagWrapper(tempTag);
                                wrapper.option.itemType(R.layout.biz_show_item_oneleveltag_new_item_left_tag_v2).maxColumn(3);
                                tempData.add(wrapper);

                                setBannerTagInfo(tempTag);
                            }
                        }
                    }
                    return tempData;
                }
            }
        } catch (Exception e) {
            // The exception is only printed; the caller gets null, and any entries already built
            // are discarded.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the parent tag's id and showName onto each non-null banner; a null or empty banner
     * list is left alone.
     */
    private void setBannerTagInfo(LevelTag tempTag) {
        if (tempTag == null) {
            return;
        }
        ArrayList<TagBanner> tempBanners = tempTag.banners;
        //Banner
        if (CollectionsUtil.isNotEmpty(tempBanners)) {
            TagBanner tempBanner = null;
            for (int i = 0; i < tempBanners.size(); i++) {
                tempBanner = tempBanners.get(i);
                if (tempBanner != null) {
                    tempBanner.oneLevelTagId = tempTag.tagId;
                    tempBanner.oneLevelTagName = tempTag.showName;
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
