/*
 * Converts a cart response into one flat list of CartWrapper rows for a list adapter, each tagged
 * with a layout id and a column count. reformData reads the "data" object in a fixed order: the
 * cosmo header and cosmo groups, then the sellable goods, then one expired section. It then adds a
 * cart info row at the top, restores the check states captured by the constructor, and appends
 * recommendation boxes in two columns. parseGoods splits each array into suite, cosmo and plain
 * rows. Rows that are not expired also get a buy-confirm Item from parseBuyConfirmItem and
 * parseCartConfirmOptions. Static helpers parse the cosmo header, the cart, the sku map and the
 * sku images from separate response strings.
 */
package com.obvono.biz.order.cartlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformer;
import com.obvono.biz.order.cartlist.entity.Cart;
import com.obvono.biz.order.cartlist.entity.CartCosmo;
import com.obvono.biz.order.cartlist.entity.CartCosmoBottom;
import com.obvono.biz.order.cartlist.entity.CartCosmoHeader;
import com.obvono.biz.order.cartlist.entity.CartItem;
import com.obvono.biz.order.cartlist.entity.CartSuite;
import com.obvono.biz.order.cartlist.entity.CartWrapper;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValue;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartlistReformer implements ZZNetDataReformer<CartWrapper> {
    /**
     * Set by every reformData call that finds a "data" object, so callers can read the cart totals
     * after reforming.
     */
    public Cart cart = null;
    /**
     * Assigned only when cosmoSelling is non-empty, so a response without cosmo goods leaves the
     * header from an earlier call in place.
     */
    public CartCosmoHeader cosmoInfo = null;
    /**
     * Filled only in the constructor and read in reformData, keyed by each wrapper's
     * getUserCheckedId.
     */
    private Map<String, Boolean> userCheckMapInEdit = new HashMap<>();
    /**
     * Ids of the cosmo groups shown expanded. parseGoods calls contains on this set for every
     * cosmo group, so it must be non-null whenever a cosmo array is present.
     */
    private Set<String> cosmoUpSet;

    /**
     * Captures the checked state of the previous list so that a reload keeps the user's
     * selections. Wrappers with an empty id are skipped, and when two wrappers share an id the
     * later one wins.
     */
    public CartlistReformer(Set<String> cosmoUpSet, List<CartWrapper> retainCartWrapperList) {
        this.cosmoUpSet = cosmoUpSet;
        if (retainCartWrapperList != null) {
            for (CartWrapper wrapper : retainCartWrapperList) {
                String key = wrapper.getUserCheckedId();
                if (StringUtils.isNotEmpty(key)) {
                    userCheckMapInEdit.put(key, wrapper.isUserChecked());
                }
            }
            // The debug log lists only keys stored as true, so unchecked entries never appear in
            // it.
            if (LogUtils.DEBUG) {
                Iterator<String> i = userCheckMapInEdit.keySet().iterator();
                String key;
                while (i.hasNext()) {
                    key = i.next();
                    if (userCheckMapInEdit.get(key)) {
                        LogUtils.d("key:" + key + "=true");
                    }
                }
            }
        }
    }

    /**
     * Returns null when data is empty, is not a JSON object, or lacks a "data" object. If an
     * exception is thrown after the list is created, it is caught and the rows built so far are
     * still returned.
     */
    @Override
    public List<CartWrapper> reformData(String data) {
        List<CartWrapper> cartwrapperList = null;
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JSONObject obj = JSON.parseObject(data);

            if (obj != null) {
                JSONObject objData = obj.getJSONObject("data");
                if (objData != null) {
                    cartwrapperList = new ArrayList<>();

                    // The same "data" object is read twice: once as a typed Cart for totals, and
                    // through objData for the raw arrays below.
                    cart = obj.getObject("data", Cart.class);

                    // 1. 解析cosmo集合和底部信息
                    JSONArray skusCosmo = objData.getJSONArray("cosmoSelling");
                    // The header row is added even when cosmoSellingInfo is missing, in which case
                    // it wraps a null header.
                    if (skusCosmo != null && skusCosmo.size() > 0) {
                        // 设置cosmo的抬头
                        cosmoInfo = objData.getObject("cosmoSellingInfo", CartCosmoHeader.class);
                        if (cosmoInfo != null) {
                            cosmoInfo.initFields();
                        }
                        CartWrapper cosmoInfoWrapper = new CartWrapper(cosmoInfo);
                        cosmoInfoWrapper.option.itemType(R.layout.biz_order_item_cartlist_cosmo_header).maxColumn(1);
                        cartwrapperList.add(cosmoInfoWrapper);

                        // The flags mean the goods are not expired and are cosmo groups, so each
                        // group becomes a container, its children and a bottom row.
                        parseGoods(cartwrapperList, skusCosmo, false, true);
                    }

                    // 2.解析正常的可购买列表
                    JSONArray skusSelling = objData.getJSONArray("selling");
                    if (skusSelling != null && skusSelling.size() > 0) {
                        parseGoods(cartwrapperList, skusSelling, false, false);
                    }

                    // 3.解析失效的集合
                    JSONArray skusCosmoUnShelve = objData.getJSONArray("cosmoSkuExpire");
                    // One shared title row covers all three expired arrays and is added only if at
                    // least one is non-empty. Inside it, the order is: unshelved cosmo groups
                    // under a synthetic header, then skuexpire, then timeout.
                    JSONArray skusSkuExpire = objData.getJSONArray("skuexpire");
                    JSONArray skusTimeOut = objData.getJSONArray("timeout");
                    if ((skusSkuExpire != null && skusSkuExpire.size() > 0)
                            || (skusTimeOut != null && skusTimeOut.size() > 0)
                            || (skusCosmoUnShelve != null && skusCosmoUnShelve.size() > 0)) {
                        String title = ProxyFactory.getProxy().getContext().getString(R.string.biz_order_cartlist_expire_title);

                        CartWrapper titleWrapper = new CartWrapper(title);
                        titleWrapper.option.itemType(R.layout.biz_order_item_cartlist_title).maxColumn(1);
                        cartwrapperList.add(titleWrapper);

                        if (skusCosmoUnShelve != null && skusCosmoUnShelve.size() > 0) {
                            // This header has no server data; only the unshelve flag tells the
                            // layout to draw it as expired.
                            CartCosmoHeader cosmoUnShelveHeader = new CartCosmoHeader();
                            cosmoUnShelveHeader.unshelve = true;
                            CartWrapper cosmoUnShelveHeaderWrapper = new CartWrapper(cosmoUnShelveHeader);
                            cosmoUnShelveHeaderWrapper.option.itemType(R.layout.biz_order_item_cartlist_cosmo_header).maxColumn(1);
                            cartwrapperList.add(cosmoUnShelveHeaderWrapper);
                            parseGoods(cartwrapperList, skusCosmoUnShelve, true, true);
                        }

                        // 解析skuExpire集合
                        if (skusSkuExpire != null && skusSkuExpire.size() > 0) {
                            parseGoods(cartwrapperList, skusSkuExpire, true, false);
                        }

                        // 解析超时的商品
                        if (skusTimeOut != null && skusTimeOut.size() > 0) {
                            parseGoods(cartwrapperList, skusTimeOut, true, false);
                        }
                    }
                    // The first/last flags are set before the cart row and the recommendations are
                    // added. They therefore mark the bounds of the goods section, not of the whole
                    // list: once the cart row is inserted at 0, the flagged first row sits at
                    // index 1.
                    if (cartwrapperList.size() > 0) {
                        cartwrapperList.get(0).setIsFirst();
                        cartwrapperList.get(cartwrapperList.size() - 1).setIsLast();
                    }

                    // The cart row is shown only if there is a promotion text that is allowed to
                    // show, or valid fee info.
                    if (cart != null && ((cart.showPromotionDesc && cart.promotionDescWap != null) || (cart.feeInfo != null && cart.feeInfo.isValid()))) {
                        // 符合条件时，在列表顶部显示购物车信息
                        cartwrapperList.add(0, createWrapperWithCart(cart));
                    }

                    // Runs only when earlier states exist. Every wrapper built so far with a
                    // non-empty id takes its stored state. An id that is not in the map gets
                    // false, so goods new since the last load start unchecked.
                    if (userCheckMapInEdit.size()>0) {
                        String key;
                        for (CartWrapper wrapper : cartwrapperList) {
                            key = wrapper.getUserCheckedId();
                            if (StringUtils.isNotEmpty(key)) {
                                Boolean b = userCheckMapInEdit.get(key);
                                wrapper.setUserChecked(b != null ? b : false);
                            }
                        }
                    }

                    // 增加猜你喜欢
                    JSONArray recommendBoxes = objData.getJSONArray("recommendBoxes");
                    // Recommendations are appended after the check restore, so that step never
                    // touches them.
                    if (recommendBoxes != null && recommendBoxes.size() > 0) {
                        CartWrapper recHeaderWrapper = new CartWrapper();
                        recHeaderWrapper.option.itemType(R.layout.biz_order_item_cartlist_recheader).maxColumn(1);
                        cartwrapperList.add(recHeaderWrapper);
                        int recomSize = recommendBoxes.size();
                        for (int i = 0; i < recomSize; i++) {
                            Box box = recommendBoxes.getObject(i, Box.class);
                            if (box != null) {
                                box.setBoxIndex(i);
                                box.setIsShowViewType(1);
                                box.initFields();
                                // Left or right is taken from the array position, skipped null
                                // boxes included. With five boxes, positions 0, 2 and 4 are left
                                // cells.
                                box.isLeft = (i % 2 == 0);
                                CartWrapper recomWrapper = new CartWrapper(box);
                                recomWrapper.option.itemType(GlobalConstants.itemBridge.getShelfGoodsItemId()).maxColumn(2);
                                cartwrapperList.add(recomWrapper);
                            }
                        }
                        // Uses the array size, not the number of rows actually added. With five
                        // boxes, position 4 is a left cell and this blank box fills its right half
                        // so the two-column grid closes.
                        if (recomSize > 0 && recomSize % 2 != 0) {
                            Box box = new Box();
                            box.setIsShowViewType(1);
                            box.isBlank = true;
                            box.isLeft = false;
                            CartWrapper blankWrapper = new CartWrapper(box);
                            blankWrapper.option.itemType(GlobalConstants.itemBridge.getShelfGoodsItemId()).maxColumn(2);
                            cartwrapperList.add(blankWrapper);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartwrapperList;
    }

    /**
     * Builds the single-column cart info row; it is public static so other callers can build the
     * same row.
     */
    public static CartWrapper createWrapperWithCart(Cart cart) {
        CartWrapper wrapper=new CartWrapper(cart);
        wrapper.option.itemType(R.layout.biz_order_item_cartlist_coupon).maxColumn(1);
        return wrapper;
    }

    /**
     * Reads cosmoSellingInfo from the top level of the given string, not from under "data".
     * Returns null when the string is empty, the key is missing, or parsing throws.
     */
    public static CartCosmoHeader parseCartCosmoInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(data);
            if (obj != null) {
                CartCosmoHeader cartCosmoInfo = obj.getObject("cosmoSellingInfo", CartCosmoHeader.class);
                if (cartCosmoInfo != null) {
                    cartCosmoInfo.initFields();
                }
                return cartCosmoInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the whole string to Cart and returns null on empty input or a parse error.
     */
    public static Cart parseCartInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return JSON.parseObject(data, Cart.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取购物车的商品列表
     *
     * @param skus
     * @param shouldRemoveCartInfo 是否为失效商品
     * @param isCosmo
     * @return
     */
    private List<CartWrapper> parseGoods(List<CartWrapper> cartwrapperList, JSONArray skus, boolean shouldRemoveCartInfo,
                                         boolean isCosmo) {
        // Appends rows to the given list and returns that same list. Each element is read twice:
        // as a JSONObject for the flags and raw arrays, and as a string for the typed parse. A
        // missing isSuite key reads as false.
        int len = skus.size();
        for (int i = 0; i < len; i++) {
            JSONObject jobj = skus.getJSONObject(i);
            String json = skus.getString(i);
            if (jobj != null && json != null) {
                boolean isSuite = jobj.getBooleanValue("isSuite");
                if (isSuite) {
                    // 解析得到的是套装的数据结构
                    CartSuite suite = JSON.parseObject(json, CartSuite.class);
                    // A suite without children is dropped entirely, header row included.
                    if (suite != null && suite.children != null) {
                        suite.unshelve = shouldRemoveCartInfo;
                        CartWrapper suiteWrapper = new CartWrapper(suite);
                        suiteWrapper.option.itemType(R.layout.biz_order_item_cartlist_header).maxColumn(1);
                        cartwrapperList.add(suiteWrapper);

                        // The raw children array is read by the same index as suite.children, so
                        // the two must have the same order and length for each buy-confirm Item to
                        // match its row.
                        JSONArray suiteChildren = skus.getJSONObject(i).getJSONArray("children");
                        int index = 0;
                        Item buyConfirmItem = null;
                        CartWrapper goodsWrapper = null;
                        for (CartItem item : suite.children) {
                            item.index = index;
                            item.suiteGoodsId = suite.id;
                            item.unshelve = shouldRemoveCartInfo;
                            item.isSuite = true;

                            // Expired goods cannot be bought, so they get no buy-confirm Item.
                            if (!shouldRemoveCartInfo) {
                                buyConfirmItem = parseBuyConfirmItem(suiteChildren.getJSONObject(index), index);
                                item.buyConfirmItem = buyConfirmItem;
                            }

                            goodsWrapper = createItemCartlistWrapper(item);
                            cartwrapperList.add(goodsWrapper);
                            index++;
                        }
                    }
                } else {
                    // 如果是cosmo则单独处理，否则是普通的商品列表
                    // 如果是cosmo的商品 则解析得到cosmo的数据结构 否则解析得到商品的数据结构
                    if (isCosmo) {
                        // cosmo的数据结构
                        // 1.cosmo容器
                        // 2.cartItem,正常的item，带有cosmo标识
                        // 3.cosmo的底部，装载子商品列表
                        CartCosmo cosmo = JSON.parseObject(json, CartCosmo.class);
                        // A cosmo group becomes a container row, then its children only while
                        // expanded, then a bottom row. The bottom row always holds every child so
                        // the group can be expanded later without parsing again.
                        if (cosmo != null && cosmo.children != null) {
                            cosmo.unshelve = shouldRemoveCartInfo;
                            CartWrapper cosmoWrapper = new CartWrapper(cosmo);
                            cosmoWrapper.option.itemType(R.layout.biz_order_item_cartlist_cosmo_container).maxColumn(1);
                            cartwrapperList.add(cosmoWrapper);

                            CartCosmoBottom cosmoBottom = new CartCosmoBottom();
                            cosmoBottom.id = cosmo.id;
                            cosmoBottom.unshelve = shouldRemoveCartInfo;
                            // Expansion is looked up by the cosmo id, so a group the user expanded
                            // stays expanded after a reload.
                            cosmoBottom.isUp = cosmoUpSet.contains(cosmo.id);
                            int index = 0;
                            CartWrapper goodsWrapper = null;

                            for (CartItem item : cosmo.children) {
                                item.index = index;
                                item.suiteGoodsId = cosmo.id;
                                item.unshelve = shouldRemoveCartInfo;
                                item.expectPostTime = cosmo.expectPostTime;
                                item.isCosmo = true;
                                // Only the first child is flagged, so its row can draw the start
                                // of the group.
                                if (index == 0) {
                                    item.isFirst = true;
                                }

                                goodsWrapper = createItemCartlistWrapper(item);
                                cosmoBottom.cartCosmoChildren.add(goodsWrapper);
                                // 展开状态下子商品直接加入列表
                                if (cosmoBottom.isUp) {
                                    cartwrapperList.add(goodsWrapper);
                                }
                                index++;
                            }
                            CartWrapper cosmoFooterWrapper = new CartWrapper(cosmoBottom);
                            cosmoFooterWrapper.option.itemType(R.layout.biz_order_item_cartlist_cosmo_bottom).maxColumn(1);
                            cartwrapperList.add(cosmoFooterWrapper);
                        }
                    } else {
                        // 普通的解析
                        CartItem item = JSON.parseObject(json, CartItem.class);
                        item.unshelve = shouldRemoveCartInfo;
                        if (!shouldRemoveCartInfo) {
                            // A plain item is not part of a suite, so its suite index is 0.
                            item.buyConfirmItem = parseBuyConfirmItem(skus.getJSONObject(i), 0);
                        }
                        cartwrapperList.add(createItemCartlistWrapper(item));
                    }
                }
            }
        }
        return cartwrapperList;
    }

    private CartWrapper createItemCartlistWrapper(CartItem item) {
        // initFields runs before wrapping, and every goods row, whether plain, suite or cosmo,
        // uses the same single-column layout.
        item.initFields();
        CartWrapper itemWrapper = new CartWrapper(item);
        itemWrapper.option.itemType(R.layout.biz_order_item_cartlist_goods).maxColumn(1);
        return itemWrapper;
    }

    /**
     * 提取所有款号，尺寸etc
     *
     * @param data
     * @param item 可以为null，如果不为null，则赋值其sku
     * @return
     */
    public static HashMap<String, Sku> parseSku(String data, Item item) {
        // Reads "skuMap" and converts it with BuyConfirmReformer.parseSkuMap. When an item with a
        // positive skuId is passed and a matching sku is found, that sku becomes
        // item.confirmedSku. Returns null when skuMap is missing or parsing throws.
        try {
            JSONObject obj = JSON.parseObject(data);
            if (obj != null) {
                JSONObject skuSwitch = obj.getJSONObject("skuMap");
                if (skuSwitch != null) {
                    HashMap<String, Sku> skuMap = BuyConfirmReformer.parseSkuMap(skuSwitch);
                    if (skuMap != null && item != null && item.skuId > 0) {
                        Sku skuToLock = Sku.getSkuFromMapById(skuMap, item.skuId);
                        if (skuToLock != null) {
                            item.confirmedSku = skuToLock;
                        }
                    }
                    return skuMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseSku, nothing here catches exceptions, so a parse error goes to the caller.
     * defaultShowImg is set on the item before the image list is checked, so it is filled in even
     * when the method returns null for a blank headerSkuShowImgs.
     */
    public static ArrayList<SkuImg> parseSkuImgList(String data, Item item) {
        JSONObject obj = JSON.parseObject(data);
        if (obj != null) {
            if (item != null) {
                item.defaultShowImg = obj.getString("defaultShowImg");
            }
            String imgsStr = obj.getString("headerSkuShowImgs");
            if (StringUtils.isNotBlank(imgsStr)) {
                return (ArrayList<SkuImg>) JSON.parseArray(imgsStr, SkuImg.class);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the cart row's fields into a buy-confirm Item, and the key names differ from the
     * field names: "item" goes to itemId, "sku" to skuId and "skuImg" to headImg. Missing numeric
     * keys become 0.
     */
    private Item parseBuyConfirmItem(JSONObject jobj, int suiteindex) {
        Item item = new Item();
        item.id = jobj.getLongValue("id");
        item.itemId = jobj.getLongValue("item");
        item.title = jobj.getString("title");
        item.headImg = jobj.getString("skuImg");
        item.skuId = jobj.getIntValue("sku");
        item.price = jobj.getDoubleValue("skuPrice");
        item.amount = jobj.getIntValue("amount");
        item.suiteId = jobj.getIntValue("suiteId");
        item.suiteGoodsId = jobj.getIntValue("suiteGoodsId");
        item.suiteindex = suiteindex;
        item.confirmOptionList = parseCartConfirmOptions(jobj);
        return item;
    }

    /**
     * optionArr is an array of arrays, and the first element of each inner array is a JSON string
     * for one ConfirmOption. Each option's values come from name2values under its opNameId as a
     * string; for example, opNameId 12 reads name2values["12"]. If either key is missing, the list
     * is empty. If an exception is thrown, the options collected so far are returned.
     */
    private static ArrayList<ConfirmOption> parseCartConfirmOptions(JSONObject jobj) {
        ArrayList<ConfirmOption> confirmOptionList = new ArrayList<ConfirmOption>();
        try {
            JSONArray optionArr = jobj.getJSONArray("optionArr");
            if (optionArr != null) {
                JSONObject obj = jobj.getJSONObject("name2values");
                if (obj != null) {
                    // All options are parsed before any values are attached, so an error in this
                    // loop leaves options with no values in the returned list.
                    for (int i = 0; i < optionArr.size(); i++) {
                        confirmOptionList.add(JSON.parseObject(optionArr.getJSONArray(i).getString(0), ConfirmOption.class));
                    }
                    for (ConfirmOption option : confirmOptionList) {
                        option.optionValues = (ArrayList<ConfirmOptionValue>) JSON.parseArray(
                                obj.getString(String.valueOf(option.opNameId)),
                                ConfirmOptionValue.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirmOptionList;
    }
}
