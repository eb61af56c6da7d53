/*
 * Holds the header data for one order in the list: identifiers, address, amount and coupon parsed
 * from JSON, plus display strings and position flags. initFields(orderType) must be called after
 * parsing to fill orderSnShow, orderAmountShow and addrShow, and couponShow when the coupon is
 * positive. The getters return null until then. isFirst, isPreiousRuleItem and allCommented are
 * set through their setters. addrShow can also be replaced later with setAddrShow.
 */
package com.obvono.biz.order.orderlist.entity;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;

public class OrderlistHeader {

    public String orderId;
    public String address;

    public double orderAmount;
    @JSONField(deserialize = false)
    private String orderAmountShow;

    public String orderSn;
    @JSONField(deserialize = false)
    private String orderSnShow;

    /**
     * Stored as an int, so couponShow formats a whole number, for example 10.
     */
    public int coupon; //乐币抵扣
    @JSONField(deserialize = false)
    private String couponShow;

    /**
     * 简短地址
     */
    public String simpleAddress;
    /**
     * 收货人姓名+手机号
     */
    public String consigneeWithMobile;

    public String invoiceUrl; //电子发票地址
    public String postscript;
    public int invoiceUrlHeight; //电子发票高度
    public int invoiceUrlWidth; //电子发票宽度

    public String invoiceContent;
    public String channel;

    /**
     * 是否过期
     */
    public boolean isExpired;
    /**
     * 已付款列表，是否全部晒单了
     */
    public boolean allCommented;
    /**
     * Starts false unless the JSON sets it.
     */
    public boolean showPage = false;

    /**
     * Set only through setPreiousRuleItem; deserialization skips it.
     */
    @JSONField(deserialize = false)
    private boolean isPreiousRuleItem;

    /**
     * Set only through setFirst; false on a new object.
     */
    @JSONField(deserialize = false)
    private boolean isFirst;

    /**
     * 参考订单状态, 主要用来区分是待付款列表还是已付款列表
     */
    @JSONField(deserialize = false)
    private int orderType;

    public boolean isAllCommented() {
        return allCommented;
    }

    public void setAllCommented(boolean allCommented) {
        this.allCommented = allCommented;
    }

    @JSONField(deserialize = false)
    private String addrShow;

    public String getAddrShow() {
        return addrShow;
    }

    public void setAddrShow(String addrShow) {
        this.addrShow = addrShow;
    }

    public boolean isPreiousRuleItem() {
        return isPreiousRuleItem;
    }

    public void setPreiousRuleItem(boolean preiousRuleItem) {
        isPreiousRuleItem = preiousRuleItem;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public interface OrderlistHeaderGetter {
        OrderlistHeader getOrderlistHeader();
    }

    public String getCouponShow() {
        return couponShow;
    }

    public String getOrderSnShow() {
        return orderSnShow;
    }

    public String getOrderAmountShow() {
        return orderAmountShow;
    }

    public int getOrderType() {
        return orderType;
    }

    public void initFields(int orderType) {
        this.orderType = orderType;
        // The order number is put into a resource format string, so the label wording comes from
        // resources and the number from the JSON field.
        String orderSnShow1 = ProxyFactory.getProxy().getContext().getString(R.string.biz_order_orderlist_sn_title);
        orderSnShow = String.format(orderSnShow1, orderSn);
        // Unlike the other amounts in these entities, the currency sign is placed by
        // getPriceEndWithYuanSigin.
        orderAmountShow = NumberUtils.getPriceEndWithYuanSigin(
                orderAmount, true
        );
        // Type ORDER_TYPE_OTHER shows the full address; every other type shows simpleAddress.
        if (orderType == OrderExtConstants.ORDER_TYPE_OTHER) {
            addrShow = address;
        } else {
            addrShow = simpleAddress;
        }
        // couponShow is assigned only for a positive coupon; otherwise it keeps its previous
        // value, which is null on a new object. Type ORDER_TYPE_NOPAY uses the unpaid wording.
        if (coupon > 0) {
            Context context = ProxyFactory.getProxy().getContext();
            couponShow = String.format(
                    orderType == OrderExtConstants.ORDER_TYPE_NOPAY
                            ?
                            context.getString(R.string.biz_order_orderlist_coupon_nopay)
                            :
                            context.getString(R.string.biz_order_orderlist_coupon_payed),
                    coupon
            );
        }
    }

}
