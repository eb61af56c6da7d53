/*
 * Holds a bundle's original and sale price plus a nested discount amount, parcelled field by field
 * in a fixed order. getDiscountPrice gives the saving that Suite uses for its largest-discount
 * text.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SuiteDiscountInfo implements Parcelable {

    public int suiteId;
    public double originPrice;//原价
    public double suitePrice;//售价
    public Discount discount;//折扣

    /**
     * The difference is taken only when both prices are non-negative, else 0. For example, 120 and
     * 99 give 21, while 50 and 60 give -10, since a higher sale price is not clamped.
     */
    public double getDiscountPrice() {
        double dis = 0;
        if (originPrice >= 0 && suitePrice >= 0) {
            dis = originPrice - suitePrice;
        }

        return dis;
    }

    /**
     * Only amount crosses the Parcel; Suite.getSuiteCoupon reads it.
     */
    public static class Discount implements Parcelable {

        public int amount;

        public Discount() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.amount);
        }

        protected Discount(Parcel in) {
            this.amount = in.readInt();
        }

        public static final Creator<Discount> CREATOR = new Creator<Discount>() {
            @Override
            public Discount createFromParcel(Parcel source) {
                return new Discount(source);
            }

            @Override
            public Discount[] newArray(int size) {
                return new Discount[size];
            }
        };
    }

    public SuiteDiscountInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.suiteId);
        dest.writeDouble(this.originPrice);
        dest.writeDouble(this.suitePrice);
        dest.writeParcelable(this.discount, flags);
    }

    protected SuiteDiscountInfo(Parcel in) {
        this.suiteId = in.readInt();
        this.originPrice = in.readDouble();
        this.suitePrice = in.readDouble();
        this.discount = in.readParcelable(Discount.class.getClassLoader());
    }

    public static final Creator<SuiteDiscountInfo> CREATOR = new Creator<SuiteDiscountInfo>() {
        @Override
        public SuiteDiscountInfo createFromParcel(Parcel source) {
            return new SuiteDiscountInfo(source);
        }

        @Override
        public SuiteDiscountInfo[] newArray(int size) {
            return new SuiteDiscountInfo[size];
        }
    };
}
