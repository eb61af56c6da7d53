/*
 * Payment state for one order: getPayInfoFromIntent builds it from intent extras, payment code
 * fills in per-platform request data, and it is passed between components as a Parcel. The factory
 * picks the presale or the normal-order constructor depending on whether a presell id is present.
 * reset clears the per-attempt platform data but keeps the order identity and amount.
 * writeToParcel and the Parcel constructor mirror each other field by field, so a new field must
 * go at the same position in both.
 */
package com.obvono.biz.pay.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.obvono.lib.common.util.FormatUtils;

/**
 * 共用支付信息
 */
@Keep
public class PayInfo implements Parcelable {

    public String orderSn;
    public String orderSnShow;
    public String orderId;
    public double orderAmount;
    public String orderAmountShow;
    public boolean paySuccess;

    public boolean isPresell;
    public String presellId;

    /**
     * Used until another platform is chosen; getPayment maps it to the channel string.
     */
    public PayPlatform payPlatform = PayPlatform.ALIPAY;


    /**
     * 订单详情是否展示支付方式
     */
    public boolean isSelectPayPage = true;
    /**
     * 判断根据后台给出的标准订单是否预加载完成
     */
    public boolean foreShowOrder;
    /**
     * 签名订单（客户端后台预加载）
     */
    public String siginedOrder;
    /**
     * 支付结果
     */
    public String payResult;
    /**
     * 微信支付信息
     */
    public WxpayInfo wxpayInfo;
    /**
     * 银联支付订单
     */
    public String unionPaytn;
    /**
     * 银联支付时间
     */
    public String unionPaytxnTime;

    /**
     * 构造方法-预售
     */
    private PayInfo(String orderSnShow, String presellId, double orderAmount) {
        this.orderSnShow = orderSnShow;
        this.presellId = presellId;
        this.orderAmount = orderAmount;
        // A presale object leaves orderSn and orderId null, and orderSnShow holds the presale name
        // passed in by the factory.
        this.orderAmountShow = FormatUtils.formatPrice(orderAmount, true);
        this.isPresell = true;
    }


    /**
     * 构造方法-普通订单
     */
    private PayInfo(String orderSn, String orderId, double orderAmount, boolean paySuccess) {
        this.orderSn = orderSn;
        // A normal order shows the order number as it is.
        this.orderSnShow = orderSn;
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.orderAmountShow = FormatUtils.formatPrice(orderAmount, true);
        this.paySuccess = paySuccess;
    }

    /**
     * Keeps orderSn, orderId, the amount and payPlatform, so the same object can start another
     * payment attempt; isSelectPayPage becomes false.
     */
    public void reset() {
        payResult = null;
        wxpayInfo = null;
        unionPaytn = null;
        unionPaytxnTime = null;
        isSelectPayPage = false;
    }

    /**
     * 获取支付对象信息
     */
    public static PayInfo getPayInfoFromIntent(Intent intent) {
        String orderSn = intent.getStringExtra("orderSn");
        String orderId = intent.getStringExtra("orderId");
        // A missing amount reads as 0, which isFreeOrder then treats as a free order.
        double orderAmount = intent.getDoubleExtra("orderAmount", 0);
        String presellName = intent.getStringExtra("presellName");
        String presellId = intent.getStringExtra("presellId");

        PayInfo info = null;
        //根据预售id来判断是普通订单还是预售订单
        if (!TextUtils.isEmpty(presellId)) {
            info = new PayInfo(presellName, presellId, orderAmount);
        } else {
            info = new PayInfo(orderSn, orderId, orderAmount, false);
        }

        info.foreShowOrder = intent.getBooleanExtra("foreShowOrder", false);

        return info;
    }

    /**
     * 是否免费订单，0元订单
     */
    public boolean isFreeOrder() {
        // Exact comparison: 0.0 counts as free, while 0.01 does not.
        return this.orderAmount == 0;
    }

    /**
     * 支付通道
     */
    public String getPayment() {
        String payment = null;
        switch (payPlatform) {
            case ALIPAY:
                payment = "alipay";
                break;
            case WXPAY:
                payment = "wechat";
                break;
            case UPAY:
                payment = "unionpay";
                break;
        }
        return payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderSn);
        dest.writeString(this.orderSnShow);
        dest.writeString(this.orderId);
        dest.writeDouble(this.orderAmount);
        dest.writeString(this.orderAmountShow);
        dest.writeByte(paySuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(isPresell ? (byte) 1 : (byte) 0);
        dest.writeString(this.presellId);
        // The enum is stored by ordinal, with -1 for null, so the encoding depends on
        // PayPlatform's declaration order; for example, the first constant is written as 0.
        dest.writeInt(this.payPlatform == null ? -1 : this.payPlatform.ordinal());
        dest.writeByte(this.isSelectPayPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.foreShowOrder ? (byte) 1 : (byte) 0);
        dest.writeString(this.siginedOrder);
        dest.writeString(this.payResult);
        // The nested WxpayInfo is written as a Parcelable, and the reader passes WxpayInfo's class
        // loader so the object can be rebuilt; a null value reads back as null.
        dest.writeParcelable(this.wxpayInfo, flags);
        dest.writeString(this.unionPaytn);
        dest.writeString(this.unionPaytxnTime);
    }

    protected PayInfo(Parcel in) {
        this.orderSn = in.readString();
        this.orderSnShow = in.readString();
        this.orderId = in.readString();
        this.orderAmount = in.readDouble();
        this.orderAmountShow = in.readString();
        this.paySuccess = in.readByte() != 0;
        this.isPresell = in.readByte() != 0;
        this.presellId = in.readString();
        int tmpPayPlatform = in.readInt();
        this.payPlatform = tmpPayPlatform == -1 ? null : PayPlatform.values()[tmpPayPlatform];
        this.isSelectPayPage = in.readByte() != 0;
        this.foreShowOrder = in.readByte() != 0;
        this.siginedOrder = in.readString();
        this.payResult = in.readString();
        this.wxpayInfo = in.readParcelable(WxpayInfo.class.getClassLoader());
        this.unionPaytn = in.readString();
        this.unionPaytxnTime = in.readString();
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
