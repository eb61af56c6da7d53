/*
 * List entity that wraps either a payment header or a payment option, so both kinds can sit in one
 * grid list. It implements both provider interfaces, and asking for the part that was not set
 * returns null. Each constructor sets only one part, and the setters can fill in or replace either
 * part later.
 */
package com.obvono.biz.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class PaymentWrapper extends ZZGridEntity implements Parcelable, PaymentHeader.PaymentHeaderProvider, PaymentSelect.PaymentSelectProvider {

    private PaymentHeader header;
    private PaymentSelect select;

    public PaymentWrapper(PaymentHeader header) {
        this.header = header;
    }

    public PaymentWrapper(PaymentSelect select) {
        this.select = select;
    }

    public void setHeader(PaymentHeader header) {
        this.header = header;
    }

    public void setSelect(PaymentSelect select) {
        this.select = select;
    }

    @Override
    public PaymentHeader getPaymentHeader() {
        return header;
    }

    @Override
    public PaymentSelect getPaymentSelect() {
        return this.select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both parts are written even when one is null; writeParcelable records the null and
        // readParcelable returns null for it, so a wrapper keeps its one-sided shape after a round
        // trip.
        dest.writeParcelable(this.header, flags);
        dest.writeParcelable(this.select, flags);
    }

    protected PaymentWrapper(Parcel in) {
        this.header = in.readParcelable(PaymentHeader.class.getClassLoader());
        this.select = in.readParcelable(PaymentSelect.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentWrapper> CREATOR = new Parcelable.Creator<PaymentWrapper>() {
        @Override
        public PaymentWrapper createFromParcel(Parcel source) {
            return new PaymentWrapper(source);
        }

        @Override
        public PaymentWrapper[] newArray(int size) {
            return new PaymentWrapper[size];
        }
    };
}
