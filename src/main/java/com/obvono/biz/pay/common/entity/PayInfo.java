/*
 * Carries one order through the payment flow: its identifiers and amount, the chosen platform, the
 * signed order, the per-platform results and the instalment options. getPayInfoFromIntent builds
 * it from Intent extras and picks the presale or the normal constructor. Later steps fill in the
 * platform, the signature, the results and the instalment fields, and reset clears the results
 * before a new attempt. The whole object can be carried in a Parcel, with the same field order on
 * write and read.
 */
package com.obvono.biz.pay.common.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvono.lib.utils.number.NumberUtils;

import java.util.List;

public class PayInfo implements Parcelable {

	//订单SN
	public String orderSn;
	//订单SN，显示用
	public String orderSnShow;
	//订单ID
	public String orderId;
	//订单总金额
	public double orderAmount;
	//订单总金额显示用
	public String orderAmountShow;
	//支付成功
	public boolean paySuccess;

	//是否预售
	public boolean isPresell;
	//预售Sn
	public String presellId;

	//支付平台
	public PayPlatform payPlatform = PayPlatform.ALIPAY;
	//是否在支付页面上
	public boolean isSelectPayPage = true;
	//渲染到订单页
	public boolean foreShowOrder;
	//支付签名信息
	public String siginedOrder;
	//银联支付返回信息
	public String payResult;
	//微信支付返回信息
	public WxpayInfo wxpayInfo;
	//unionpay
	public String unionPaytn;
	//unionpay
	public String unionPaytxnTime;
	//礼品卡充值
	public boolean isGiftCard;
	//花呗信息
	public List<HuabeiInfo> huabeiInfos;
	//花呗提示语
	public String huabeiTint;
	//是否花呗支付
	public boolean isHuabei;

	/**
	 * Presale constructor: orderSnShow takes the presale name, orderSn and orderId stay null, and
	 * isPresell is forced to true.
	 */
	private PayInfo(String orderSnShow, String presellId, double orderAmount) {
		this.orderSnShow = orderSnShow;
		this.presellId = presellId;
		this.orderAmount = orderAmount;
		// The display amount is formatted once here, so a later change to orderAmount does not
		// update orderAmountShow.
		this.orderAmountShow = NumberUtils.getPriceWithYuanSigin(orderAmount, true);
		this.isPresell = true;
	}

