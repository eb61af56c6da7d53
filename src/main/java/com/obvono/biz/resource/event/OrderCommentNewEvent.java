/*
 * Collects an item id plus lists of goods ids and order numbers, both starting empty, which the
 * add methods extend. isCanUse decides whether the event carries enough data.
 */
package com.obvono.biz.resource.event;

import android.text.TextUtils;

import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 訂單評價，需要的跟新的參數
 */
public class OrderCommentNewEvent {

    public String itemId;
    public List<String> goodsIdList = new ArrayList<>();
    public List<String> orderSns = new ArrayList<String>();

    /**
     * True only when itemId is non-empty and both lists hold an entry. For example, an item id and
     * one goods id with no order numbers gives false.
     */
    public boolean isCanUse() {
        return !TextUtils.isEmpty(itemId) && CollectionsUtil.isNotEmpty(goodsIdList) && CollectionsUtil.isNotEmpty(orderSns);
    }

    /**
     * Appends every entry and keeps duplicates. A null or empty argument, or a field reassigned to
     * null, leaves the list unchanged.
     */
    public void addOrderSnList(List<String> orderSnList) {
        if (orderSns != null && CollectionsUtil.isNotEmpty(orderSnList))
            orderSns.addAll(orderSnList);
    }

    /**
     * Appends to goodsIdList under the same null and empty rules as addOrderSnList.
     */
    public void addOrderIdList(List<String> goodIdList) {
        if (goodsIdList != null && CollectionsUtil.isNotEmpty(goodIdList))
            goodsIdList.addAll(goodIdList);
    }

    @Override
    public String toString() {
        return "OrderCommentEvent{" +
                "itemId='" + itemId + '\'' +
                ", goodsIdList='" + goodsIdList + '\'' +
                ", orderSns='" + orderSns + '\'' +
                '}';
    }
}
