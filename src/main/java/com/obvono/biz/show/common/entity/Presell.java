/*
 * Carries presale coupon data and rules for whether it can be bought or whether it leads to the
 * product page. It is Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order.
 */
package com.obvono.biz.show.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class Presell implements Parcelable, ZZEntityInitializer {

    public boolean end;//true 是已下架 false 未下架
    public long endTime;//倒计时
    public String itemId;//当前优惠券所属的商品id
    public double price;//优惠券金额
    public int buyedNum;
    private double couponBuyPrice;//优惠券+现价
    public String voteCount;
    private double couponPrice;//原价
    public String id;

    public double getCouponBuyPrice() {
        return couponBuyPrice;
    }

    public void setCouponBuyPrice(double couponBuyPrice) {
        this.couponBuyPrice = couponBuyPrice;
    }

    public List<CouponChild> relatetems;

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double buyPrice;//优惠券+商品价格
    public String headImg;
    public String name;

    /**
     * Purchasable only while not ended and both couponPrice and couponBuyPrice are positive.
     * Example: end=false, couponPrice 99.0, couponBuyPrice 0.0 gives false.
     */
    public boolean canBuyPresell() {
        return !end && getCouponPrice() > 0 && getCouponBuyPrice() > 0;
    }

    /**
     * Only an ended coupon with a real product id allows going to the item. Example: end=true and
     * itemId "123" gives true. An itemId of "0", null or "" gives false, and so does end=false.
     */
    public boolean canGotoItem() {
        boolean flag = false;
        if (end && !TextUtils.isEmpty(itemId) && !"0".equals(itemId)) {
            flag = true;
        }

        return flag;
    }

    public Presell() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes end, endTime, itemId, price, buyedNum, couponBuyPrice, couponPrice and id, in that
     * order. The Parcel constructor reads the fields back by position, so any change here must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel is given the boolean as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endTime);
        dest.writeString(this.itemId);
        dest.writeDouble(this.price);
        dest.writeInt(this.buyedNum);
        dest.writeDouble(this.couponBuyPrice);
        dest.writeDouble(this.couponPrice);
        dest.writeString(this.id);
    }

    protected Presell(Parcel in) {
        this.end = in.readByte() != 0;
        this.endTime = in.readLong();
        this.itemId = in.readString();
        this.price = in.readDouble();
        this.buyedNum = in.readInt();
        this.couponBuyPrice = in.readDouble();
        this.couponPrice = in.readDouble();
        this.id = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Presell> CREATOR = new Creator<Presell>() {
        @Override
        public Presell createFromParcel(Parcel source) {
            return new Presell(source);
        }

        @Override
        public Presell[] newArray(int size) {
            return new Presell[size];
        }
    };

    @Override
    public void initFields() {

    }

    public interface PresellGetter {

        Presell getPresell();

        ZZGridOption getGridOption();
    }
}
