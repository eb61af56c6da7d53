/*
 * Records in SP storage, for each tag, which comma-separated box ids were already seen, and uses
 * them to decide whether a tag keeps its NEW mark. writeTagHadTaped stores the tag's current
 * relationNewBoxIds when the tag is opened. Later, synNewIconStatus clears newIcon when the fresh
 * ids add nothing beyond the stored ones. A tag that was never opened has no stored value and
 * keeps newIcon as received.
 */
package com.obvono.biz.show.goodsshelf.config;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class GoodsShelfConfig {
    /**
     * Both keys hold the stored id list: a child tag is keyed by its parent id and its own id, a
     * top tag by its own id only.
     */
    private static final String CACHE_KEY_ONELEVEL = "oneleveltag_%s";
    private static final String CACHE_KEY_TWOLEVEL = "twoleveltag_%s_%s";

    /**
     * 同步二次查询的数据
     * 对标签是否展示new标识进行修正
     */
    public static void synNewIconStatus(LevelTag tag) {
        // Tags without box ids are left unchanged.
        if (StringUtils.isNotEmpty(tag.relationNewBoxIds)) {
            String newBoxIds = tag.relationNewBoxIds;
            SP sp = SP.getInstance(ProxyFactory.getContext());
            String key = getCacheKey(tag);
            String value = sp.getString(key, null);
            // Nothing stored means the tag was never opened, so newIcon stays as received.
            if (StringUtils.isEmpty(value)) {
                return;
            }
            if (newBoxIds.equals(value)) {
                tag.newIcon = false;
            } else {
                // If the stored ids already cover every new id, the mark is cleared and the
                // narrower new list is saved. Otherwise newIcon and the stored list stay as they
                // are. Example: stored "1,2,3" with new "2,3" clears the mark and saves "2,3"; new
                // "3,4" keeps it.
                if (!hasNewId(value, newBoxIds)) {
                    tag.newIcon = false;
                    sp.commit(key, newBoxIds);
                }
            }


        }
    }

    /**
     * Example: oneLevelTagId "10" and tagId "3" give "twoleveltag_10_3"; with no oneLevelTagId,
     * tagId "3" gives "oneleveltag_3".
     */
    private static String getCacheKey(LevelTag tag) {
        String key = null;
        if (StringUtils.isNotEmpty(tag.oneLevelTagId)) {
            key = String.format(CACHE_KEY_TWOLEVEL, tag.oneLevelTagId, tag.tagId);
        } else {
            key = String.format(CACHE_KEY_ONELEVEL, tag.tagId);
        }
        return key;
    }

    /**
     * 标记标签已被查看过，记录当前的ids
     */
    public static void writeTagHadTaped(LevelTag tag) {
        SP sp = SP.getInstance(ProxyFactory.getContext());
        sp.commit(getCacheKey(tag), tag.relationNewBoxIds);
    }

    /**
     * @param oldValue old ids
     * @param newValue new ids
     * @return false 原有的ids已包含所有新的ID，true 其它情况或两者均为空
     */
    public static boolean hasNewId(String oldValue, String newValue) {
        Set<String> oldSet = convertIdsToSet(oldValue);
        Set<String> newSet = convertIdsToSet(newValue);
        if (LogUtils.DEBUG) {
            LogUtils.d("oldSet:" + oldSet);
            LogUtils.d("newSet:" + newSet);
        }
        if (oldSet.size() == 0 && newSet.size() == 0) {
            return true;
        }
        // Order and duplicates do not matter here, so stored "2,1,1" covers new "1,2".
        if (oldSet.containsAll(newSet)) {
            return false;
        }
        return true;
    }

    private static Set<String> convertIdsToSet(String ids) {
        Set<String> idSet = new HashSet<>();
        // Ids are split on commas without trimming, so "1, 2" yields "1" and " 2".
        String[] idArray = ids.split(",");
        if (idArray != null) {
            for (String id : idArray) {
                idSet.add(id);
            }
        }
        return idSet;
    }
}
