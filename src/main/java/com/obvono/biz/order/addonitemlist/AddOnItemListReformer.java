/*
 * Parses the list response JSON into grid wrappers and, as a side effect, fills the public info
 * field that the caller reads after reformData. Parsing happens only when "results" is a non-empty
 * array; otherwise, or on any exception, null is returned. Each entry with a "box" becomes a
 * shelf-goods wrapper with its buy-confirm item and sku map, and entries without one are skipped.
 * Cells alternate left and right, and an odd count is padded with a blank right cell so the
 * two-column grid ends full.
 */
package com.obvono.biz.order.addonitemlist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformer;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 凑单列表
 */

public class AddOnItemListReformer implements ZZNetDataReformer<AddOnItemListWrapper> {

    /**
     * Set only when "results" is non-empty; stays null for empty, unparsable or failed input.
     */
    public AddOnItemListInfo info;

    @Override
    public List<AddOnItemListWrapper> reformData(String data) {
        try {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    if (jsonArray != null && jsonArray.size() > 0) {

                        //parse info
                        info = new AddOnItemListInfo();
                        // fastjson getDoubleValue yields 0 when "totalPrice" is missing.
                        info.totalPrice = jsonObject.getDoubleValue("totalPrice");
                        JSONObject feeObject = jsonObject.getJSONObject("feeInfo");
                        if (feeObject != null) {
                            // Without "feeInfo" the fee text stays null.
                            info.doc = feeObject.getString("doc");
                        }

                        //parse items
                        List<AddOnItemListWrapper> items = new ArrayList<>();
                        int len = jsonArray.size();
                        JSONObject itemObject;
                        Box box;
                        // Counts only entries that have a box, so skipped entries do not break
                        // alternation. For results [box, none, box], the first box is left and the
                        // second is right.
                        int validIndex = 0;
                        for (int i = 0; i < len; i++) {
                            itemObject = jsonArray.getJSONObject(i);
                            box = itemObject.getObject("box", Box.class);

                            //box not null
                            if (box != null) {
                                //set needAddCart
                                box.needAddCart = true;
                                box.initFields();
                                //set isLeft
                                if (validIndex % 2 == 0) {
                                    box.isLeft = true;
                                } else {
                                    box.isLeft = false;
                                }
                                //set wrapper;
                                AddOnItemListWrapper wrapper = new AddOnItemListWrapper(box);
                                // The item id set here is the shelf-goods id the activity checks
                                // for cart clicks; maxColumn(2) makes a two-column grid.
                                wrapper.option.itemType(GlobalConstants.itemBridge.getShelfGoodsItemId()).maxColumn(2);
                                //set buy confirm item
                                wrapper.buyConfirmItem = parseBuyConfirmItem(box, itemObject);
                                //set sku map
                                wrapper.skuMap = parseSkuMap(wrapper.buyConfirmItem, itemObject);

                                items.add(wrapper);
                                validIndex++;
                            }
                        }

                        int size = items.size();
                        //填充一个空白占位
                        if (size > 0 && size % 2 != 0) {
                            box = new Box();
                            box.isBlank = true;
                            box.isLeft = false;
                            AddOnItemListWrapper wrapper = new AddOnItemListWrapper(box);
                            wrapper.option.itemType(GlobalConstants.itemBridge.getShelfGoodsItemId()).maxColumn(2);
                            items.add(wrapper);
                        }

                        return items;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the buy-confirm Item from box fields plus the entry's options and "item" object.
     * refId and subRefId must be numeric strings or parsing throws.
     */
    private Item parseBuyConfirmItem(Box box, JSONObject jsonObject) {
        Item item = new Item();
        item.itemId = Long.parseLong(box.refId);
        item.title = box.name;
        item.headImg = box.defaultShowImg;
        item.skuId = Integer.parseInt(box.subRefId);
        item.price = box.price;
        //parse confirm options
        item.confirmOptionList = ConfirmOption.parseConfirmOptions(jsonObject);
        JSONObject itemObject = jsonObject.getJSONObject("item");
        if (itemObject != null) {
            item.defaultShowImg = itemObject.getString("defaultShowImg");
            //有些商品没有颜色图
            String imgsStr = itemObject.getString("headerSkuShowImgs");
            if (StringUtils.isNotBlank(imgsStr)) {
                item.headerSkuShowImgs = JSON.parseArray(imgsStr, SkuImg.class);
            }
        }

        return item;
    }

    /**
     * Parses the entry's "skuMap" and marks the sku whose id equals item.skuId as confirmed.
     * Returns null when the key is absent or parsing throws; a null map makes the activity skip
     * add-to-cart for this goods item.
     */
    private HashMap<String, Sku> parseSkuMap(Item item, JSONObject jsonObject) {
        try {
            JSONObject skuMapObject = jsonObject.getJSONObject("skuMap");
            if (skuMapObject != null) {
                HashMap<String, Sku> skuMap = BuyConfirmReformer.parseSkuMap(skuMapObject);
                // A skuId of 0 or below skips the confirmed-sku lookup, but the map is still
                // returned.
                if (skuMap != null && item != null && item.skuId > 0) {
                    Sku confirmedSku = Sku.getSkuFromMapById(skuMap, item.skuId);
                    if (confirmedSku != null) {
                        item.confirmedSku = confirmedSku;
                    }
                }
                return skuMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
