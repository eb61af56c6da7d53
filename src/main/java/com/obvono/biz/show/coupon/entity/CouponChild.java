package com.obvono.biz.show.coupon.entity;

import android.os.Parcelable;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class CouponChild extends ZZGridEntity implements ZZEntityInitializer, Parcelable {
    public String itemId;
    public String headImg;
    public String title;
    public String slogan;
    /**
     * 适用 的最小价格minPrice
     */
    public double minPrice;

    /**
     * Nothing is filled in after parsing, so minPrice stays 0 when absent.
     */
    @Override
    public void initFields() {

    }

}
