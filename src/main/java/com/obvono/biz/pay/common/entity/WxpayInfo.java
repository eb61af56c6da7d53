/*
 * Holds the prepay parameters returned for the WXPAY channel and converts them into the SDK's
 * PayReq through createPayReq. It travels inside PayInfo, which parcels it as a nested Parcelable.
 * Its eight string fields are written and read in the same fixed order.
 */
package com.obvono.biz.pay.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WxpayInfo implements Parcelable {

	public String packageValue;
	public String out_trade_no;
	public String appid;
	public String noncestr;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;

	public WxpayInfo() {

	}

	/**
	 * Copies seven of the fields into a new SDK request one by one. out_trade_no is not part of
	 * the request, and a null field is passed through as null.
	 */
	public PayReq createPayReq() {
		PayReq payReq = new PayReq();
		payReq.appId = appid;
		payReq.nonceStr = noncestr;
		payReq.packageValue = packageValue;
		payReq.partnerId = partnerid;
		payReq.prepayId = prepayid;
		payReq.sign = sign;
		payReq.timeStamp = timestamp;

		return payReq;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all eight strings, out_trade_no included, in declaration order; the Parcel
		// constructor reads them back in this order.
		dest.writeString(this.packageValue);
		dest.writeString(this.out_trade_no);
		dest.writeString(this.appid);
		dest.writeString(this.noncestr);
		dest.writeString(this.partnerid);
		dest.writeString(this.prepayid);
		dest.writeString(this.sign);
		dest.writeString(this.timestamp);
	}

	protected WxpayInfo(Parcel in) {
		// Reads in the same order writeToParcel writes, so the two lists must change together.
		this.packageValue = in.readString();
		this.out_trade_no = in.readString();
		this.appid = in.readString();
		this.noncestr = in.readString();
		this.partnerid = in.readString();
		this.prepayid = in.readString();
		this.sign = in.readString();
		this.timestamp = in.readString();
	}

	public static final Parcelable.Creator<WxpayInfo> CREATOR = new Parcelable.Creator<WxpayInfo>() {
		@Override
		public WxpayInfo createFromParcel(Parcel source) {
			return new WxpayInfo(source);
		}

		@Override
		public WxpayInfo[] newArray(int size) {
			return new WxpayInfo[size];
		}
	};

	@Override
	public String toString() {
		return "WxpayInfo{" +
				"packageValue='" + packageValue + '\'' +
				", out_trade_no='" + out_trade_no + '\'' +
				", appid='" + appid + '\'' +
				", noncestr='" + noncestr + '\'' +
				", partnerid='" + partnerid + '\'' +
				", prepayid='" + prepayid + '\'' +
				", sign='" + sign + '\'' +
				", timestamp='" + timestamp + '\'' +
				'}';
	}
}
