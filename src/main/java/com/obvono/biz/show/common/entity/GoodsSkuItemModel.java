/*
 * Describes one SKU-related row with a title, type text, tag, icon resource and navigation target.
 * styleType holds one of the StyleType codes, which separate product, suite and coupon rows.
 */
package com.obvono.biz.show.common.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class GoodsSkuItemModel {

    public String title;
    public String typeStr;
    public String tag;
    public int styleType;
    public int rightDrawResId;

    /**
     * Holds the navigation target used when the row is tapped.
     */
    public Box.GoTo mGoTo;

    /**
     * fastjson skips this field when parsing, so it stays null unless code assigns it.
     */
    @JSONField(deserialize = false)
    public BaseImg couponImg;

    /**
     * Values for styleType; they differ by one in the order sku, suite, coupon.
     */
    public static class StyleType {

        /**
         * 商品返券
         */
        public static final int TYPE_SKU = 10002;

        /**
         * 套装返券
         */
        public static final int TYPE_SUITE = 10003;

        /**
         * 优惠券
         */
        public static final int TYPE_COUPON = 10004;

    }

    public interface GoodsSkuItemModelGetter {
        GoodsSkuItemModel getSkuItem();

        ZZGridOption getGridOption();
    }
}
