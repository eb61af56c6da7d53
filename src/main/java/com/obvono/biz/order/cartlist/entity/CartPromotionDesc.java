/*
 * Holds the promotion description banner: image size, md5 and up to three promotion texts. It
 * extends a grid entity and is Parcelable, so the superclass state and these fields travel
 * together. getImgScale gives the height-to-width ratio for laying out the image.
 */
package com.obvono.biz.order.cartlist.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class CartPromotionDesc extends ZZGridEntity implements ZZEntityInitializer {
    public float height;
    public float width;
    public String md5;
    public String showEnjoyPromotionTxt1;
    public String showEnjoyPromotionTxt2;
    public String showEnjoyPromotionTxt1Gift;

    /**
     * Returns md5 exactly as stored.
     */
    public String getMd5Show() {
        return md5;
    }

    public CartPromotionDesc() {
    }

    /**
     * Gives height divided by width. For example, width 300 and height 150 give 0.5. If either
     * size is 0, it returns 1 instead of Infinity or NaN.
     */
    public float getImgScale() {
        return (width == 0 || height == 0) ? 1 : height / width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first. The fields here follow in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.height);
        dest.writeFloat(this.width);
        dest.writeString(this.md5);
        dest.writeString(this.showEnjoyPromotionTxt1);
        dest.writeString(this.showEnjoyPromotionTxt2);
        dest.writeString(this.showEnjoyPromotionTxt1Gift);
    }

    protected CartPromotionDesc(Parcel in) {
        // The superclass state is restored first, matching the write order. After that, height,
        // width and then the four strings are read in sequence.
        super(in);
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.md5 = in.readString();
        this.showEnjoyPromotionTxt1 = in.readString();
        this.showEnjoyPromotionTxt2 = in.readString();
        this.showEnjoyPromotionTxt1Gift = in.readString();
    }

    /**
     * Android requires this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CartPromotionDesc> CREATOR = new Parcelable.Creator<CartPromotionDesc>() {
        @Override
        public CartPromotionDesc createFromParcel(Parcel source) {
            return new CartPromotionDesc(source);
        }

        @Override
        public CartPromotionDesc[] newArray(int size) {
            return new CartPromotionDesc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void initFields() {

    }

    public interface OrderConfirmGiftHeaderGetter {
        CartPromotionDesc getOrderConfirmGiftHeader();
    }
}
