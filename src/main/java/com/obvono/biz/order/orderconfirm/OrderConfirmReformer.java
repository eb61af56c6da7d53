/*
 * Turns the order-confirmation JSON response into a flat, ordered list of OrderConfirmWrapper
 * rows, each tagged with a layout id for a single-column list. reformData first parses the summary
 * into info and builds the gift item and SKU maps, because later steps read them. It then appends
 * sections in a fixed order: gifts, address, promotions, gift cards, price details, bill, remark,
 * goods and an optional express row. The instance keeps the parsed maps, info and gift counters
 * between calls. synchronousData uses the maps from the latest parse to carry user choices from an
 * old row list into a freshly parsed one.
 */
package com.obvono.biz.order.orderconfirm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.reformer.BuyConfirmReformer;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmAddress;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmBill;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmCosmo;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmCosmoBottom;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmDiscount;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGift;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCard;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGiftCardExpress;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmGoodsHeader;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmInfo;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmItem;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmPriceDesc;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmPromotion;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmRemark;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmStatus;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmSuite;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmTitle;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmWrapper;
import com.obvono.biz.order.ordercoupon.OrderCoupon;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static helpers touch no instance state; the instance methods include the ones that write the
 * gift maps and counters or read the cosmo set.
 */
public class OrderConfirmReformer implements ZZNetDataReformer<OrderConfirmWrapper> {

    /**
     * Ids of cosmo entries whose child rows are shown expanded; supplied by the caller and only
     * read, through contains, in parseCosmo.
     */
    private Set<String> cosmoUpSet;
    /**
     * Gift counters, created once in the constructor and reset by every parse that reaches
     * parseGift, so one instance can be reused across refreshes.
     */
    public OrderConfirmStatus orderConfirmStatus;

    /**
     * SKU lookup keyed by option string, used both to preselect single-SKU gifts and by
     * synchronousData. It is replaced only when the response carries an orderGiftSkuMap object;
     * otherwise it keeps its previous value.
     */
    public HashMap<String, Sku> giftGoodsSkuMap;
    /**
     * Gift items keyed by the gift id string; rebuilt on every parse and empty when the response
     * has no gifts.
     */
    public Map<String, Item> giftGoodsItemMap;
    /**
     * Summary of the most recent parse; the gift card, discount and coupon rows also wrap it
     * directly.
     */
    public OrderConfirmInfo info;

    public OrderConfirmReformer(Set<String> cosmoUpcosmoMap) {
        orderConfirmStatus = new OrderConfirmStatus();
        cosmoUpSet = cosmoUpcosmoMap;
    }

    @Override
    public List<OrderConfirmWrapper> reformData(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                List<OrderConfirmWrapper> list = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    final JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {

                        // Info and the gift item map must exist before parseGift and the promotion
                        // and gift card steps, which read them; the two map builders do not read
                        // each other, so their relative order does not matter.
                        info = parseOrderConfirmInfo(dataObject);
                        parseGiftGoodsItemMap(dataObject);
                        parseGiftGoodsSkuMap(dataObject);

                        parseGift(list, dataObject, giftGoodsItemMap, giftGoodsSkuMap);
                        // The address section appears only when the response sets needAddress;
                        // when it is false, addGiftCardExpress adds the express row at the end
                        // instead.
                        if (info.needAddress) {
                            parseAddress(list, dataObject);
                        }


                        parsePromotion(list, dataObject, info);
                        parseGiftCard(list, info);
                        parsePriceDesc(list, dataObject);
                        // Bill and remark rows are added whatever the response holds. Remark has
                        // no splitter after it, so the goods title follows it directly.
                        parseBill(list);
                        parseRemark(list);

                        parseGoodsList(list, dataObject);


                        // Because the bill and remark steps always add rows, this closing splitter
                        // is added for every response that has a data object.
                        if (list.size() > 0) {
                            list.add(createSpliteWrapper());
                        }

                        addGiftCardExpress(list, info);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the express row after the closing splitter, so for orders that need no address it is
     * the very last row.
     */
    private static void addGiftCardExpress(List<OrderConfirmWrapper> list, OrderConfirmInfo orderConfirmInfo) {
        if (!orderConfirmInfo.needAddress) {
            OrderConfirmWrapper wrapper = new OrderConfirmWrapper(new OrderConfirmGiftCardExpress());
            wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_giftcard_express).maxColumn(1);
            list.add(wrapper);
        }
    }

    /**
     * Builds the price-detail section from the orderDetailInfos array: a title, one row per entry,
     * then a splitter. The first entry is flagged isFirst and the last isLast; with a single entry
     * both flags land on it, and with three entries only index 0 and index 2 get flags. Nothing is
     * added when the array is missing or empty.
     */
    private static void parsePriceDesc(List<OrderConfirmWrapper> list, JSONObject jsonObject) {
        String orderDetailInfos = jsonObject.getString("orderDetailInfos");
        if (StringUtils.isNotEmpty(orderDetailInfos)) {
            List<OrderConfirmPriceDesc> orderDetailPriceDescList = JSON.parseArray(orderDetailInfos, OrderConfirmPriceDesc.class);
            if (orderDetailPriceDescList != null && orderDetailPriceDescList.size() > 0) {
                list.add(createTitleWrapper(ProxyFactory.getProxy().getContext().getString(R.string.biz_order_orderconfirm_title_price)));
                int n = orderDetailPriceDescList.size();
                int index = 0;
                for (OrderConfirmPriceDesc s : orderDetailPriceDescList) {
                    if (index == 0) {
                        s.isFirst = true;
                    }
                    if (index == n - 1) {
                        s.isLast = true;
                    }
                    OrderConfirmWrapper wrapper = new OrderConfirmWrapper(s);
                    wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_last).maxColumn(1);
                    list.add(wrapper);
                    index++;
                }

                list.add(createSpliteWrapper());
            }
        }
    }

