/*
 * Describes a user-customized share: whether the image is generated or custom, image and QR URLs
 * with their sizes, per-platform texts, title, slogan and a box id. It extends BoxShareImg so that
 * its head image can serve as the base image; initFields copies shareHeadImg and its size into
 * md5, width and height. Parceling writes the base fields first and then its own in a fixed order,
 * which the Parcel constructor reads back identically.
 */
package com.obvono.android.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>分享设置(用户定制分享图)</p>
 *
 */

public class ShareSetup extends BoxShareImg implements Parcelable {

    /** 自定义生成的分享图地址 */
    public String customShareImg;
    /** 分享页链接 */
    public String landingPageUrl;
    /** 二维码地址 */
    public String qrCodeUrl;
    /** 分享类型(2.生成图、3.自定义图) */
    public int type;
    /** 用户定制分享图 */
    public String userShareImg;
    public int userShareImgHeight;
    public int userShareImgWidth;
    /** 微信分享文案 */
    public String wechatDesc;
    /** 微信分享页 */
    public String wechatLink;
    /** 微博分享文案 */
    public String weiboDesc;
    /** 定制文案 */
    private String title;
    /** 标语 */
    private String slogan;
    /** 宝贝id */
    private long boxId;
    /** 分享头图,分享图片缺省头图 */
    public String shareHeadImg;
    public int shareHeadImgWidth;
    public int shareHeadImgHeight;

    /**
     * 分享类型
     */
    public static class Type {
        /** 2.生成图 */
        public static final int SHARE_PHOTO = 2;
        /** 3.自定义图 */
        public static final int SHARE_PHOTO_CUSTOM = 3;
    }

    /**
     * initFields runs here before any field is assigned, so at this point it copies null and
     * zeros. If callers fill the head-image fields later, they must call initFields again for md5,
     * width and height to match.
     */
    public ShareSetup() {
        initFields();
    }

    /**
     * Overwrites the base fields on every call. For example, a head image of width 750 and height
     * 1000 becomes width 750 and height 1000, so getScale then gives 0.75.
     */
    public void initFields() {
        this.md5 = this.shareHeadImg;
        this.width = this.shareHeadImgWidth;
        this.height = this.shareHeadImgHeight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setBoxId(long boxId) {
        this.boxId = boxId;
    }

    public long getBoxId() {
        return this.boxId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public String getUserShareImg() {
        return this.userShareImg;
    }

    /** 返回true表示设定中是否有图 */
    public boolean isPhoto(){
        // Any type other than 2 or 3, including the default 0, counts as having no image setup.
        return type == Type.SHARE_PHOTO_CUSTOM || type == Type.SHARE_PHOTO;
    }
    /** 返回微信分享是否是特定自定义图 */
    public boolean isCustomPhoto(){
        return type == Type.SHARE_PHOTO_CUSTOM;
    }
    /** 返回微信分享是否是生成图 */
    public boolean isGeneratePhoto(){
        return type == Type.SHARE_PHOTO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields (height, width, md5, scale) go first, because the Parcel constructor
        // calls super(in) before it reads the rest.
        super.writeToParcel(dest, flags);
        dest.writeString(this.customShareImg);
        dest.writeString(this.landingPageUrl);
        dest.writeString(this.qrCodeUrl);
        dest.writeInt(this.type);
        dest.writeString(this.userShareImg);
        dest.writeInt(this.userShareImgHeight);
        dest.writeInt(this.userShareImgWidth);
        dest.writeString(this.wechatDesc);
        dest.writeString(this.wechatLink);
        dest.writeString(this.weiboDesc);
        dest.writeString(this.title);
        dest.writeString(this.slogan);
        dest.writeLong(this.boxId);
        dest.writeString(this.shareHeadImg);
        dest.writeInt(this.shareHeadImgWidth);
        dest.writeInt(this.shareHeadImgHeight);
    }

    protected ShareSetup(Parcel in) {
        super(in);
        this.customShareImg = in.readString();
        this.landingPageUrl = in.readString();
        this.qrCodeUrl = in.readString();
        this.type = in.readInt();
        this.userShareImg = in.readString();
        this.userShareImgHeight = in.readInt();
        this.userShareImgWidth = in.readInt();
        this.wechatDesc = in.readString();
        this.wechatLink = in.readString();
        this.weiboDesc = in.readString();
        this.title = in.readString();
        this.slogan = in.readString();
        this.boxId = in.readLong();
        this.shareHeadImg = in.readString();
        this.shareHeadImgWidth = in.readInt();
        this.shareHeadImgHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareSetup> CREATOR = new Creator<ShareSetup>() {
        @Override
        public ShareSetup createFromParcel(Parcel source) {
            return new ShareSetup(source);
        }

        @Override
        public ShareSetup[] newArray(int size) {
            return new ShareSetup[size];
        }
    };
}
