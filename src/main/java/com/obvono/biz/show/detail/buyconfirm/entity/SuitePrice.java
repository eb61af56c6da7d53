/*
 * Holds a server price quote for a suite and formats it for display. parseFromStr maps the JSON
 * onto the fields with fastjson, then overwrites couponVal with the amount nested under
 * "discount"; empty input or any failure gives an all-default instance. The getters put prices
 * into the plain price template or the discount template.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.show.R;
import com.obvono.lib.common.util.StringUtils;

@Keep
public class SuitePrice
{
    public double suitePrice;
    public double originPrice;
    public double couponVal;
    public boolean success;
    public int serverTime;

    /**
     * Every field keeps its default: prices 0 and success false.
     */
    public static SuitePrice emptyInstance()
    {
        return new SuitePrice();
    }

    public String getSuitePrice(Context context)
    {
        return String.format(context.getResources().getString(R.string.biz_order_price_tpl), StringUtils.formatPrice(suitePrice));
    }

    public String getOriginPrice(Context context)
    {
        return String.format(context.getResources().getString(R.string.biz_order_price_tpl), StringUtils.formatPrice(originPrice));
    }

    public String getDiscountInfo(Context context)
    {
        // Saving is originPrice minus suitePrice, e.g. 150 - 120 = 30.
        return String.format(context.getResources().getString(R.string.biz_order_price_discount), StringUtils.formatPrice(originPrice - suitePrice));
    }


    /**
     * 读取 "discount" 对象中的 "amount"
     */
    public static double getCouponValFromSuitePriceJson(String jsonText)
    {
        // Stays 0 when the text cannot be parsed, or when "discount" or its "amount" is missing or
        // null.
        double ret = 0;
        try
        {
            JSONObject jsonObject = JSON.parseObject(jsonText);
            if (jsonObject != null)
            {
                JSONObject discountObject = jsonObject.getJSONObject("discount");
                if (discountObject != null && discountObject.containsKey("amount"))
                {
                    Double d = discountObject.getDouble("amount");
                    if (d != null)
                    {
                        ret = d;
                    }
                }
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    public static SuitePrice parseFromStr(String priceRaw)
    {
        SuitePrice ret;
        // Null or empty text skips parsing entirely.
        if (StringUtils.isEmpty(priceRaw))
        {
            ret = SuitePrice.emptyInstance();
        } else
        {
            try
            {
                ret = JSON.parseObject(priceRaw, SuitePrice.class);
                // Replaces whatever parsing placed in couponVal; an exception from either step
                // falls back to the empty instance.
                ret.couponVal = getCouponValFromSuitePriceJson(priceRaw);
            } catch (Exception e)
            {
                e.printStackTrace();
                ret = SuitePrice.emptyInstance();
            }
        }
        return ret;
    }

}
