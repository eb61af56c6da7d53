/*
 * Holds a promotion as a key and numeric value pair, made Parcelable so it can travel between
 * Android components.
 */
package com.obvono.biz.order.cartlist.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CartPromotion implements Parcelable {
    public String key;
    public double value;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written first, then the value. The Parcel constructor reads them back in that
        // same order.
        dest.writeString(this.key);
        dest.writeDouble(this.value);
    }

    public CartPromotion() {
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; a mismatch would corrupt
     * both values.
     */
    protected CartPromotion(Parcel in) {
        this.key = in.readString();
        this.value = in.readDouble();
    }

    /**
     * Android requires this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CartPromotion> CREATOR = new Parcelable.Creator<CartPromotion>() {
        @Override
        public CartPromotion createFromParcel(Parcel source) {
            return new CartPromotion(source);
        }

        @Override
        public CartPromotion[] newArray(int size) {
            return new CartPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
