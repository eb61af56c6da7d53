/*
 * HomeBanner models a banner image. It holds an md5, pixel width and height, a description, item
 * and box ids, an HTML cover, a Box.GoTo target, GIF and URL-loading flags, and a bannerType of
 * NORMAL or BOX_WEBVIEW. getScale derives an aspect value from width and height through
 * ImageUtils. writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds
 * from it. HomeBannerGetter exposes a whole HomeBannerWrapper rather than one banner.
 */
package com.obvono.biz.show.common.entity.mainhome;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class HomeBanner implements Parcelable {

    public String md5;
    public int width;
    public int height;
    public String desc;
    public int itemId;
    public int boxId;
    public String htmlCover;
    public Box.GoTo goTo;
    public boolean isGif;
    /**
     * mParams and isGif are never written to the Parcel, so after unparceling they come back as
     * null and false.
     */
    public ViewGroup.LayoutParams mParams;
    @JSONField(deserialize = false)
    public boolean isLoadUrl;
    /**
     * Skipped by JSON deserialization, so a parsed banner keeps NORMAL (10001) unless
     * setBannerType changes it; it is parceled as the last int.
     */
    @JSONField(deserialize = false)
    private int bannerType = BannerType.NORMAL;

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public float getScale() {
        return ImageUtils.getScale(this.width, this.height);
    }

    public void setParams(ViewGroup.LayoutParams params) {
        this.mParams = params;
    }

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeBannerGetter {
        HomeBannerWrapper getHomeBanner();

        ZZGridOption getGridOption();
    }

    public class BannerType {
        public static final int NORMAL = 10001;
        public static final int BOX_WEBVIEW = 10002;
    }


    public HomeBanner() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.md5);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.desc);
        dest.writeInt(this.itemId);
        dest.writeInt(this.boxId);
        dest.writeString(this.htmlCover);
        dest.writeParcelable(this.goTo, flags);
        // The boolean goes out as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte(this.isLoadUrl ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bannerType);
    }

    protected HomeBanner(Parcel in) {
        this.md5 = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.desc = in.readString();
        this.itemId = in.readInt();
        this.boxId = in.readInt();
        this.htmlCover = in.readString();
        this.goTo = in.readParcelable(Box.GoTo.class.getClassLoader());
        this.isLoadUrl = in.readByte() != 0;
        this.bannerType = in.readInt();
    }

    public static final Creator<HomeBanner> CREATOR = new Creator<HomeBanner>() {
        @Override
        public HomeBanner createFromParcel(Parcel source) {
            return new HomeBanner(source);
        }

        @Override
        public HomeBanner[] newArray(int size) {
            return new HomeBanner[size];
        }
    };
}
