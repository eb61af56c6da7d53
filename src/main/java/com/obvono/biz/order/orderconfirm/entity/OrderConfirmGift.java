/*
 * Gift attached to an order, with the display strings and the chosen-spec text it needs.
 * initFields stores the list-position flag, copies giftImage into giftImageShow and formats
 * numShow from a string resource through the context held by ProxyFactory. genSkuOptionValues
 * turns the selected sku's key:value options into their labels from name2values, joined by "/".
 * The finished flag is set and read from outside through its accessors.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionValue;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：赠品实体类
 */
public class OrderConfirmGift {
    /**
     * 需要先选规格才能购买的赠品
     */
    public static final int TYPE_NEED_SELECT_SKU = 3;
    public String id;
    public String itemId;
    public String giftName;
    public String giftImage;
    public int giftType;
    /**
     * 只有一个规格的赠品
     */
    public boolean onlyOneSkuInOptionList;
    public ArrayList<SkuImg> headerSkuShowImgs;
    public int num;
    public Sku confirmSku;
    public Map<String, List<ConfirmOptionValue>> name2values;
    @JSONField(serialize = false) public String skuOptionValues;//选中的sku的规格

    @JSONField(serialize = false) private String numShow;
    @JSONField(serialize = false) private String giftImageShow;
    private boolean isLast;
    private boolean finished;

    public String getGiftImageShow() {
        return giftImageShow;
    }

    public String getNumShow() {
        return numShow;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isLast() {
        return this.isLast;
    }

    /**
     * Call this before reading getNumShow, which returns null until then. A ProxyFactory context
     * must be available. An empty giftImage leaves giftImageShow at whatever it held before.
     */
    public void initFields(boolean last) {
        isLast = last;
        if (!TextUtils.isEmpty(giftImage)) {
            giftImageShow = giftImage;
        }
        // num is inserted into the resource's format string; num 2 yields that text with 2 in its
        // placeholder.
        numShow = String.format(ProxyFactory.getProxy().getContext().getString(R.string.biz_order_orderconfirm_goods_count), this.num);
    }

    /**
     * Returns null only when confirmSku is null. It returns an empty string when name2values or
     * the option set is null, or when no option matches.
     */
    public String genSkuOptionValues() {
        if (confirmSku == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Set<String> kvOptionSet = confirmSku.getKVOptionSet();

        if (name2values != null) {
            if (kvOptionSet != null) {
                for (String kvOption : kvOptionSet) {
                    if (StringUtils.isNotEmpty(kvOption)) {
                        // Only entries that split into exactly two non-empty parts are used:
                        // "color:12" gives key "color" and value "12", while "a:b:c" (three parts)
                        // and "color:" (one part after trailing empties are dropped) are skipped.
                        String[] split = kvOption.split(":");
                        if (split != null && split.length == 2) {
                            String key = split[0];
                            String value = split[1];
                            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                                List<ConfirmOptionValue> list = name2values.get(key);
                                if (list != null) {
                                    for (ConfirmOptionValue e : list) {
                                        // opValueId is compared as text, so an id of 12 matches
                                        // the value "12"; every matching entry in the list appends
                                        // its label.
                                        if (String.valueOf(e.opValueId).equals(value)) {
                                            // A separator goes before each label except the first,
                                            // so "Red" then "L" gives "Red/L"; the order follows
                                            // the set's iteration order.
                                            if (sb.length() > 0) {
                                                sb.append("/");
                                            }
                                            sb.append(e.value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Compares itemId with a fixed id; a null itemId gives false.
     */
    public boolean isGiftCard() {
        return "300253".equals(itemId);
    }

    public interface OrderConfirmGiftGetter {
        OrderConfirmGift getOrderConfirmGift();
    }
}
