/*
 * Turns one page of an order-list JSON response into a flat list of OrderlistWrapper rows, each
 * tagged with a layout id and a single column for ZZAdapter. For each entry of data.rows the rows
 * go in display order: an optional title rule row, the order header, suite and goods rows taken
 * from goodses and their children, goods from parseOtherChannel when orderType is
 * ORDER_TYPE_OTHER, and a discount/total row when the order is not expired. The "last child" and
 * "last" flags are set after the fact by reading whichever row is currently at the tail of the
 * result list. Empty input, a missing data or rows node, or any exception thrown while parsing
 * gives null instead of a list.
 */
package com.obvono.biz.order.orderlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.biz.order.orderlist.entity.OrderDiscountInfo;
import com.obvono.biz.order.orderlist.entity.OrderGoods;
import com.obvono.biz.order.orderlist.entity.OrderlistHeader;
import com.obvono.biz.order.orderlist.entity.OrderlistSuite;
import com.obvono.biz.order.orderlist.entity.OrderlistTitle;
import com.obvono.biz.order.orderlist.entity.OrderlistWrapper;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.unreadmsg.entity.AppConfig;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListReformer implements ZZNetDataReformer<OrderlistWrapper> {

    /**
     * List type compared against OrderExtConstants; it decides the first-row flag, turns on
     * other-channel parsing and is passed to every initFields call.
     */
    private final int orderType;
    /**
     * Page number of this response; only page 1 gets the title rule row.
     */
    private final int mPage;

    /**
     * 所有的数据全部封装成OrderlistWrapper对象，使用ZZAdapter来展示，OrderlistWrapper本身是对OrderHeader及OrderGoods的封装及装饰
     */
    public OrderListReformer(int currentPage, int orderType) {
        this.orderType = orderType;
        this.mPage = currentPage;
    }

    @Override
    public List<OrderlistWrapper> reformData(String data) {

        // A null or empty body returns null, not an empty list, the same as a missing node or a
        // caught exception.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject != null) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                if (dataJsonObject != null) {
                    JSONArray rows = dataJsonObject.getJSONArray("rows");
                    if (rows != null) {
                        ArrayList<OrderlistWrapper> result = new ArrayList<>();

                        int rowsCount = rows.size();
                        /** 订单 */
                        for (int i = 0; i < rowsCount; i++) {
                            // The raw object supplies goodses and discountInfo, while the header
                            // is bound from the same array element through getObject.
                            JSONObject orderObject = rows.getJSONObject(i);
                            if (orderObject != null) {
                                /** header */
                                OrderlistHeader header = rows.getObject(i, OrderlistHeader.class);
                                // Stays false when no header is bound, so that order's suite and
                                // goods rows are built as not expired.
                                boolean isExpired = false;

                                if (header != null) {
                                    // Only the first order of the page is flagged. For types
                                    // ORDER_TYPE_PAYED, ORDER_TYPE_COMPLETED and ORDER_TYPE_OTHER a
                                    // title rule row goes before it on page 1, and later pages get
                                    // neither flag. Other types mark it first on every page.
                                    if (i == 0) {
                                        if (orderType == OrderExtConstants.ORDER_TYPE_PAYED
                                                || orderType == OrderExtConstants.ORDER_TYPE_COMPLETED
                                                || orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
                                            if (mPage == 1) {
                                                // 第一页第一个item请求
                                                String orderListHeader = AppConfig.getOrderListHeader();
                                                OrderlistTitle orderlistTitle = new OrderlistTitle(orderListHeader);
                                                addTitleRule(result, orderlistTitle);
                                                // i is always 0 here, so this marks the header as
                                                // the row that follows the title rule row.
                                                header.setPreiousRuleItem(i == 0);
                                            }
                                        } else {
                                            header.setFirst(i == 0);
                                        }
                                    }
                                    // The header's expiry is passed on to every suite and goods
                                    // row of the order and suppresses its total row.
                                    isExpired = header.isExpired;
                                    this.addHeader(result, header);
                                }

                                /** 商品 */
                                JSONArray goodses = orderObject.getJSONArray("goodses");
                                if (goodses != null) {
                                    int goodsCount = goodses.size();
                                    for (int j = 0; j < goodsCount; j++) {
                                        JSONObject goodsObject = goodses.getJSONObject(j);
                                        if (goodsObject != null) {
                                            // getBooleanValue gives false when the key is missing,
                                            // so such an item is treated as plain goods.
                                            boolean isSuite = goodsObject.getBooleanValue("isSuite");
                                            // A suite adds its own row first; its children are
                                            // then added below it with isSuite set to true.
                                            if (isSuite) {
                                                OrderlistSuite suite = goodses.getObject(j, OrderlistSuite.class);
                                                if (suite != null) {
                                                    this.addSuite(result, suite, isExpired);
                                                }
                                            }

                                            // children is read as a raw JSON string and parsed
                                            // into an OrderGoods list in one step.
                                            String children = goodsObject.getString("children");
                                            if (children != null) {
                                                List<OrderGoods> orderGoods = JSON.parseArray(children, OrderGoods.class);
                                                this.addGoods(result, orderGoods, header.orderSn, isSuite, isExpired);
                                                // Only the tail row of result is inspected, so the
                                                // flag falls on the last child just added when
                                                // children produced rows.
                                                OrderGoods lastGoods = getLastOrderGoods(result);
                                                if (lastGoods != null) {
                                                    // 标记为商品children中最后一个
                                                    lastGoods.setLastGoodsChild(true);
                                                }
                                            }
                                        }
                                    }
                                }

                                /** 商品(其他渠道) */
                                if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
                                    // Other-channel orders keep their goods directly in goodses
                                    // with different field names, and that method also adds its
                                    // own total row.
                                    parseOtherChannel(result, orderObject, isExpired, header);
                                }

                                /** 合计 */
                                if (header != null && !isExpired) {
                                    String discountInfoStr = orderObject.getString("discountInfo");
                                    if (!com.obvono.lib.utils.text.TextUtils.isEmpty(discountInfoStr)) {
                                        OrderDiscountInfo orderDiscountInfo = JSON.parseObject(discountInfoStr, OrderDiscountInfo.class);
                                        this.addDiscountPrice(result, orderDiscountInfo, header);
                                    }
                                }
                                // The order's final row gets the "last" flag only when that row
                                // yields an OrderGoods, e.g. when no total row was added after the
                                // goods.
                                OrderGoods resultLastGoods = getLastOrderGoods(result);
                                if (resultLastGoods != null) {
                                    // 标记为最后一个
                                    resultLastGoods.setLast(true);
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses goodses twice, once as a JSONArray to read per-item fields and once as a string into
     * OrderGoods, pairing the two by index i. Each goods gets goodsName, goodsImg and goodsPrice
     * copied into itemName, skuImg and skuPrice, and all are added as non-suite. A total row is
     * then built from order-level prices, e.g. originalPrice 100, discountedPrice 20 and
     * orderAmount 80 give orderOriginalprice 100, allDiscountUse 20 and orderPayPrice 80.
     */
    private void parseOtherChannel(List<OrderlistWrapper> result, JSONObject jsonObject, boolean isExpired, OrderlistHeader header) {

        JSONArray goodeses = jsonObject.getJSONArray("goodses");
        String childs = jsonObject.getString("goodses");
        List<OrderGoods> orderGoodsList = JSON.parseArray(childs, OrderGoods.class);

        // With goodses missing or empty nothing is added, not even the total row.
        if (CollectionsUtil.isNotEmpty(goodeses)) {
            for (int i = 0; i < goodeses.size(); i++) {
                JSONObject goodsJson = goodeses.getJSONObject(i);
                if (goodsJson != null) {
                    OrderGoods ordgerGoods = orderGoodsList.get(i);
                    ordgerGoods.itemName = goodsJson.getString("goodsName");
                    ordgerGoods.skuImg = goodsJson.getString("goodsImg");
                    ordgerGoods.skuPrice = goodsJson.getDouble("goodsPrice");
                }
            }

            addGoods(result, orderGoodsList, header.orderSn, false, isExpired);
            OrderGoods resultLastGoods = getLastOrderGoods(result);
            if (resultLastGoods != null) {
                resultLastGoods.setLastGoodsChild(true);
            }

            OrderDiscountInfo orderDiscountInfo = new OrderDiscountInfo();
            // getDoubleValue returns 0 for a missing price instead of a null boxed value.
            double orderOriginalprice = jsonObject.getDoubleValue("originalPrice");
            double discountPrice = jsonObject.getDoubleValue("discountedPrice");
            double payPrice = jsonObject.getDoubleValue("orderAmount");
            orderDiscountInfo.orderOriginalprice = orderOriginalprice;
            orderDiscountInfo.setAllDiscountUse(discountPrice);
            orderDiscountInfo.orderPayPrice = payPrice;
            if (!isExpired) {
                addDiscountPrice(result, orderDiscountInfo, header);
            }
        }
    }

    /**
     * A null list or null discount info adds nothing.
     */
    private void addDiscountPrice(List<OrderlistWrapper> result, OrderDiscountInfo orderDiscountInfo, OrderlistHeader header) {
        if (result == null || orderDiscountInfo == null) {
            return;
        }
        // Fields are set up for the list type, and the header is attached so the total row can
        // reach its order's data.
        orderDiscountInfo.initFields(orderType);
        orderDiscountInfo.setHeader(header);
        OrderlistWrapper orderlistWrapper = new OrderlistWrapper(orderDiscountInfo);
        orderlistWrapper.option.itemType(R.layout.biz_order_item_orderlist_discount).maxColumn(1);
        result.add(orderlistWrapper);
    }

    /**
     * Returns null for an empty list; otherwise it returns whatever getOrderGoods gives for the
     * final row.
     */
    private OrderGoods getLastOrderGoods(List<OrderlistWrapper> result) {
        if (result.size() > 0) {
            OrderlistWrapper lastOrderlistWrapper = result.get(result.size() - 1);
            return lastOrderlistWrapper.getOrderGoods();
        }
        return null;
    }

    private void addSuite(List<OrderlistWrapper> result, OrderlistSuite suite, boolean isExpired) {
        // Expiry goes into the suite so it can set itself up for an expired order.
        suite.initFields(orderType, isExpired);
        OrderlistWrapper orderlistWrapper = new OrderlistWrapper(suite);
        orderlistWrapper.option.itemType(R.layout.biz_order_item_orderlist_suite).maxColumn(1);
        result.add(orderlistWrapper);
    }

    private void addTitleRule(List<OrderlistWrapper> result, OrderlistTitle title) {
        if (title != null) {
            OrderlistWrapper titleWrapper = new OrderlistWrapper(title);
            // The title rule row uses its own layout, separate from the header and goods rows.
            titleWrapper.option.itemType(R.layout.biz_order_item_orderlist_shaidan_rule).maxColumn(1);
            result.add(titleWrapper);
        }
    }

    private void addHeader(List<OrderlistWrapper> result, OrderlistHeader orderHeader) {
        // Header fields depend on the list type, so initFields runs before the header is wrapped.
        orderHeader.initFields(orderType);
        OrderlistWrapper orderlistWrapper = new OrderlistWrapper(orderHeader);
        orderlistWrapper.option.itemType(R.layout.biz_order_item_orderlist_header).maxColumn(1);
        result.add(orderlistWrapper);
    }

    /**
     * A null or empty list adds nothing; each goods row is set up with the list type, the order's
     * orderSn, and the suite and expiry flags before it is wrapped.
     */
    private void addGoods(List<OrderlistWrapper> result, List<OrderGoods> orderGoods, String orderid, boolean isSuite, boolean isExpired) {
        if (orderGoods != null && orderGoods.size() > 0) {
            for (OrderGoods ordgerGoods : orderGoods) {
                ordgerGoods.initFields(orderType, orderid, isSuite, isExpired);
                OrderlistWrapper orderlistWrapper = new OrderlistWrapper(ordgerGoods);
                orderlistWrapper.option.itemType(R.layout.biz_order_item_orderlist_goods_new).maxColumn(1);
                result.add(orderlistWrapper);
            }
        }
    }
}
