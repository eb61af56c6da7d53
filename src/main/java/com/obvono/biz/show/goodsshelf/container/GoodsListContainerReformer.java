/*
 * Parses the tag-info JSON response into a LevelTag. The result is kept in a field and read
 * through getLevelTag, because reformData always returns null. Parsing reads the "ptag" object and
 * prepends an "all" tab when showTotal is set and children exist. It then stamps each child with
 * the parent's tagId and syncs new-icon state through GoodsShelfConfig. Any exception is printed
 * and swallowed, so levelTag can be null or only partly processed.
 */
package com.obvono.biz.show.goodsshelf.container;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

public class GoodsListContainerReformer implements ZZNetDataReformer<LevelTag> {
    private LevelTag levelTag;

    @Override
    public List<LevelTag> reformData(String data) {
        try {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    levelTag = jsonObject.getObject("ptag", LevelTag.class);
                    if (levelTag != null) {
                        // The "all" tab is only inserted when at least one real child exists, so a
                        // childless tag never gets a lone "all" tab.
                        if (levelTag.twoLevelTags != null && levelTag.twoLevelTags.size() > 0) {
                            //显示全部 添加全部页签
                            if (levelTag.showTotal) {
                                levelTag.twoLevelTags.add(0, LevelTag.createAllLevelTag(true));
                            }
                        }
                        if (levelTag.twoLevelTags != null) {
                            // Runs after the insertion, so the prepended "all" tab also gets the
                            // parent's oneLevelTagId.
                            for (LevelTag levelTag1 : levelTag.twoLevelTags) {
                                levelTag1.oneLevelTagId = levelTag.tagId;
                            }
                        }
                        GoodsShelfConfig.synNewIconStatus(levelTag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null. Callers read the parsed tag through getLevelTag.
        return null;
    }

    public LevelTag getLevelTag() {
        return levelTag;
    }
}
