/*
 * Header entity for a payment result screen: background and tag drawable ids, title and remark
 * texts, the PayInfo it describes, and a failure flag. Its fields are written to the Parcel in a
 * fixed order and read back in the same order by the Parcel constructor, with payInfo written as a
 * nested Parcelable.
 */
package com.obvono.biz.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

@Keep
public class PaymentHeader implements Parcelable {

    @DrawableRes
    public int bkg;
    public String title;
    public String remark;
    public PayInfo payInfo;
    @DrawableRes
    public int tag;

    public boolean isFail = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bkg);
        dest.writeString(this.title);
        dest.writeString(this.remark);
        dest.writeParcelable(this.payInfo, flags);
        dest.writeInt(this.tag);
        dest.writeByte(this.isFail ? (byte) 1 : (byte) 0);
    }

    public PaymentHeader() {
    }

    protected PaymentHeader(Parcel in) {
        this.bkg = in.readInt();
        this.title = in.readString();
        this.remark = in.readString();
        // PayInfo's class loader is needed to rebuild the nested object; a null payInfo written by
        // writeParcelable reads back as null.
        this.payInfo = in.readParcelable(PayInfo.class.getClassLoader());
        this.tag = in.readInt();
        this.isFail = in.readByte() != 0;
    }

    public static final Creator<PaymentHeader> CREATOR = new Creator<PaymentHeader>() {
        @Override
        public PaymentHeader createFromParcel(Parcel source) {
            return new PaymentHeader(source);
        }

        @Override
        public PaymentHeader[] newArray(int size) {
            return new PaymentHeader[size];
        }
    };

    public interface PaymentHeaderProvider {
        PaymentHeader getPaymentHeader();
    }
}
