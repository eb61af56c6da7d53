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
 * data.item              Item fields with optionNames[ConfirmOption] and name2values{opNameId:[ConfirmOptionValue]}
 * data.headerSkuShowImgs [SkuImg] and data.defaultShowImg of the item
 * data.skuMap            {"&lt;option string, e.g. ;1:11;2:21;&gt;": Sku} of the item
 * data.suite             a Suite whose goods (items, or suiteGoodses) are item objects as above;
 *                        data.suites may hold several
 * data.suiteSkuMap       {"&lt;suite goods id&gt;": {"&lt;option string&gt;": Sku}}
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

    /**
     * The suite objects of the answer: data.suite and the entries of data.suites.
     */
    private static List<JSONObject> getSuiteObjects(JSONObject data) {
        List<JSONObject> suiteObjects = new ArrayList<>();
        JSONObject single = data.getJSONObject("suite");
        if (single != null) {
            suiteObjects.add(single);
        }
        JSONArray suites = data.getJSONArray("suites");
        if (suites != null) {
            for (int i = 0; i < suites.size(); i++) {
                suiteObjects.add(suites.getJSONObject(i));
            }
        }
        return suiteObjects;
    }

    private static JSONArray getSuiteGoodsArray(JSONObject suiteObject) {
        JSONArray goodses = suiteObject.getJSONArray("suiteGoodses");
        return goodses != null ? goodses : suiteObject.getJSONArray("items");
    }

    private static List<BuyConfirmWrapper> parseSuites(JSONObject data, String suiteId) {
        List<BuyConfirmWrapper> wrappers = new ArrayList<>();
        for (JSONObject suiteObject : getSuiteObjects(data)) {
            Suite suite = suiteObject.toJavaObject(Suite.class);
            if (StringUtils.isNotBlank(suiteId) && !suiteId.equals(String.valueOf(suite.id))) {
                continue;
            }
            JSONArray goodses = getSuiteGoodsArray(suiteObject);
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
                if (item.headerSkuShowImgs == null && data.containsKey("headerSkuShowImgs")) {
                    item.headerSkuShowImgs = JSON.parseArray(data.getString("headerSkuShowImgs"), SkuImg.class);
                }
                if (item.defaultShowImg == null) {
                    item.defaultShowImg = data.getString("defaultShowImg");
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

    /**
     * The skus of all suite goods in one map keyed by option string.
     */
    @Override
    public HashMap<String, Sku> reformSuiteSkuMap(String response) {
        HashMap<String, Sku> suiteSkuMap = new HashMap<>();
        JSONObject data = getData(response);
        if (data == null) {
            return suiteSkuMap;
        }
        try {
            JSONObject goodsSkuMaps = data.getJSONObject("suiteSkuMap");
            if (goodsSkuMaps != null) {
                for (String goodsId : goodsSkuMaps.keySet()) {
                    suiteSkuMap.putAll(parseSkuMap(goodsSkuMaps.getJSONObject(goodsId)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suiteSkuMap;
    }

    /**
     * Per suite id, one entry per suite goods with that goods' skus; its default sku is the one the
     * goods names in itemDefaultSkuId. skuMap is the map from reformSuiteSkuMap.
     */
    @Override
    public HashMap<String, List<SuiteSkuIndex>> reformSuiteSkuMapIndex(String response, Map<String, Sku> skuMap) {
        HashMap<String, List<SuiteSkuIndex>> result = new HashMap<>();
        JSONObject data = getData(response);
        if (data == null) {
            return result;
        }
        try {
            JSONObject goodsSkuMaps = data.getJSONObject("suiteSkuMap");
            if (goodsSkuMaps == null) {
                return result;
            }
            for (JSONObject suiteObject : getSuiteObjects(data)) {
                JSONArray goodses = getSuiteGoodsArray(suiteObject);
                List<SuiteSkuIndex> indexes = new ArrayList<>();
                if (goodses != null) {
                    for (int i = 0; i < goodses.size(); i++) {
                        Item goods = goodses.getJSONObject(i).toJavaObject(Item.class);
                        SuiteSkuIndex index = new SuiteSkuIndex();
                        index.goodsID = (int) goods.id;
                        index.itemID = (int) goods.itemId;
                        HashMap<String, Sku> goodsSkus = parseSkuMap(goodsSkuMaps.getJSONObject(String.valueOf(goods.id)));
                        index.skus = new ArrayList<>(goodsSkus.values());
                        index.defaultSku = Sku.getSkuFromMapById(goodsSkus, goods.buyTargetSkuId);
                        indexes.add(index);
                    }
                }
                result.put(suiteObject.getString("id"), indexes);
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
