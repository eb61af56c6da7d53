/*
 * Gift header list entity that can travel between screens in a Parcel, as OrderMoreGiftActivity
 * reads it from an intent extra. Its Parcel form is the ZZGridEntity part first, then height,
 * width, md5 and the two promotion texts, and writeToParcel and the Parcel constructor must keep
 * that same order. getImgScale gives the height-to-width ratio used to size the image.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class OrderConfirmGiftHeader extends ZZGridEntity {
    public float height;
    public float width;
    public String md5;
    public String showEnjoyPromotionTxt1;
    public String showEnjoyPromotionTxt2;

    public String getMd5Show() {
        return md5;
    }

    public float getImgScale() {
        // A zero side would make the ratio 0 or infinite, so 1 is returned instead; otherwise, for
        // example, height 300 and width 600 give 0.5.
        if (width == 0 || height == 0) {
            return 1;
        } else {
            return height / width;
        }
    }

    public void initFields() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, and the Parcel constructor reads them first through
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.height);
        dest.writeFloat(this.width);
        dest.writeString(this.md5);
        dest.writeString(this.showEnjoyPromotionTxt1);
        dest.writeString(this.showEnjoyPromotionTxt2);
    }

    public OrderConfirmGiftHeader() {
    }

    protected OrderConfirmGiftHeader(Parcel in) {
        super(in);
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.md5 = in.readString();
        this.showEnjoyPromotionTxt1 = in.readString();
        this.showEnjoyPromotionTxt2 = in.readString();
    }

    public static final Parcelable.Creator<OrderConfirmGiftHeader> CREATOR = new Parcelable.Creator<OrderConfirmGiftHeader>() {
        @Override
        public OrderConfirmGiftHeader createFromParcel(Parcel source) {
            return new OrderConfirmGiftHeader(source);
        }

        @Override
        public OrderConfirmGiftHeader[] newArray(int size) {
            return new OrderConfirmGiftHeader[size];
        }
    };

    public interface OrderConfirmGiftHeaderProvider {
        OrderConfirmGiftHeader getOrderConfirmGiftHeader();
    }

}
