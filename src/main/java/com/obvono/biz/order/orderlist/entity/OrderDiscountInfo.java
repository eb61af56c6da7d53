/*
 * Holds an order's price breakdown parsed from JSON and derives display text from it. The public
 * amounts are deserialized. Fields marked deserialize = false are skipped by fastjson and are
 * filled only by code, mostly by initFields, so the show getters return null until initFields has
 * run. A zero coupon, promotion or total-discount amount leaves its display string null. A nonzero
 * amount is formatted negated with a currency sign. allDiscountUse is never read from JSON and has
 * to be set through setAllDiscountUse before initFields for its text to appear.
 */
package com.obvono.biz.order.orderlist.entity;

import android.text.Html;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;

public class OrderDiscountInfo {

    public int orderId;
    public double orderOriginalprice;//订单原总价(商品总价)
    @JSONField(deserialize = false)
    private String orderOriginalpriceShow;

    public double orderDiscountUse;//订单促销活动优惠抵扣
    @JSONField(deserialize = false)
    private String orderDiscountUseShow;

    public double orderCouponUse;//订单乐币抵扣金额
    @JSONField(deserialize = false)
    private String orderCouponUseShow;

    public double orderPayPrice;//订单支付金额
    @JSONField(deserialize = false)
    private CharSequence orderPayPriceShow;

    /**
     * Filled only through setAllDiscountUse, because deserialization skips it; initFields reads
     * it.
     */
    @JSONField(deserialize = false)
    private double allDiscountUse;//所有优惠金额，只展示
    @JSONField(deserialize = false)
    private String allDiscountUseShow;

    /**
     * 参考订单状态, 主要用来区分是待付款列表还是已付款列表
     */
    @JSONField(deserialize = false)
    private int orderType;

    public interface OrderDiscountInfoGetter {
        OrderDiscountInfo getOrderDiscountInfo();
    }

    public double getAllDiscountUse() {
        return allDiscountUse;
    }

    public void setAllDiscountUse(double allDiscountUse) {
        this.allDiscountUse = allDiscountUse;
    }

    public void setAllDiscountUseShow(String allDiscountUseShow) {
        this.allDiscountUseShow = allDiscountUseShow;
    }

    public String getAllDiscountUseShow() {
        return allDiscountUseShow;
    }

    public String getOrderCouponUseShow() {
        return orderCouponUseShow;
    }

    public String getOrderOriginalpriceShow() {
        return orderOriginalpriceShow;
    }

    public CharSequence getOrderPayPriceShow() {
        return orderPayPriceShow;
    }

    public String getOrderDiscountUseShow() {
        return orderDiscountUseShow;
    }

    public int getOrderType() {
        return orderType;
    }

    //实例化一些自己的数据类型
    public void initFields(int orderType) {
        this.orderType = orderType;
        // The original total is always formatted, even when it is 0, unlike the discount rows
        // below.
        orderOriginalpriceShow = ResUtils.format(ProxyFactory.getContext(),
                R.string.biz_order_orderlist_total_price,
                NumberUtils.getPriceWithYuanSigin(orderOriginalprice, true));

        // An exact double comparison decides the case. 0.0 gives null so the row can be hidden,
        // while 5.0 passes -5.0 to the formatter so the amount reads as a deduction.
        if (orderCouponUse == 0) {
            orderCouponUseShow = null;
        } else {
            orderCouponUseShow = ResUtils.format(ProxyFactory.getContext(),
                    R.string.biz_order_orderlist_coupon,
                    NumberUtils.getPriceWithYuanSigin(-orderCouponUse, true));
        }

        if (orderDiscountUse == 0) {
            orderDiscountUseShow = null;
        } else {
            orderDiscountUseShow = ResUtils.format(ProxyFactory.getContext(),
                    R.string.biz_order_orderlist_event_promotions,
                    NumberUtils.getPriceWithYuanSigin(-orderDiscountUse, true));
        }

        // The pay price is formatted without the negation and through getPrice rather than the
        // sign variant. The filled resource is parsed with Html.fromHtml, so it may carry markup,
        // which is why the result is a CharSequence and not a String.
        orderPayPriceShow = Html.fromHtml(ResUtils.format(ProxyFactory.getContext(),
                R.string.biz_order_orderlist_payment_money,
                NumberUtils.getPrice(orderPayPrice)));

        // Same null-or-negated rule as the coupon row, applied to the value last given to
        // setAllDiscountUse.
        if (allDiscountUse == 0) {
            allDiscountUseShow = null;
        } else {
            allDiscountUseShow = ResUtils.format(ProxyFactory.getContext(),
                    R.string.biz_order_orderlist_event_discount_all,
                    NumberUtils.getPriceWithYuanSigin(-allDiscountUse, true));
        }
    }

    @JSONField(deserialize = false)
    private OrderlistHeader mOrderlistHeader;

    /**
     * Links the discount block to its order header; deserialization skips this field, so it is
     * null until set.
     */
    public void setHeader(OrderlistHeader header) {
        mOrderlistHeader = header;
    }

    public OrderlistHeader getOrderlistHeader() {
        return mOrderlistHeader;
    }
}
