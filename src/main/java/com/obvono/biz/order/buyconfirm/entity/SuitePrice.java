/*
 * Holds a suite's sale and origin prices parsed from JSON, plus a coupon amount read from a nested
 * discount object. It formats these into display strings through the order price resources.
 * parseFromStr fills couponVal with a second read of the same text and never returns null.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.order.R;
import com.obvono.lib.utils.text.StringUtils;

public class SuitePrice {
    //套装价格.
    public double suitePrice;
    public double originPrice;
    public boolean success;
    //优惠券额度.
    public double couponVal;

    public String getSuitePrice(Context context) {
        return String.format(context.getResources().getString(R.string.biz_order_buyconfirm_price_tpl),//
                StringUtils.formateDouble(suitePrice));
    }

    public String getOriginPrice(Context context) {
        return String.format(context.getResources().getString(R.string.biz_order_buyconfirm_price_tpl),//
                StringUtils.formateDouble(originPrice));
    }

    /**
     * The discount is originPrice minus suitePrice, so 120 and 99 give 21; a suite priced above
     * its origin gives a negative figure.
     */
    public String getDiscountInfo(Context context) {
        return String.format(context.getResources().getString(R.string.biz_order_buyconfirm_price_discount),//
                StringUtils.formateDouble(originPrice - suitePrice));
    }

    /**
     * Returns 0.0 when the text fails to parse, has no discount object, lacks discount.amount, or
     * that amount is null; {"discount":{"amount":5}} gives 5.0.
     */
    public static double getCouponValFromSuitePriceJson(String raw) {
        double ret = 0.0;
        try {
            JSONObject result = JSON.parseObject(raw);
            if (null == result) {
                return 0.0;
            }
            JSONObject discount = result.getJSONObject("discount");
            if (null == discount) {
                return 0.0;
            }
            if (!discount.containsKey("amount")) {
                return 0.0;
            }
            Double cpAmount = discount.getDouble("amount");
            if (null != cpAmount) {
                ret = cpAmount;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Empty input or any parse failure yields emptyInstance, so callers never get null.
     */
    public static SuitePrice parseFromStr(String suitePriceStr) {
        SuitePrice suitePrice = null;
        try {
            if (StringUtils.isEmpty(suitePriceStr)) {
                return emptyInstance();
            }

            suitePrice = JSON.parseObject(suitePriceStr, SuitePrice.class);
            // Overwrites couponVal with the nested discount.amount instead of any top-level field
            // of that name.
            suitePrice.couponVal = getCouponValFromSuitePriceJson(suitePriceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == suitePrice) {
            return emptyInstance();
        }
        return suitePrice;
    }

    /**
     * A new instance with every price at 0 and success false.
     */
    public static SuitePrice emptyInstance() {
        return new SuitePrice();
    }
}
