/*
 * Groups the WeChat and Weibo share contents with a coupon flag and slogan. It is filled either
 * from a fastjson object (as AboutShareModel does with "data") or from a Parcel when ShareActivity
 * reads it from its Intent. A null platform entry is treated by ShareActivity as nothing to share
 * for that target.
 */
package android.zaozuo.com.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 多个平台对应的分享内容的包装类
 */
@Keep
public class ShareContentWrapper implements Parcelable {

    public boolean        canGetAppShareCoupon;
    public String         getAppSharCouponSlogan;
    public ShareContent   wechat;
    public ShareContent   weibo;

    public ShareContentWrapper (JSONObject json) {
        if (json != null) {
            // getBooleanValue returns false when the key is missing.
            canGetAppShareCoupon = json.getBooleanValue("canGetAppShareCoupon");
            getAppSharCouponSlogan = json.getString("getAppSharCouponSlogan");
            // An absent or non-object "wechat" entry leaves the field null instead of an empty
            // ShareContent.
            wechat = json.getJSONObject("wechat") != null ? new ShareContent(json.getJSONObject("wechat")) : null;
            weibo = json.getJSONObject("weibo") != null ? new ShareContent(json.getJSONObject("weibo")) : null;
        }
    }

    public ShareContentWrapper() {

    }

    /**
     * The coupon fields keep their defaults (false and null) with this constructor.
     */
    public ShareContentWrapper(ShareContent wechat, ShareContent weibo) {
        this.wechat = wechat;
        this.weibo = weibo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte and read back as "non-zero means true".
        dest.writeByte(this.canGetAppShareCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.getAppSharCouponSlogan);
        // writeParcelable also records null, so a missing platform entry survives the round trip
        // as null.
        dest.writeParcelable(this.wechat, flags);
        dest.writeParcelable(this.weibo, flags);
    }

    public static final Creator<ShareContentWrapper> CREATOR = new Creator<ShareContentWrapper>() {
        public ShareContentWrapper createFromParcel(Parcel source) {
            return new ShareContentWrapper(source);
        }

        public ShareContentWrapper[] newArray(int size) {
            return new ShareContentWrapper[size];
        }
    };

    protected ShareContentWrapper(Parcel in) {
        // Fields are read in the same order writeToParcel wrote them.
        this.canGetAppShareCoupon = in.readByte() != 0;
        this.getAppSharCouponSlogan = in.readString();
        // ShareContent's class loader is passed so the nested entries can be rebuilt as
        // ShareContent.
        this.wechat = in.readParcelable(ShareContent.class.getClassLoader());
        this.weibo = in.readParcelable(ShareContent.class.getClassLoader());
    }
}
