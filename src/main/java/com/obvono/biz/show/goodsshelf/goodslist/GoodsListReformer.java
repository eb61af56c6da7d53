/*
 * Parses one search-by-tags JSON response into grid wrappers. An optional full-width banner image
 * comes first, then the goods boxes laid out two per row, padded with a blank right-hand cell when
 * their count is odd. The result is kept in list, which reformData returns and getList exposes.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsListReformer implements ZZNetDataReformer<GoodsListWrapper> {
    /**
     * Assigned only when the response has a non-empty items array; otherwise it keeps its earlier
     * value, which is null on a new instance, so a response with only a banner returns null.
     */
    private List<GoodsListWrapper> list;

    @Override
    public List<GoodsListWrapper> reformData(String realJsonData) {
        try {
            if (StringUtils.isNotEmpty(realJsonData)) {
                JSONObject rootObj = JSON.parseObject(realJsonData);
                if (rootObj != null) {
                    List<GoodsListWrapper> wrapperList = new ArrayList<>();
                    // A failure reading the banner is caught here so the items below are still
                    // parsed; a banner without an md5 is dropped.
                    try {//处理bannerMobileImg
                        BaseImg bannerMobileImg = rootObj.getObject("bannerMobileImg", BaseImg.class);
                        if (bannerMobileImg != null && StringUtils.isNotEmpty(bannerMobileImg.md5)) {
                            bannerMobileImg.useScale = true;
                            GoodsListWrapper wrapper = new GoodsListWrapper(bannerMobileImg);
                            wrapper.getGridOption().itemType(R.layout.biz_show_item_img).maxColumn(1);
                            wrapperList.add(wrapper);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONArray itemArr = rootObj.getJSONArray("items");
                    if (itemArr != null && itemArr.size() > 0) {
                        int size = itemArr.size();
                        for (int i = 0; i < size; i++) {
                            Box box = itemArr.getObject(i, Box.class);
                            if (box != null) {
                                box.setIsShowViewType(3);
                                box.initFields();
                                // Left or right comes from the index in the JSON array, so a null
                                // entry that is skipped still uses up its slot.
                                box.isLeft = i % 2 == 0;
                                GoodsListWrapper wrapper = new GoodsListWrapper(box);
                                wrapper.getGridOption().itemType(R.layout.biz_show_item_shelfgoods).maxColumn(2);
                                wrapperList.add(wrapper);
                            }
                        }
                        // 数量为奇数时，在右侧补一个空白占位item
                        if (size > 0 && size % 2 != 0) {
                            Box box = new Box();
                            box.setIsShowViewType(3);
                            box.isBlank = true;
                            box.isLeft = false;
                            GoodsListWrapper wrapper = new GoodsListWrapper(box);
                            wrapper.getGridOption().itemType(R.layout.biz_show_item_shelfgoods).maxColumn(2);
                            wrapperList.add(wrapper);
                        }
                        list = wrapperList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<GoodsListWrapper> getList() {
        return list;
    }
}
