/*
 * Parcelable holder for a promotion's prices, end time, slogan and title. initFields derives
 * originPriceDesc from originalPrice through PriceUtils.formatPrice. It passes as the second
 * argument whether the max and min original prices are equal. getOriginPriceDesc stays null until
 * initFields runs or the object is read from a parcel. Fields are written to and read from the
 * Parcel in one fixed order, so a new field must sit at the same position in both.
 */
package com.obvono.biz.order.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.lib.common.utils.PriceUtils;

@Keep
public class PromotionView implements Parcelable {
    public long endTime;
    public boolean isSuite;
    public double originalMaxPrice;
    public double originalMinPrice;
    public double originalPrice;
    public double price;
    public String slogan;
    public String title;

    private String originPriceDesc;

    public String getOriginPriceDesc() {
        return originPriceDesc;
    }

    public void initFields() {
        // Exact double equality: max 20.0 and min 20.0 pass true, while 20.0 and 19.99 pass false.
        this.originPriceDesc = PriceUtils.formatPrice(originalPrice, (originalMaxPrice == originalMinPrice));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.endTime);
        // The flag is stored as byte 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.isSuite ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.originalMaxPrice);
        dest.writeDouble(this.originalMinPrice);
        dest.writeDouble(this.originalPrice);
        dest.writeDouble(this.price);
        dest.writeString(this.slogan);
        dest.writeString(this.title);
        dest.writeString(this.originPriceDesc);
    }

    public PromotionView() {
    }

    protected PromotionView(Parcel in) {
        this.endTime = in.readLong();
        this.isSuite = in.readByte() != 0;
        this.originalMaxPrice = in.readDouble();
        this.originalMinPrice = in.readDouble();
        this.originalPrice = in.readDouble();
        this.price = in.readDouble();
        this.slogan = in.readString();
        this.title = in.readString();
        // originPriceDesc is read back as stored, so an unparcelled copy needs no second
        // initFields call.
        this.originPriceDesc = in.readString();
    }

    public static final Parcelable.Creator<PromotionView> CREATOR = new Parcelable.Creator<PromotionView>() {
        @Override
        public PromotionView createFromParcel(Parcel source) {
            return new PromotionView(source);
        }

        @Override
        public PromotionView[] newArray(int size) {
            return new PromotionView[size];
        }
    };
}
