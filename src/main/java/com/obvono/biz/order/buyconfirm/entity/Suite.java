/*
 * Holds one suite for the buy-confirm flow: its prices, display fields and member Items in
 * suiteGoodses, plus client-side selection fields. fastjson fills it from JSON, and it is passed
 * between Android components as a Parcelable. The price helpers format suitePrice or originPrice
 * into one of two string templates chosen by minNoEqualMax. The discount text uses an explicit
 * discount when one is given and otherwise derives it from the two prices. The parcel write and
 * read run in the same field order.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.lib.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Suite implements Parcelable {

    public double discountPrice;
    public String headImg;
    public int id;
    public boolean minNoEqualMax;
    public double originPrice;
    public int perLimit;
    public double price;
    public String slogan;
    /**
     * Member Items are parcelled with writeList and read back with Item's class loader, which
     * relies on Item being Parcelable.
     */
    public List<Item> suiteGoodses;
    public String saleIntroduction;
    public String suiteHeadImg;
    public double suitePrice;

    /**
     * Displays suitePrice, not the price field.
     */
    public String getPriceDisplay(Context context) {
        String price = StringUtils.formatPrice(suitePrice);
        if (minNoEqualMax) {
            return String.format(context.getString(R.string.biz_order_price_start), price);
        } else {
            return String.format(context.getString(R.string.biz_order_price_tpl), price);
        }

    }

    public String getOriginPriceDisplay(Context context) {
        String price = StringUtils.formatPrice(originPrice);
        if (minNoEqualMax) {
            return String.format(context.getString(R.string.biz_order_price_start), price);
        } else {
            return String.format(context.getString(R.string.biz_order_price_tpl), price);
        }

    }

    /**
     * A positive discountPrice wins; zero or less falls back to the gap between the origin and
     * suite prices. With discountPrice 0, originPrice 50 and suitePrice 42, the text is built from
     * 8. The format arguments go straight to getString.
     */
    public String getDiscountInfo(Context context) {
        double discount;
        if (discountPrice > 0) {
            discount = discountPrice;
        } else {
            discount = originPrice - suitePrice;
        }
        return context.getString(R.string.biz_order_price_discount, StringUtils.formatPrice(discount));
    }

    // Buy Confirm
    @JSONField(deserialize = false)
    public boolean selected; //是否选中
    /**
     * selected, cartGroupId and unshelve are ignored by JSON parsing. amount has no annotation, so
     * it is parsed normally. All four are still parcelled.
     */
    @JSONField(deserialize = false)
    public String cartGroupId;
    @JSONField(deserialize = false)
    public boolean unshelve;
    public int amount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.headImg);
        dest.writeInt(this.id);
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.originPrice);
        dest.writeInt(this.perLimit);
        dest.writeDouble(this.price);
        dest.writeString(this.slogan);
        dest.writeList(this.suiteGoodses);
        dest.writeString(this.saleIntroduction);
        dest.writeString(this.suiteHeadImg);
        dest.writeDouble(this.suitePrice);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.cartGroupId);
        dest.writeByte(this.unshelve ? (byte) 1 : (byte) 0);
        dest.writeInt(this.amount);
    }

    public Suite() {
    }

    protected Suite(Parcel in) {
        this.discountPrice = in.readDouble();
        this.headImg = in.readString();
        this.id = in.readInt();
        this.minNoEqualMax = in.readByte() != 0;
        this.originPrice = in.readDouble();
        this.perLimit = in.readInt();
        this.price = in.readDouble();
        this.slogan = in.readString();
        // A null suiteGoodses that was written comes back as an empty list, not null.
        this.suiteGoodses = new ArrayList<>();
        in.readList(this.suiteGoodses, Item.class.getClassLoader());
        this.saleIntroduction = in.readString();
        this.suiteHeadImg = in.readString();
        this.suitePrice = in.readDouble();
        this.selected = in.readByte() != 0;
        this.cartGroupId = in.readString();
        this.unshelve = in.readByte() != 0;
        this.amount = in.readInt();
    }

    /**
     * Parcelable needs this factory to rebuild Suites and arrays of Suites from a parcel.
     */
    public static final Creator<Suite> CREATOR = new Creator<Suite>() {
        @Override
        public Suite createFromParcel(Parcel source) {
            return new Suite(source);
        }

        @Override
        public Suite[] newArray(int size) {
            return new Suite[size];
        }
    };
}
