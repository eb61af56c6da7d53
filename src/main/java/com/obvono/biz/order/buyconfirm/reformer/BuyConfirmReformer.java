package com.obvono.biz.order.buyconfirm.reformer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.Suite;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.buyconfirm.factory.BuyConfirmFactory;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the /box/buy answer (ref=5 for an item, ref=26 for a suite) into buy-confirm wrappers and
 * sku maps. The answer carries its payload under "data":
 * <pre>
 * data.item             Item fields, plus optionNames[ConfirmOption] and name2values{opNameId:[ConfirmOptionValue]},
 *                       defaultShowImg and headerSkuShowImgs[SkuImg]
 * data.skuMap           {"&lt;option string, e.g. ;1:2;3:4;&gt;": Sku} of the item
 * data.suites           [Suite], each suiteGoodses[] entry an item object as above
 * data.suiteSkuMap      {"&lt;option string&gt;": Sku} of all suite goods
 * data.suiteSkuMapIndex {"&lt;suiteId&gt;": [{itemID, goodsID, defaultSkuId, skuIds[]}]}, sku ids point into suiteSkuMap
 * </pre>
 * Maps are never null, so wrappers can always be parceled.
 */
public class BuyConfirmReformer implements BuyConfirmFactory.BuyConfirmReformerInterface {

    private List<SkuImg> headerSkuShowImgs;

    /**
     * Sku map keyed by the option string, as the buy-confirm handlers look skus up.
     */
    public static HashMap<String, Sku> parseSkuMap(JSONObject skuMapObject) {
        return Sku.parseSkuMap(skuMapObject);
    }

    /**
     * "data" of the answer, or null when the body is blank or not JSON.
     */
    private static JSONObject getData(String response) {
        if (StringUtils.isBlank(response)) {
            return null;
        }
        try {
            JSONObject root = JSON.parseObject(response);
            return root == null ? null : root.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HashMap<String, Sku> parseSkuMap(String response, String key) {
        HashMap<String, Sku> skuMap = null;
        JSONObject data = getData(response);
        if (data != null) {
            try {
                JSONObject skuMapObject = data.getJSONObject(key);
                if (skuMapObject != null) {
                    skuMap = parseSkuMap(skuMapObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return skuMap == null ? new HashMap<String, Sku>() : skuMap;
    }

    /**
     * An item object with its option names and values.
     */
    private static Item parseItem(JSONObject itemObject) {
        Item item = itemObject.toJavaObject(Item.class);
        item.confirmOptionList = ConfirmOption.parseConfirmOptions(itemObject);
        return item;
    }

    private static List<BuyConfirmWrapper> parseSuites(JSONObject data, String suiteId) {
        List<BuyConfirmWrapper> wrappers = new ArrayList<>();
        JSONArray suites = data.getJSONArray("suites");
        if (suites == null) {
            return wrappers;
        }
        for (int i = 0; i < suites.size(); i++) {
            JSONObject suiteObject = suites.getJSONObject(i);
            Suite suite = suiteObject.toJavaObject(Suite.class);
            if (StringUtils.isNotBlank(suiteId) && !suiteId.equals(String.valueOf(suite.id))) {
                continue;
            }
            JSONArray goodses = suiteObject.getJSONArray("suiteGoodses");
            List<Item> suiteGoodses = new ArrayList<>();
            if (goodses != null) {
                for (int j = 0; j < goodses.size(); j++) {
                    Item goods = parseItem(goodses.getJSONObject(j));
                    goods.suiteId = suite.id;
                    suiteGoodses.add(goods);
                }
            }
            suite.suiteGoodses = suiteGoodses;
            wrappers.add(new BuyConfirmWrapper(suite));
        }
        return wrappers;
    }

    /**
     * The item first, then the suites that hold it. selectSku, when given, is the item's confirmed
     * sku.
     */
    @Override
    public List<BuyConfirmWrapper> reformItemRawData(String response, String itemId, Sku selectSku) {
        List<BuyConfirmWrapper> wrappers = new ArrayList<>();
        headerSkuShowImgs = null;
        JSONObject data = getData(response);
        if (data == null) {
            return wrappers;
        }
        try {
            JSONObject itemObject = data.getJSONObject("item");
            if (itemObject != null) {
                Item item = parseItem(itemObject);
                if (StringUtils.isNotBlank(itemId)) {
                    item.itemId = Long.parseLong(itemId);
                }
                if (selectSku != null) {
                    item.confirmedSku = selectSku;
                    item.skuId = selectSku.skuId;
                }
                headerSkuShowImgs = item.headerSkuShowImgs;
                wrappers.add(new BuyConfirmWrapper(item));
            }
            wrappers.addAll(parseSuites(data, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrappers;
    }

    /**
     * Only the suite with suiteId, or every suite of the answer when suiteId is blank.
     */
    @Override
    public List<BuyConfirmWrapper> reformSuiteRawData(String response, String suiteId) {
        JSONObject data = getData(response);
        if (data == null) {
            return new ArrayList<>();
        }
        try {
            return parseSuites(data, suiteId);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public HashMap<String, Sku> reformSkuMap(String response) {
        return parseSkuMap(response, "skuMap");
    }

    @Override
    public HashMap<String, Sku> reformSuiteSkuMap(String response) {
        return parseSkuMap(response, "suiteSkuMap");
    }

    /**
     * Per suite id, the goods of that suite with their skus, taken from suiteSkuMap by sku id.
     */
    @Override
    public HashMap<String, List<SuiteSkuIndex>> reformSuiteSkuMapIndex(String response, Map<String, Sku> skuMap) {
        HashMap<String, List<SuiteSkuIndex>> result = new HashMap<>();
        JSONObject data = getData(response);
        if (data == null) {
            return result;
        }
        try {
            JSONObject indexObject = data.getJSONObject("suiteSkuMapIndex");
            if (indexObject == null) {
                return result;
            }
            for (String suiteId : indexObject.keySet()) {
                JSONArray goodsArray = indexObject.getJSONArray(suiteId);
                List<SuiteSkuIndex> indexes = new ArrayList<>();
                if (goodsArray != null) {
                    for (int i = 0; i < goodsArray.size(); i++) {
                        JSONObject goodsObject = goodsArray.getJSONObject(i);
                        SuiteSkuIndex index = new SuiteSkuIndex();
                        index.itemID = goodsObject.getIntValue("itemID");
                        index.goodsID = goodsObject.getIntValue("goodsID");
                        index.skus = new ArrayList<>();
                        if (skuMap != null) {
                            if (goodsObject.containsKey("defaultSkuId")) {
                                index.defaultSku = Sku.getSkuFromMapById(skuMap, goodsObject.getIntValue("defaultSkuId"));
                            }
                            JSONArray skuIds = goodsObject.getJSONArray("skuIds");
                            if (skuIds != null) {
                                for (int j = 0; j < skuIds.size(); j++) {
                                    Sku sku = Sku.getSkuFromMapById(skuMap, skuIds.getIntValue(j));
                                    if (sku != null) {
                                        index.skus.add(sku);
                                    }
                                }
                            }
                        }
                        indexes.add(index);
                    }
                }
                result.put(suiteId, indexes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The item's header images from the last reformItemRawData, or null.
     */
    @Override
    public List<SkuImg> getHeaderSkuShowImgs() {
        return headerSkuShowImgs;
    }
}
