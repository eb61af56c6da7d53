/*
 * One selectable payment option in a list: an icon drawable id, a name, a remark, whether it is
 * selected, and the PayPlatform it stands for. The Parcel form writes these fields in declaration
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.obvono.biz.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

@Keep
public class PaymentSelect implements Parcelable {

    @DrawableRes
    public int icon;
    public String name;
    public String remark;
    public boolean selected;
    public PayPlatform payPlatform;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // A null platform is written as -1 and any other as its ordinal; reading maps -1 back to
        // null and any other value through PayPlatform.values(), so PayPlatform's constants must
        // keep the same order between write and read.
        dest.writeInt(this.payPlatform == null ? -1 : this.payPlatform.ordinal());
    }

    public PaymentSelect() {
    }

    protected PaymentSelect(Parcel in) {
        this.icon = in.readInt();
        this.name = in.readString();
        this.remark = in.readString();
        this.selected = in.readByte() != 0;
        int tmpPayPlatform = in.readInt();
        this.payPlatform = tmpPayPlatform == -1 ? null : PayPlatform.values()[tmpPayPlatform];
    }

    public static final Creator<PaymentSelect> CREATOR = new Creator<PaymentSelect>() {
        @Override
        public PaymentSelect createFromParcel(Parcel source) {
            return new PaymentSelect(source);
        }

        @Override
        public PaymentSelect[] newArray(int size) {
            return new PaymentSelect[size];
        }
    };

    public interface PaymentSelectProvider {
        PaymentSelect getPaymentSelect();
    }
}
