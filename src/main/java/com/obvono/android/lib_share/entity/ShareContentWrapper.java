/*
 * Bundles the WeChat and Weibo ShareContent payloads with a coupon flag and slogan, a share type,
 * and redirect and callback URLs. It can be built from JSON, from explicit values or from a
 * Parcel. The two URLs are stored exactly as received and are only URL-decoded as UTF-8 when read
 * through their getters. isWechatCustomPhoto looks through the WeChat content to its ShareSetup to
 * tell whether an image-based share is configured.
 */
package com.obvono.android.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.utils.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * <p>分享数据封装</p>
 *
 */
public class ShareContentWrapper implements Parcelable {

    public boolean canGetAppShareCoupon;
    public String getAppSharCouponSlogan;
    public ShareContent wechat;
    public ShareContent weibo;
    /**
     * Stored still encoded; getShareRedirectUrl returns the decoded form while the parcel keeps
     * the raw value.
     */
    private String shareRedirectUrl;
    private String shareCallbackUrl;

    public String shareType;

    public void setWechat(ShareContent wechat) {
        this.wechat = wechat;
    }

    /**
     * When the stored value is non-empty it is decoded, so "a%2Fb" becomes "a/b" and "+" becomes a
     * space. On an empty value, or if decoding throws, the stored string is returned unchanged.
     */
    public String getShareRedirectUrl() {
        if (StringUtils.isNotEmpty(shareRedirectUrl)) {
            try {
                return URLDecoder.decode(shareRedirectUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return this.shareRedirectUrl;
    }

    public void setShareRedirectUrl(String shareRedirectUrl) {
        this.shareRedirectUrl = shareRedirectUrl;
    }

    /**
     * Decodes exactly as getShareRedirectUrl does, falling back to the raw stored value.
     */
    public String getShareCallbackUrl() {
        if (StringUtils.isNotEmpty(shareCallbackUrl)) {
            try {
                return URLDecoder.decode(shareCallbackUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        return this.shareCallbackUrl;
    }

    public void setShareCallbackUrl(String shareCallbackUrl) {
        this.shareCallbackUrl = shareCallbackUrl;
    }

    /**
     * A null object leaves all defaults in place. Otherwise wechat and weibo are always created,
     * even when their keys are absent, because ShareContent accepts null and stays empty. A
     * missing coupon flag reads as false, and shareType is never read from JSON, so it stays null.
     */
    public ShareContentWrapper(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        canGetAppShareCoupon = jsonObject.getBooleanValue("canGetAppShareCoupon");
        getAppSharCouponSlogan = jsonObject.getString("getAppSharCouponSlogan");
        wechat = new ShareContent(jsonObject.getJSONObject("wechat"));
        weibo = new ShareContent(jsonObject.getJSONObject("weibo"));
        shareRedirectUrl = jsonObject.getString("shareRedirectUrl");
        shareCallbackUrl = jsonObject.getString("shareCallbackUrl");
    }

    public ShareContentWrapper() {
    }

    public ShareContentWrapper(ShareContent wechat,
                               ShareContent weibo,
                               String shareRedirectUrl,
                               String shareCallbackUrl,
                               String shareType) {
        this.wechat = wechat;
        this.weibo = weibo;
        this.shareRedirectUrl = shareRedirectUrl;
        this.shareCallbackUrl = shareCallbackUrl;
        this.shareType = shareType;
    }

    /**
     * Returns false when there is no WeChat content or no setup. Otherwise it returns true only
     * for setup type 2 or 3.
     */
    public boolean isWechatCustomPhoto() {
        if (wechat != null) {
            ShareSetup shareSetup = wechat.getShareSetup();
            if (shareSetup != null) {
                return shareSetup.isPhoto();
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 or 0. The parcel constructor must read every field
        // back in this same order.
        dest.writeByte(this.canGetAppShareCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.getAppSharCouponSlogan);
        dest.writeParcelable(this.wechat, flags);
        dest.writeParcelable(this.weibo, flags);
        dest.writeString(this.shareRedirectUrl);
        dest.writeString(this.shareCallbackUrl);
        dest.writeString(this.shareType);
    }

    protected ShareContentWrapper(Parcel in) {
        this.canGetAppShareCoupon = in.readByte() != 0;
        this.getAppSharCouponSlogan = in.readString();
        this.wechat = in.readParcelable(ShareContent.class.getClassLoader());
        this.weibo = in.readParcelable(ShareContent.class.getClassLoader());
        this.shareRedirectUrl = in.readString();
        this.shareCallbackUrl = in.readString();
        this.shareType = in.readString();
    }

    public static final Parcelable.Creator<ShareContentWrapper> CREATOR = new Parcelable.Creator<ShareContentWrapper>() {
        @Override
        public ShareContentWrapper createFromParcel(Parcel source) {
            return new ShareContentWrapper(source);
        }

        @Override
        public ShareContentWrapper[] newArray(int size) {
            return new ShareContentWrapper[size];
        }
    };
}