    /**
     * Builds the promotion section from three optional sources in this order: the
     * cartPromotionWapList rows, the company discount row and the coupon row, all under one title.
     * The title's subtitle shows totalPromotionDiscount formatted by NumberUtils. The whole
     * section, including its closing splitter, is skipped when all three are absent.
     */
    private static void parsePromotion(List<OrderConfirmWrapper> list, JSONObject jsonObject, OrderConfirmInfo orderConfirmInfo) {
        List<OrderConfirmWrapper> promotionList = parsePromotionDesc(jsonObject);
        OrderConfirmWrapper companyDiscount = parseDiscount(orderConfirmInfo);
        OrderConfirmWrapper coupon = parseTicket(orderConfirmInfo);
        if ((promotionList != null && !promotionList.isEmpty()) || companyDiscount != null || coupon != null) {
            list.add(createTitleWrapper(ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_title_promotion), 0, NumberUtils.getPriceWithYuanSigin(orderConfirmInfo.totalPromotionDiscount, true)));
            if (promotionList != null && !promotionList.isEmpty()) {
                list.addAll(promotionList);
            }

            if (companyDiscount != null) {
                list.add(companyDiscount);
            }

            if (coupon != null) {
                list.add(coupon);
            }

            // Flags the bottom row of the section. If the row just appended carries a promotion,
            // that promotion gets isLast. Otherwise the company discount is flagged, but only when
            // the coupon list is empty, since a coupon row would otherwise sit below it.
            OrderConfirmWrapper lastItem = list.get(list.size() - 1);
            OrderConfirmPromotion promotion = lastItem.getOrderConfirmPromotion();
            if (promotion != null) {
                promotion.isLast = true;
            } else {
                if (orderConfirmInfo.orderCouponList == null || orderConfirmInfo.orderCouponList.size() <= 0) {
                    if (orderConfirmInfo.companyDiscount != null) {
                        orderConfirmInfo.companyDiscount.isLast = true;
                    }
                }
            }

            list.add(createSpliteWrapper());
        }
    }

    /**
     * Adds the gift card section only when parseGiftCart filled giftCardList. The single row wraps
     * the whole info object, so its layout reads both the list and the gift card amounts from
     * there.
     */
    private static void parseGiftCard(List<OrderConfirmWrapper> list, OrderConfirmInfo orderConfirmInfo) {
        if (orderConfirmInfo.giftCardList != null && orderConfirmInfo.giftCardList.size() > 0) {
            list.add(createTitleWrapper(ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_giftcard_title)));
            OrderConfirmWrapper wrapper = new OrderConfirmWrapper(orderConfirmInfo);
            wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_giftcard).maxColumn(1);
            list.add(wrapper);
            list.add(createSpliteWrapper());
        }
    }

    /**
     * Returns a coupon row wrapping the whole info when parseOrderCoupon put any regular or fee
     * coupon into orderCouponList, else null.
     */
    private static OrderConfirmWrapper parseTicket(OrderConfirmInfo orderConfirmInfo) {
        if (orderConfirmInfo.orderCouponList != null && orderConfirmInfo.orderCouponList.size() > 0) {
            OrderConfirmWrapper coupon = new OrderConfirmWrapper(orderConfirmInfo);
            coupon.option.itemType(R.layout.biz_order_item_orderconfirm_ticket).maxColumn(1);
            return coupon;
        }

        return null;
    }

    /**
     * Returns a discount row wrapping info when createDiscount stored a company discount, else
     * null; a null info also gives null.
     */
    private static OrderConfirmWrapper parseDiscount(OrderConfirmInfo orderConfirmInfo) {
        if (orderConfirmInfo != null) {
            if (orderConfirmInfo.companyDiscount != null) {
                OrderConfirmWrapper companyDiscount = new OrderConfirmWrapper(orderConfirmInfo);
                companyDiscount.option.itemType(R.layout.biz_order_item_orderconfirm_discount).maxColumn(1);
                return companyDiscount;
            }
        }

        return null;
    }

    /**
     * Parses cartPromotionWapList into one promotion row per entry. Returns null rather than an
     * empty list when the key is missing, blank or parses to no entries.
     */
    private static List<OrderConfirmWrapper> parsePromotionDesc(JSONObject jsonObject) {
        String cartPromotionObject = jsonObject.getString("cartPromotionWapList");
        if (StringUtils.isNotEmpty(cartPromotionObject)) {
            List<OrderConfirmPromotion> promotionList = JSON.parseArray(cartPromotionObject, OrderConfirmPromotion.class);
            if (promotionList != null && !promotionList.isEmpty()) {
                List<OrderConfirmWrapper> list = new ArrayList<>();
                for (OrderConfirmPromotion promotion : promotionList) {
                    OrderConfirmWrapper wrapper = new OrderConfirmWrapper(promotion);
                    wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_promotion).maxColumn(1);
                    list.add(wrapper);
                }

                return list;
            }
        }

        return null;
    }

    /**
     * Reads the scalar summary fields. fastjson's getDoubleValue and getBooleanValue give 0 and
     * false for missing keys, so an absent needAddress hides the address section.
     */
    private static OrderConfirmInfo parseOrderConfirmInfo(JSONObject jsonObject) {
        OrderConfirmInfo orderConfirmInfo = new OrderConfirmInfo();
        orderConfirmInfo.cartGoodsAmount = jsonObject.getDoubleValue("cartGoodsAmount");
        orderConfirmInfo.totalPromotionDiscount = jsonObject.getDoubleValue("totalPromotionDiscount");
        orderConfirmInfo.needAddress = jsonObject.getBooleanValue("needAddress");
        orderConfirmInfo.withOutCouponAndFeeAmount = jsonObject.getDoubleValue("withOutCouponAndFeeAmount");
        orderConfirmInfo.needFeeLimit = jsonObject.getDoubleValue("needFeeLimit");
        orderConfirmInfo.isFar = jsonObject.getBooleanValue("isFar");
        orderConfirmInfo.isGiftCards = jsonObject.getBooleanValue("isGiftCards");

        // createDiscount must run before parseOptionalDiscounts: the role entry can only preselect
        // a company discount already set here, and the coupon entry checks the isGiftCards value
        // read above.
        createDiscount(orderConfirmInfo, jsonObject);

        parseOptionalDiscounts(orderConfirmInfo, jsonObject);

        return orderConfirmInfo;
    }

    /**
     * Walks optionalDiscounts and dispatches each entry by its type string. A role entry marks the
     * company discount selected when its default flag is true. A coupon entry fills the coupon
     * list unless the order is a gift card order, and a giftcards entry fills the gift card
     * fields. Null entries, entries without a type and unknown types are skipped.
     */
    private static void parseOptionalDiscounts(OrderConfirmInfo orderConfirmInfo, JSONObject jsonObject) {
        final JSONArray children = jsonObject.getJSONArray("optionalDiscounts");
        if (children != null) {
            final int n = children.size();
            for (int i = 0; i < n; ++i) {
                final JSONObject child = children.getJSONObject(i);
                if (child != null) {
                    String type = child.getString("type");
                    if (type != null) {
                        switch (type) {
                            case "role":
                                if (child.getBooleanValue("default")) {
                                    if (orderConfirmInfo.companyDiscount != null) {
                                        orderConfirmInfo.companyDiscount.setSelected(true);
                                    }
                                }
                                break;
                            case "coupon":
                                if (!orderConfirmInfo.isGiftCards) {
                                    parseOrderCoupon(orderConfirmInfo, child);
                                }
                                break;
                            case "giftcards":
                                parseGiftCart(orderConfirmInfo, child);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores gift card data only when giftCardsMaxCanUse is nonzero and the children array is
     * non-empty. In every other case info keeps its defaults and parseGiftCard adds no section.
     * Entries that convert to null are dropped, so giftCardList can be shorter than the array.
     */
    private static void parseGiftCart(OrderConfirmInfo orderConfirmInfo, JSONObject jsonObject) {
        double giftCardsMaxCanUse = jsonObject.getDoubleValue("giftCardsMaxCanUse");
        // A missing key also reads as 0 here, so it disables gift cards in the same way.
        if (giftCardsMaxCanUse == 0) {
            if (LogUtils.DEBUG) LogUtils.d("礼品卡不可用");
            return;
        }

        double discount = jsonObject.getDoubleValue("discount");

        final JSONArray children = jsonObject.getJSONArray("children");
        final int n = children != null ? children.size() : 0;

        if (children != null && children.size() > 0) {
            orderConfirmInfo.giftCardDiscount = discount;
            orderConfirmInfo.giftCardsMaxCanUse = giftCardsMaxCanUse;
            orderConfirmInfo.useGiftCard = jsonObject.getBooleanValue("default");

            orderConfirmInfo.giftCardList = new ArrayList<>();
            for (int i = 0; i < n; ++i) {
                OrderConfirmGiftCard orderGiftCard = children.getObject(i, OrderConfirmGiftCard.class);
                if (orderGiftCard != null) {
                    orderConfirmInfo.giftCardList.add(orderGiftCard);
                }
            }
        }
    }

    /**
     * Fills the coupon fields and appends coupons to orderCouponList. It takes the children array
     * first, marking selected the coupon whose id equals the entry's id, then the feeChildren
     * array. Each coupon runs initFields before it is added.
     */
    private static void parseOrderCoupon(OrderConfirmInfo orderConfirmInfo, JSONObject jsonObject) {
        int cID = jsonObject.getIntValue("id");
        orderConfirmInfo.couponDiscount = jsonObject.getDoubleValue("discount");
        orderConfirmInfo.useCoupon = jsonObject.getBooleanValue("default");
        orderConfirmInfo.feeCouponId = jsonObject.getIntValue("feeCouponId");
        orderConfirmInfo.feeDiscount = jsonObject.getDoubleValue("feeDiscount");

        final JSONArray children = jsonObject.getJSONArray("children");
        int n = children != null ? children.size() : 0;
        if (children != null && children.size() > 0) {
            for (int i = 0; i < n; ++i) {
                OrderCoupon orderCoupon = children.getObject(i, OrderCoupon.class);
                if (orderCoupon != null) {
                    orderCoupon.initFields();
                    if (cID == orderCoupon.id) {
                        orderCoupon.selected = true;
                    }

                    orderConfirmInfo.orderCouponList.add(orderCoupon);
                }
            }
        }

        final JSONArray feeChildren = jsonObject.getJSONArray("feeChildren");

        n = feeChildren != null ? feeChildren.size() : 0;
        if (feeChildren != null && feeChildren.size() > 0) {
            List<OrderCoupon> feeCouponList = new ArrayList<>();
            for (int i = 0; i < n; ++i) {
                OrderCoupon orderCoupon = feeChildren.getObject(i, OrderCoupon.class);
                if (orderCoupon != null) {
                    orderCoupon.initFields();

                    orderCoupon.setEnabled(2);

                    // The feeCouponId > 0 test means a missing or zero feeCouponId selects no fee
                    // coupon; for example, feeCouponId 7 selects only the fee coupon with id 7.
                    if (orderConfirmInfo.feeCouponId > 0 && orderConfirmInfo.feeCouponId == orderCoupon.id) {
                        orderCoupon.selected = true;
                    }

                    feeCouponList.add(orderCoupon);
                }
            }

            // Fee coupons are appended after the regular ones, so within this entry the regular
            // coupons come first in the combined list.
            orderConfirmInfo.orderCouponList.addAll(feeCouponList);
        }
    }

    /**
     * Keeps the parsed roleDiscountDesc as the company discount only when its roleDiscount is
     * positive. A zero or negative value leaves companyDiscount unset by this method, which
     * removes both the discount row and the role preselection.
     */
    private static void createDiscount(OrderConfirmInfo orderConfirmInfo, JSONObject jsonObject) {
        String roleDiscountDesc = jsonObject.getString("roleDiscountDesc");
        if (!TextUtils.isEmpty(roleDiscountDesc)) {
            OrderConfirmDiscount orderConfirmDiscount = JSON.parseObject(roleDiscountDesc, OrderConfirmDiscount.class);
            if (orderConfirmDiscount.roleDiscount > 0) {
                orderConfirmInfo.companyDiscount = orderConfirmDiscount;
            } else {
                if (LogUtils.DEBUG) LogUtils.d("公司折扣不可用");
            }
        }
    }

    //商品
    private void parseGiftGoodsSkuMap(JSONObject jsonObject) {
        // Delegates to BuyConfirmReformer.parseSkuMap. When orderGiftSkuMap is absent the field is
        // not touched and keeps the map from any earlier parse.
        JSONObject skuMapObject = jsonObject.getJSONObject("orderGiftSkuMap");
        if (skuMapObject != null) {
            giftGoodsSkuMap = BuyConfirmReformer.parseSkuMap(skuMapObject);
        }
    }

    /**
     * Builds one Item per orderGifts entry with Item.parseFromOrderGiftGoods, keyed by the entry's
     * id string; parseGift looks gifts up by the same id. When an id repeats, the later entry
     * replaces the earlier one.
     */
    private void parseGiftGoodsItemMap(JSONObject jsonObject) {
        JSONArray itemArray = jsonObject.getJSONArray("orderGifts");
        Map<String, Item> itemMap = new HashMap<>();
        if (itemArray != null && itemArray.size() > 0) {
            for (int i = 0; i < itemArray.size(); i++) {
                JSONObject itemObject = itemArray.getJSONObject(i);
                Item item = Item.parseFromOrderGiftGoods(itemObject);
                itemMap.put(itemObject.getString("id"), item);
            }
        }

        giftGoodsItemMap = itemMap;
    }

    /**
     * Builds the gift section and the gift counters. Each gift gets initFields with true only for
     * the last one. Only gifts that are not TYPE_NEED_SELECT_SKU count toward finishedGiftCount,
     * even when a SKU was preselected. For example, two gifts where one needs a SKU choice give
     * giftCount 2 and finishedGiftCount 1.
     */
    private void parseGift(List<OrderConfirmWrapper> list, JSONObject jsonObject, Map<String, Item> itemMap, HashMap<String, Sku> skuMap) {
        JSONArray gifts = jsonObject.getJSONArray("orderGifts");
        // Both counters are reset before the null check, so a response without gifts leaves them
        // at 0 instead of the previous parse's values.
        orderConfirmStatus.giftCount = 0;
        orderConfirmStatus.finishedGiftCount = 0;
        if (gifts != null && gifts.size() > 0) {
            int giftCount = gifts.size();
            orderConfirmStatus.giftCount = giftCount;
            list.add(createTitleWrapper(ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_gift_title)));

            List<OrderConfirmGift> giftList = new ArrayList<>();
            for (int i = 0; i < giftCount; i++) {
                OrderConfirmGift gift = gifts.getObject(i, OrderConfirmGift.class);
                gift.initFields(i == giftCount - 1);

                giftList.add(gift);


                // TYPE_NEED_SELECT_SKU gifts start unfinished. When the item has one value per
                // option attribute and a single SKU, that SKU is preselected from the map by its
                // option string. All other gift types count as finished at once.
                if (gift.giftType == OrderConfirmGift.TYPE_NEED_SELECT_SKU) {
                    if (itemMap != null) {
                        Item item = itemMap.get(gift.id);
                        if (item != null && item.isOnlyOneValInOptionAttr() && skuMap != null
                                && item.confirmOptionList != null && item.confirmOptionList.size() > 0
                                && ConfirmOptionWrapper.isOnlyOneSkuInOptionList(item.confirmOptionList)) {
                            String action = ConfirmOptionWrapper.getOnlyOneSkuInOptionStr(item.confirmOptionList);
                            gift.confirmSku = skuMap.get(action);
                            gift.onlyOneSkuInOptionList = true;
                        }
                    }

                    OrderConfirmWrapper wrapper = new OrderConfirmWrapper(gift);
                    wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_giftgoods).maxColumn(1);
                    list.add(wrapper);
                } else {
                    orderConfirmStatus.finishedGiftCount += 1;


                    OrderConfirmWrapper wrapper = new OrderConfirmWrapper(gift);
                    wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_giftgoods).maxColumn(1);
                    list.add(wrapper);
                }
            }
            // Option values are generated in a second pass, after every gift's confirmSku has been
            // set, so preselected SKUs are reflected in them.
            for (OrderConfirmGift gift : giftList) {
                gift.skuOptionValues = gift.genSkuOptionValues();
            }

            list.add(createSpliteWrapper());
        }
    }

    /**
     * Adds the remark title and an editable row whose hint comes from string resources; no
     * splitter follows.
     */
    private static void parseRemark(List<OrderConfirmWrapper> list) {
        Context context = ProxyFactory.getProxy().getContext();
        list.add(createTitleWrapper(context.getString(R.string.biz_order_orderconfirm_title_remark)));
        OrderConfirmRemark orderRemark = new OrderConfirmRemark();
        orderRemark.hint = context.getString(R.string.biz_order_orderconfirm_remark_hint);
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper(orderRemark);
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_edit).maxColumn(1);
        list.add(wrapper);
    }

    /**
     * Adds the bill title, an empty bill row and a splitter. The row's contents are carried across
     * refreshes by synchronousData.
     */
    private static void parseBill(List<OrderConfirmWrapper> list) {
        list.add(createTitleWrapper(ProxyFactory.getProxy().getContext().getString(R.string.biz_order_orderconfirm_title_bill)));
        OrderConfirmBill orderBill = new OrderConfirmBill();
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper(orderBill);
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_bill).maxColumn(1);
        list.add(wrapper);
        list.add(createSpliteWrapper());
    }


    /**
     * Uses defaultAddress when it is present and parses to an object, else an empty address, so
     * the address row is shown whenever needAddress is true. initFields runs on whichever object
     * is used.
     */
    private static void parseAddress(List<OrderConfirmWrapper> list, JSONObject jsonObject) {
        String addressStr = jsonObject.getString("defaultAddress");

        OrderConfirmAddress orderAddress = null;
        if (!TextUtils.isEmpty(addressStr)) {
            orderAddress = JSON.parseObject(addressStr, OrderConfirmAddress.class);
        }
        if (orderAddress == null) {
            orderAddress = new OrderConfirmAddress();
        }

        list.add(createTitleWrapper(ProxyFactory.getProxy().getContext().getString(R.string.biz_order_orderconfirm_title_address)));
        orderAddress.initFields();
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper(orderAddress);
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_address).maxColumn(1);
        list.add(wrapper);

        list.add(createSpliteWrapper());
    }

    /**
     * Splitter rows wrap no model; only the layout id sets them apart.
     */
    private static OrderConfirmWrapper createSpliteWrapper() {
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper();
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_splite).maxColumn(1);
        return wrapper;
    }

    /**
     * Core title factory. The other two overloads pass 0 for bkgColor and null for subTitle, and
     * the goods title passes a color resource id as bkgColor.
     */
    private static OrderConfirmWrapper createTitleWrapper(String title, int bkgColor, String subTitle) {
        OrderConfirmTitle titleModel = new OrderConfirmTitle();
        titleModel.title = title;
        titleModel.subTitle = subTitle;
        titleModel.bkgColor = bkgColor;
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper(titleModel);
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_title).maxColumn(1);
        return wrapper;
    }

    private static OrderConfirmWrapper createTitleWrapper(String title) {
        return createTitleWrapper(title, 0, null);
    }

    private static OrderConfirmWrapper createTitleWrapper(String title, int bkgColor) {
        return createTitleWrapper(title, bkgColor, null);
    }

    /**
     * Adds the goods title and rows only when the goods array is non-empty.
     */
    private void parseGoodsList(List<OrderConfirmWrapper> list, JSONObject jsonObject) {
        JSONArray goodsArray = jsonObject.getJSONArray("goods");
        if (goodsArray != null && goodsArray.size() > 0) {
            list.add(createTitleWrapper(ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_title_goods), R.color.biz_order_orderconfirm_line_big));
            parseGoods(list, goodsArray);
        }
    }

    /**
     * 解析订单确认页面里面的商品
     */
    private void parseGoods(List<OrderConfirmWrapper> list, JSONArray goodsArray) {
        // Sorts goods into three groups: suites (isSuite true), cosmo entries (item equal to the
        // constant below) and plain goods, and parses each from its own JSON string into the
        // matching class. The groups are emitted as cosmo, then suite, then plain, whatever order
        // the array had. For example, [plain A, suite S, plain B] yields the S header, S children,
        // a splitter, the goods header, A, then B flagged isLast.
        List<OrderConfirmWrapper> cosmoList = new ArrayList<>();
        List<OrderConfirmWrapper> suiteList = new ArrayList<>();
        List<OrderConfirmWrapper> goodsList = new ArrayList<>();

        int n = goodsArray.size();
        for (int i = 0; i < n; ++i) {
            OrderConfirmItem item;
            JSONObject jsonObject = goodsArray.getJSONObject(i);
            String itemStr = goodsArray.getString(i);
            // Null entries are skipped.
            if (jsonObject != null && itemStr != null) {
                boolean isSuite = jsonObject.getBooleanValue("isSuite");
                int itemId = jsonObject.getIntValue("item");
                if (isSuite) {
                    parseSuite(suiteList, itemStr);
                } else if (itemId == 300237) {//cosmo
                    parseCosmo(cosmoList, itemStr);
                } else {
                    item = JSON.parseObject(itemStr, OrderConfirmItem.class);
                    OrderConfirmWrapper wrapper = createItemCartlistWrapper(item);
                    goodsList.add(wrapper);
                }
            }
        }

        if (cosmoList.size() > 0) {
            list.addAll(cosmoList);
        }

        if (suiteList.size() > 0) {
            list.addAll(suiteList);
        }

        if (goodsList.size() > 0) {
            OrderConfirmGoodsHeader normalTitle = new OrderConfirmGoodsHeader();
            normalTitle.name = ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_goods_subtitle);
            OrderConfirmWrapper goodsHeader = new OrderConfirmWrapper(normalTitle);
            goodsHeader.option.itemType(R.layout.biz_order_item_orderconfirm_goods_header).maxColumn(1);
            list.add(goodsHeader);
            // Only the final plain item is flagged isLast, and the header row is placed before the
            // items.
            goodsList.get(goodsList.size() - 1).getOrderConfirmItem().isLast = true;
            list.addAll(goodsList);
        }
    }

    /**
     * Adds a cosmo block: a header with plan prices and amount, a container row, the child rows
     * when expanded, a bottom row and a splitter. Every child goes into
     * cosmoBottom.cartCosmoChildren. Children are added to the list itself only when cosmoUpSet
     * contains the cosmo id, so a collapsed block shows no child rows. An entry with null children
     * adds nothing.
     */
    private void parseCosmo(List<OrderConfirmWrapper> list, String cosmoString) {
        OrderConfirmCosmo cosmo = JSON.parseObject(cosmoString, OrderConfirmCosmo.class);
        if (cosmo != null) {
            if (cosmo.children != null) {
                OrderConfirmGoodsHeader cosmoTitle = new OrderConfirmGoodsHeader();
                cosmoTitle.name = ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_cosmo_subtitle);
                cosmoTitle.nowPrice = cosmo.cosmoPlanPrice;
                cosmoTitle.originPrice = cosmo.cosmoPlanOriginalPrice;
                cosmoTitle.amount = cosmo.amount;
                OrderConfirmWrapper cosmoTitleWrapper = new OrderConfirmWrapper(cosmoTitle);
                cosmoTitleWrapper.option.itemType(R.layout.biz_order_item_orderconfirm_goods_header).maxColumn(1);
                list.add(cosmoTitleWrapper);

                OrderConfirmWrapper cosmoContainerWrapper = new OrderConfirmWrapper(cosmo);
                cosmoContainerWrapper.option.itemType(R.layout.biz_order_item_orderconfirm_cosmo_container).maxColumn(1);
                list.add(cosmoContainerWrapper);

                OrderConfirmCosmoBottom cosmoBottom = new OrderConfirmCosmoBottom();
                cosmoBottom.id = cosmo.id;
                cosmoBottom.isUp = cosmoUpSet.contains(cosmo.id);
                int i = 0;
                for (OrderConfirmItem cosmoChild : cosmo.children) {
                    // Children inherit the cosmo id and expected post time. Only index 0 is
                    // flagged isFirst, and none is flagged isLast here.
                    cosmoChild.index = i;
                    cosmoChild.suiteGoodsId = cosmo.id;
                    cosmoChild.expectPostTime = cosmo.expectPostTime;
                    cosmoChild.isCosmo = true;
                    if (i == 0) {
                        cosmoChild.isFirst = true;
                    }

                    OrderConfirmWrapper cosmoWrapper = createItemCartlistWrapper(cosmoChild);
                    cosmoBottom.cartCosmoChildren.add(cosmoWrapper);
                    if (cosmoBottom.isUp) {
                        list.add(cosmoWrapper);
                    }

                    i++;
                }

                OrderConfirmWrapper cosmoBottomWrapper = new OrderConfirmWrapper(cosmoBottom);
                cosmoBottomWrapper.option.itemType(R.layout.biz_order_item_orderconfirm_cosmo_bottom).maxColumn(1);
                list.add(cosmoBottomWrapper);


                list.add(createSpliteWrapper());
            }
        }
    }


    /**
     * Adds a suite header with the suite prices and amount, then each child tagged with its index,
     * the suite id and isSuite, then a splitter. For three children the indexes run 0 to 2 and
     * only index 2 has isLast true; every other child is explicitly set to false.
     */
    private void parseSuite(List<OrderConfirmWrapper> list, String suiteString) {
        OrderConfirmSuite suite = JSON.parseObject(suiteString, OrderConfirmSuite.class);
        if (suite != null && suite.children != null) {
            OrderConfirmGoodsHeader suiteTitle = new OrderConfirmGoodsHeader();
            suiteTitle.name = ProxyFactory.getContext().getString(R.string.biz_order_orderconfirm_suite_subtitle);
            suiteTitle.nowPrice = suite.suitePrice;
            suiteTitle.originPrice = suite.suiteOriginPrice;
            suiteTitle.amount = suite.amount;
            OrderConfirmWrapper suiteTitleWrapper = new OrderConfirmWrapper(suiteTitle);
            suiteTitleWrapper.option.itemType(R.layout.biz_order_item_orderconfirm_goods_header).maxColumn(1);
            list.add(suiteTitleWrapper);
            int index = 0;
            List<OrderConfirmItem> items = suite.children;
            int n = items.size();
            for (OrderConfirmItem item : items) {
                item.index = index;
                item.suiteGoodsId = suite.id;
                item.isSuite = true;
                item.isLast = index == n - 1;
                OrderConfirmWrapper wrapper = createItemCartlistWrapper(item);
                list.add(wrapper);

                index++;
            }
            list.add(createSpliteWrapper());
        }
    }

    /**
     * Runs initFields on the item before wrapping it as a goods row; every plain, suite and cosmo
     * item passes through here.
     */
    private OrderConfirmWrapper createItemCartlistWrapper(OrderConfirmItem item) {
        item.initFields();
        OrderConfirmWrapper wrapper = new OrderConfirmWrapper(item);
        wrapper.option.itemType(R.layout.biz_order_item_orderconfirm_goods).maxColumn(1);
        return wrapper;
    }


    /**
     * Holds what the user set on the previous list: chosen gift SKUs keyed by gift id and item id,
     * the address agree flag, and the old bill and remark objects.
     */
    private static class SynData {
        private Map<String, String> selectedSku;
        private boolean agree;
        private OrderConfirmBill bill;
        private OrderConfirmRemark remark;

        /**
         * These defaults apply when the old list lacks the matching row: no SKUs, agree true, and
         * null bill and remark, which makes synchronousData skip those copies.
         */
        SynData() {
            selectedSku = new HashMap<>();
            agree = true;
            bill = null;
            remark = null;
        }
    }

    /**
     * Copies user choices from the rows of a previous parse onto the rows of a new one, and does
     * nothing if either list is null or empty. Call it after reformData has produced newData,
     * because the SKU lookup uses giftGoodsSkuMap from the latest parse.
     */
    public void synchronousData(List<OrderConfirmWrapper> oldData, List<OrderConfirmWrapper> newData) {
        if (oldData == null || oldData.size() == 0 || newData == null || newData.size() == 0) {
            return;
        }

        SynData oldUnconfirmedData = getOldData(oldData);

        // 同步原来的数据
        for (OrderConfirmWrapper wrapper : newData) {
            if (wrapper.getOrderConfirmGift() != null) {
                OrderConfirmGift gift = wrapper.getOrderConfirmGift();
                // The key pairs the gift id with the item id; id 12 and itemId 5 give "12_5". The
                // stored value is the old SKU's options string, looked up again in the new map, so
                // a SKU missing from the new response leaves the gift as parsed.
                String key = String.format("%s_%s", gift.id, gift.itemId);
                String action = oldUnconfirmedData.selectedSku.get(key);
                if (action != null && giftGoodsSkuMap != null) {
                    Sku sku = giftGoodsSkuMap.get(action);
                    if (sku != null) {
                        gift.confirmSku = sku;
                        gift.skuOptionValues = gift.genSkuOptionValues();
                    }
                }
            } else if (wrapper.getOrderConfirmAddress() != null) {
                // If the old list had no address row, agree falls back to true.
                wrapper.getOrderConfirmAddress().agree = oldUnconfirmedData.agree;
            } else if (wrapper.getOrderConfirmBill() != null) {
                // 同步发票信息
                if (oldUnconfirmedData.bill != null) {
                    wrapper.getOrderConfirmBill().copyFrom(oldUnconfirmedData.bill);
                }
            } else if (wrapper.getOrderConfirmRemark() != null) {
                if (oldUnconfirmedData.remark != null) {
                    wrapper.getOrderConfirmRemark().copyFrom(oldUnconfirmedData.remark);
                }
            }
        }
    }

    /**
     * Scans the old rows once. A gift contributes only if a SKU was confirmed, and when several
     * bill or remark rows exist the last one wins. The bill and remark objects are kept by
     * reference and copied from later.
     */
    private SynData getOldData(List<OrderConfirmWrapper> oldData) {
        SynData confirmedData = new SynData();
        for (OrderConfirmWrapper wrapper : oldData) {
            if (wrapper.getOrderConfirmGift() != null) {
                OrderConfirmGift gift = wrapper.getOrderConfirmGift();
                if (gift.confirmSku != null) {
                    String key = String.format("%s_%s", gift.id, gift.itemId);
                    confirmedData.selectedSku.put(key, gift.confirmSku.options);
                }
            } else if (wrapper.getOrderConfirmAddress() != null) {
                confirmedData.agree = wrapper.getOrderConfirmAddress().agree;
            } else if (wrapper.getOrderConfirmBill() != null) {
                confirmedData.bill = wrapper.getOrderConfirmBill();
            } else if (wrapper.getOrderConfirmRemark() != null) {
                confirmedData.remark = wrapper.getOrderConfirmRemark();
            }
        }

        return confirmedData;
    }
}
