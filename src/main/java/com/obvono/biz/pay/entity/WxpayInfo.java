/*
 * WeChat Pay parameters for one payment, carried inside PayInfo and turned into the WeChat SDK's
 * PayReq by createPayReq. All eight string fields are written to the Parcel and read back in the
 * same order.
 */
package com.obvono.biz.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付信息
 */
@Keep
public class WxpayInfo implements Parcelable {

    public String packageValue;
    public String out_trade_no;
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

    /**
     * 构造微信请求体
     */
    public PayReq createPayReq() {
        // Copies seven of the fields into the request, while out_trade_no stays only in this
        // object. Values are copied unchanged, so they must already be in the form the SDK request
        // expects.
        PayReq req = new PayReq();
        req.appId = appid;
        req.nonceStr = noncestr;
        req.packageValue = packageValue;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.sign = sign;
        req.timeStamp = timestamp;
        return req;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageValue);
        dest.writeString(this.out_trade_no);
        dest.writeString(this.appid);
        dest.writeString(this.noncestr);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.sign);
        dest.writeString(this.timestamp);
    }

    public WxpayInfo() {
    }

    protected WxpayInfo(Parcel in) {
        this.packageValue = in.readString();
        this.out_trade_no = in.readString();
        this.appid = in.readString();
        this.noncestr = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.sign = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<WxpayInfo> CREATOR = new Creator<WxpayInfo>() {
        @Override
        public WxpayInfo createFromParcel(Parcel source) {
            return new WxpayInfo(source);
        }

        @Override
        public WxpayInfo[] newArray(int size) {
            return new WxpayInfo[size];
        }
    };
}
