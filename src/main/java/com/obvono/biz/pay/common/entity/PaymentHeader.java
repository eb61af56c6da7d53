/*
 * Describes the header block of the payment screen: a background value, a title, a remark, the
 * PayInfo it belongs to, an integer tag and a failure flag. The nested getter interface lets list
 * items expose a header without exposing their concrete type. Parcel writing and reading keep the
 * same order.
 */
package com.obvono.biz.pay.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentHeader implements Parcelable {

	/**
	 * PaymentWrapper implements this getter so a list row can hand back its header.
	 */
	public interface PaymentHeaderGetter {
		PaymentHeader getPaymentHeader();
	}

	public int bkg;
	public String title;
	public String remark;
	public PayInfo payInfo;
	public int tag;
	public boolean isFail = false;

	public PaymentHeader() {

	}

	protected PaymentHeader(Parcel in) {
		bkg = in.readInt();
		title = in.readString();
		remark = in.readString();
		// The nested PayInfo travels whole through its own CREATOR, and a null payInfo reads back
		// as null.
		payInfo = in.readParcelable(PayInfo.class.getClassLoader());
		tag = in.readInt();
		isFail = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bkg);
		dest.writeString(title);
		dest.writeString(remark);
		dest.writeParcelable(payInfo, flags);
		dest.writeInt(tag);
		// isFail is stored as a single byte, 1 or 0, and read back as true for any nonzero value.
		dest.writeByte((byte) (isFail ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PaymentHeader> CREATOR = new Creator<PaymentHeader>() {
		@Override
		public PaymentHeader createFromParcel(Parcel in) {
			return new PaymentHeader(in);
		}

		@Override
		public PaymentHeader[] newArray(int size) {
			return new PaymentHeader[size];
		}
	};

	@Override
	public String toString() {
		return "PaymentHeader{" +
				"bkg=" + bkg +
				", title='" + title + '\'' +
				", remark='" + remark + '\'' +
				", payInfo=" + payInfo +
				", tag=" + tag +
				", isFail=" + isFail +
				'}';
	}
}
