/*
 * Holds one coupon parsed from JSON, plus client-only fields that fastjson skips on deserialize.
 * It is also a grid list row, and it can carry a ZZErrorInfo for an error or empty row.
 */
package com.obvono.biz.show.coupon.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.show.common.entity.ZZErrorInfo;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class Coupon extends ZZGridEntity implements ZZErrorInfo.ZZErrorInfoGetter, ZZEntityInitializer {

    public int price;
    public String expireDesc;
    public String id;
    public CouponChild[] items;
    public int worth;
    public boolean isExpire;
    public boolean isItemCoupon;
    /**
     * 目标名称 eg:限apple translate适用
     */
    public String targetName;
    /**
     * true:说明是延期优惠券;false:不是;<br/>
     */
    public boolean delayCoupon;

    /**
     * Filled only by the ZZErrorInfo constructor; deserialize = false stops JSON from setting it.
     */
    @JSONField(deserialize = false)
    private ZZErrorInfo errorInfo;
    /**
     * One-shot flag: when true, the input row blanks its text on the next bind and then resets
     * this to false.
     */
    @JSONField(deserialize = false)
    public boolean clearCouponCode;//清除
    /**
     * Feeds the thumbnail strip in CouponItem; items is not used for that.
     */
    @JSONField(deserialize = false)
    public List<String> itemList;
    @JSONField(deserialize = false)
    public int mCouponType;

    public static class Type {
        /**
         * 输入卡号的类型
         */
        public static final int COUPON_CODE = 101;
        /**
         * 优惠券对象的类型
         */
        public static final int COUPON = 102;
        /**
         * error的type eg:空的优惠券
         */
        public static final int COUPON_ERROR = COUPON;
    }

    public Coupon(ZZErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public Coupon() {
    }

    public void setmCouponType(int mCouponType) {
        this.mCouponType = mCouponType;
    }

    @Override
    public ZZErrorInfo getZZErrorInfo() {
        return errorInfo;
    }

    @Override
    public ZZGridOption getGridOption() {
        return option;
    }

    @Override
    public void initFields() {

    }

    /**
     * True for a null or zero-length items array; CouponItem uses it with isItemCoupon to mark a
     * coupon unusable.
     */
    public boolean itemsIsNull() {
        return items == null || items.length <= 0;
    }
}
