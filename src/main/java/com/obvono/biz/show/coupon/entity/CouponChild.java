/*
 * A product that a coupon applies to, passed between Android components as a Parcelable. Its own
 * fields are written after the superclass state and read back in the same order.
 */
package com.obvono.biz.show.coupon.entity;

import android.os.Parcel;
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

    public CouponChild() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in). Reordering
     * either side shifts every later value, for example giving title the slogan text.
     */
    protected CouponChild(Parcel in) {
        super(in);
        this.itemId = in.readString();
        this.headImg = in.readString();
        this.title = in.readString();
        this.slogan = in.readString();
        this.minPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.itemId);
        dest.writeString(this.headImg);
        dest.writeString(this.title);
        dest.writeString(this.slogan);
        dest.writeDouble(this.minPrice);
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CouponChild> CREATOR = new Creator<CouponChild>() {
        @Override
        public CouponChild createFromParcel(Parcel source) {
            return new CouponChild(source);
        }

        @Override
        public CouponChild[] newArray(int size) {
            return new CouponChild[size];
        }
    };

    @Override
    public void initFields() {

    }

}
