/*
 * Wraps either a payment header or a payment method row in one grid entity type, so both kinds can
 * sit in the same list. Each constructor sets one of the two, and the getters return whichever is
 * set, with the other left null unless a setter fills it. Parcel support writes and reads both
 * nested objects in the same order.
 */
package com.obvono.biz.pay.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

/**
 * Implements both getter interfaces, so callers check which getter returns non-null to learn what
 * kind of row this is.
 */
public class PaymentWrapper extends ZZGridEntity implements PaymentHeader.PaymentHeaderGetter
	, PaymentSelect.PaymentSelectGetter, Parcelable {

	private PaymentHeader header;
	private PaymentSelect select;

	/**
	 * The select row stays null; a list row built here is a header.
	 */
	public PaymentWrapper(PaymentHeader header) {
		this.header = header;
	}

	/**
	 * The header stays null; a list row built here is a payment method.
	 */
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
		return select;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the two nested objects go into the parcel, header first; a null one is written as a
		// null marker and reads back as null.
		dest.writeParcelable(this.header, flags);
		dest.writeParcelable(this.select, flags);
	}

	protected PaymentWrapper(Parcel in) {
		// Each read uses the nested class's loader and has to follow the header-then-select order
		// used in writeToParcel.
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

	@Override
	public String toString() {
		return "PaymentWrapper{" +
				"header=" + header +
				", select=" + select +
				", option=" + option +
				'}';
	}
}