	/**
	 * Normal order constructor: the shown serial number is the same as orderSn, and isPresell
	 * stays false.
	 */
	private PayInfo(String orderSn, String orderId, double orderAmount, boolean paySuccess) {
		this.orderSn = orderSn;
		this.orderSnShow = orderSn;
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.orderAmountShow = NumberUtils.getPriceWithYuanSigin(orderAmount, true);
		this.paySuccess = paySuccess;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; a change to one side must be
	 * mirrored on the other.
	 */
	protected PayInfo(Parcel in) {
		orderSn = in.readString();
		orderSnShow = in.readString();
		orderId = in.readString();
		orderAmount = in.readDouble();
		orderAmountShow = in.readString();
		paySuccess = in.readByte() != 0;
		isPresell = in.readByte() != 0;
		presellId = in.readString();
		int tmpPayPlatform = in.readInt();
		// -1 stands for a null platform; any other value is an index into PayPlatform.values(), so
		// reordering the enum constants changes what a stored index means.
		payPlatform = tmpPayPlatform == -1 ? null : PayPlatform.values()[tmpPayPlatform];
		isSelectPayPage = in.readByte() != 0;
		foreShowOrder = in.readByte() != 0;
		siginedOrder = in.readString();
		payResult = in.readString();
		// The nested WxpayInfo is read with its own class loader; readParcelable returns null when
		// null was written.
		wxpayInfo = in.readParcelable(WxpayInfo.class.getClassLoader());
		unionPaytn = in.readString();
		unionPaytxnTime = in.readString();
		isGiftCard = in.readByte() != 0;
		// createTypedArrayList rebuilds each option through HuabeiInfo.CREATOR and matches
		// writeTypedList in writeToParcel.
		huabeiInfos = in.createTypedArrayList(HuabeiInfo.CREATOR);
		isHuabei = in.readByte() != 0;
		huabeiTint = in.readString();
	}

	/**
	 * Clears only the results of a previous attempt and marks the object as no longer on the
	 * selection page; the order data, platform, signed order and instalment fields are kept.
	 */
	public void reset() {
		payResult = null;
		wxpayInfo = null;
		unionPaytn = null;
		unionPaytxnTime = null;
		isSelectPayPage = false;
	}

	/**
	 * Chooses the constructor from the extras. A non-empty presellId gives a presale order that
	 * shows presellName. A null or empty presellId gives a normal order with paySuccess false. A
	 * missing orderAmount extra becomes 0.
	 */
	public static PayInfo getPayInfoFromIntent(Intent intent) {
		//这里需要用Extra绑定订单数据
		String orderSn = intent.getStringExtra("orderSn");
		String orderId = intent.getStringExtra("orderId");
		double orderAmount = intent.getDoubleExtra("orderAmount", 0);
		PayInfo payInfo;

		String presellName = intent.getStringExtra("presellName");
		String presellId = intent.getStringExtra("presellId");

		if (!TextUtils.isEmpty(presellId)) {
			payInfo = new PayInfo(presellName, presellId, orderAmount);
		} else {
			payInfo = new PayInfo(orderSn, orderId, orderAmount, false);
		}

		// Applied after either constructor, so both kinds of order honour the foreShowOrder extra,
		// which defaults to false.
		payInfo.foreShowOrder = intent.getBooleanExtra("foreShowOrder", false);

		return payInfo;
	}

	/*0 元订单，用于免支付*/
	public boolean isFreeOrder() {
		// Exact comparison with zero; an intent with no orderAmount extra produces 0 and so counts
		// as a free order.
		return orderAmount == 0;
	}

	/*付款平台标记*/
	public String getPayment() {
		// payPlatform must be non-null, because a switch on a null enum throws
		// NullPointerException. WXPAY maps to "wechat" here, while PayPlatform.toString gives
		// "wxnative" for the same constant.
		switch (payPlatform) {
			case ALIPAY:
				return "alipay";
			case WXPAY:
				return "wechat";
			case UPAY:
				return "unionpay";
		}

		// Reached for NONE, which has no case above, so the caller gets null.
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderSn);
		dest.writeString(orderSnShow);
		dest.writeString(orderId);
		dest.writeDouble(orderAmount);
		dest.writeString(orderAmountShow);
		dest.writeByte(paySuccess ? (byte) 1 : (byte) 0);
		dest.writeByte(isPresell ? (byte) 1 : (byte) 0);
		dest.writeString(presellId);
		// Stores the enum by ordinal, with -1 marking null, to match the decoding in the Parcel
		// constructor.
		dest.writeInt(payPlatform == null ? -1 : payPlatform.ordinal());
		dest.writeByte(isSelectPayPage ? (byte) 1 : (byte) 0);
		dest.writeByte(foreShowOrder ? (byte) 1 : (byte) 0);
		dest.writeString(siginedOrder);
		dest.writeString(payResult);
		dest.writeParcelable(wxpayInfo, flags);
		dest.writeString(unionPaytn);
		dest.writeString(unionPaytxnTime);
		dest.writeByte(isGiftCard ? (byte) 1 : (byte) 0);
		// A null list is written as a null marker, and createTypedArrayList gives null back for
		// it.
		dest.writeTypedList(huabeiInfos);
		dest.writeByte(isHuabei ? (byte) 1 : (byte) 0);
		dest.writeString(huabeiTint);
	}

	@Override
	public String toString() {
		return "PayInfo{" +
				"orderSn='" + orderSn + '\'' +
				", orderSnShow='" + orderSnShow + '\'' +
				", orderId='" + orderId + '\'' +
				", orderAmount=" + orderAmount +
				", orderAmountShow='" + orderAmountShow + '\'' +
				", paySuccess=" + paySuccess +
				", isPresell=" + isPresell +
				", presellId='" + presellId + '\'' +
				", payPlatform=" + payPlatform +
				", isSelectPayPage=" + isSelectPayPage +
				", foreShowOrder=" + foreShowOrder +
				", siginedOrder='" + siginedOrder + '\'' +
				", payResult='" + payResult + '\'' +
				", wxpayInfo=" + wxpayInfo +
				", unionPaytn='" + unionPaytn + '\'' +
				", unionPaytxnTime='" + unionPaytxnTime + '\'' +
				", huabeiInfos=" + huabeiInfos +
				", huabeiTint='" + huabeiTint + '\'' +
				", isHuabei=" + isHuabei +
				'}';
	}

	public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
		@Override
		public PayInfo createFromParcel(Parcel in) {
			return new PayInfo(in);
		}

		@Override
		public PayInfo[] newArray(int size) {
			return new PayInfo[size];
		}
	};
}
