/*
 * Describes one selectable payment method row: icon, name, remark, selected state, the platform it
 * stands for, optional instalment options with their hint text, and a flag to hide the divider.
 * PaymentWrapper exposes it through the nested getter interface. Parcel writing and reading walk
 * the fields in the same order, so a field inserted on one side must be inserted at the same spot
 * on the other.
 */
package com.obvono.biz.pay.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PaymentSelect implements Parcelable {

	/**
	 * PaymentWrapper implements this getter, so code can read the row's data without knowing the
	 * wrapper type.
	 */
	public interface PaymentSelectGetter {
		PaymentSelect getPaymentSelect();
	}

	public int icon;
	public String name;
	public String remark;
	public boolean selected;
	//花呗相关
	public PayPlatform payPlatform;
	public List<HuabeiInfo> huabeiInfos;
	public String huabeiTint;
	public boolean noLine;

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
		// The platform is written as its ordinal, with -1 for null; the index depends on the
		// declaration order of PayPlatform.
		dest.writeInt(this.payPlatform == null ? -1 : this.payPlatform.ordinal());
		dest.writeTypedList(this.huabeiInfos);
		dest.writeString(this.huabeiTint);
		dest.writeByte(this.noLine ? (byte) 1 : (byte) 0);
	}

	public PaymentSelect() {
	}

	protected PaymentSelect(Parcel in) {
		this.icon = in.readInt();
		this.name = in.readString();
		this.remark = in.readString();
		this.selected = in.readByte() != 0;
		int tmpPayPlatform = in.readInt();
		// Turns the stored index back into a constant; -1 restores null.
		this.payPlatform = tmpPayPlatform == -1 ? null : PayPlatform.values()[tmpPayPlatform];
		// Matches writeTypedList above; a null list comes back as null, and otherwise each item is
		// rebuilt through HuabeiInfo.CREATOR.
		this.huabeiInfos = in.createTypedArrayList(HuabeiInfo.CREATOR);
		this.huabeiTint = in.readString();
		this.noLine = in.readByte() != 0;
	}

	public static final Parcelable.Creator<PaymentSelect> CREATOR = new Parcelable.Creator<PaymentSelect>() {
		@Override
		public PaymentSelect createFromParcel(Parcel source) {
			return new PaymentSelect(source);
		}

		@Override
		public PaymentSelect[] newArray(int size) {
			return new PaymentSelect[size];
		}
	};

	@Override
	public String toString() {
		return "PaymentSelect{" +
				"icon=" + icon +
				", name='" + name + '\'' +
				", remark='" + remark + '\'' +
				", selected=" + selected +
				", payPlatform=" + payPlatform +
				", huabeiInfos=" + huabeiInfos +
				", huabeiTint='" + huabeiTint + '\'' +
				", noLine=" + noLine +
				'}';
	}
}
