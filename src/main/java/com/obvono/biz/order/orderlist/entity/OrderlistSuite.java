/*
 * Builds the summary for a suite within an order: the count, price pair, end time and title parsed
 * from JSON become display text through initFields(orderType, isExpired). initFields stores
 * isExpired and orderType first, because setPrice picks colours from isExpired and setEndTime
 * hides the date for expired suites. A single Context fetched there serves the count, end-date and
 * title strings. The display getters return null until initFields has run.
 */
package com.obvono.biz.order.orderlist.entity;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.string.SpannableStringUtils;

import java.text.ParseException;

public class OrderlistSuite {

    public int amount;
    public double suitePrice;
    public double suiteOriginPrice;
    public long suiteEndTime;
    public String suiteTitle;
    /**
     * Comes from the caller of initFields, not from JSON, since deserialization skips it.
     */
    @JSONField(deserialize = false)
    private boolean isExpired;
    @JSONField(deserialize = false)
    private CharSequence suitePriceShow;
    @JSONField(deserialize = false)
    private String suiteEndTimeShow;
    @JSONField(deserialize = false)
    private String amountShow;

    /**
     * 参考订单状态
     */
    @JSONField(deserialize = false)
    private int orderType;
    @JSONField(deserialize = false)
    private CharSequence suiteTitleShow;

    public CharSequence getSuiteTitleShow() {
        return suiteTitleShow;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public CharSequence getSuitePriceShow() {
        return suitePriceShow;
    }

    public String getSuiteEndTimeShow() {
        return suiteEndTimeShow;
    }

    public String getAmountShow() {
        return amountShow;
    }

    public interface OrderlistSuiteGetter {
        OrderlistSuite getOrderlistSuite();
    }

    public void initFields(int orderType, boolean isExpired) {
        this.isExpired = isExpired;
        this.orderType = orderType;
        Context context = ProxyFactory.getProxy().getContext();
        // The suite count goes into a resource format string, for example amount 3 fills its
        // placeholder with 3.
        amountShow = String.format(
                context.getString(R.string.biz_order_orderlist_suite_count),
                amount
        );
        setPrice();
        setEndTime(orderType, context);
        setTitle(context);
    }

    private void setTitle(Context context) {
        // The title text is a fixed resource string.
        suiteTitleShow = ResUtils.getString(context, R.string.biz_order_orderlist_suite_featured);
    }

    private void setEndTime(int orderType, Context context) {
        // The formatted date is computed before the branch and is only used when the end date is
        // shown.
        String suiteEndTimeStr = DateTimeUtils.getDate(suiteEndTime);
        LogUtils.w("suiteEndTime: " + suiteEndTimeStr);
        int days = 0;
        try {
            // If daysBetween throws, days stays 0, which lies in the 0 to 29 range, so a
            // non-expired unpaid suite would still show its end date.
            days = DateTimeUtils.daysBetween(suiteEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end date shows only for unpaid orders (type ORDER_TYPE_NOPAY), 0 to 29 days out and
        // not expired. For example, 5 days shows it and 30 hides it.
        if (orderType == OrderExtConstants.ORDER_TYPE_NOPAY) {
            if (days >= 0 && days < 30) {
                suiteEndTimeShow = String.format(
                        context.getString(R.string.biz_order_orderlist_suite_date),
                        suiteEndTimeStr
                );
            } else {
                suiteEndTimeShow = null;
            }
            // Expiry is checked after the day range, so it clears the text even when the date is
            // within range.
            if (isExpired()) {
                suiteEndTimeShow = null;
            }
        } else {
            suiteEndTimeShow = null;
        }
    }

    private void setPrice() {
        String priceWithYuanSigin = NumberUtils
                .getPriceWithYuanSigin(suitePrice, true);
        String marketPriceWithYuanSigin = NumberUtils
                .getPriceWithYuanSigin(suiteOriginPrice, true);
        // The comparison is exact on doubles. Equal prices give one coloured price, and otherwise
        // both are shown in promotion style with expired or normal colours.
        if (suitePrice == suiteOriginPrice) {
            suitePriceShow = SpannableStringUtils.createTextColor(
                    ProxyFactory.getContext(),
                    priceWithYuanSigin,
                    isExpired() ?
                            R.color.biz_order_orderlist_order_expired_color
                            : R.color.biz_order_orderlist_text_color_second
            );
        } else {
            if (isExpired()) {
                suitePriceShow = SpannableStringUtils.createPromotionStyle(
                        ProxyFactory.getContext(),
                        priceWithYuanSigin + " ",
                        marketPriceWithYuanSigin,
                        R.color.biz_order_orderlist_order_expired_color,
                        R.color.biz_order_orderlist_order_expired_color_50,
                        R.dimen.text_size_medium,
                        R.dimen.text_size_second
                );
            } else {
                suitePriceShow = SpannableStringUtils.createPromotionStyle(
                        ProxyFactory.getContext(),
                        priceWithYuanSigin + " ",
                        marketPriceWithYuanSigin,
                        R.color.biz_order_orderlist_text_color_second,
                        R.color.biz_order_orderlist_text_color_second_50,
                        R.dimen.text_size_medium,
                        R.dimen.text_size_second
                );
            }
        }
    }

}
