/*
 * Holds image metadata (size, md5, url, captions and a type code) that is filled from JSON or from
 * an Android Parcel and turned into layout sizes. getScale and getVideoScale derive width divided
 * by height and cache it in scale. getLayoutParams and resetWeightHeight stretch that ratio across
 * the app width. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package com.obvono.biz.resource.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseImg implements Parcelable {

    public int height;
    public int width;
    public String url;
    public String md5;
    public float scale;
    public int mImgType;
    public boolean useScale = false;
    public String title;
    public String desc;
    public String subTitle;
    /**
     * Skipped by fastjson deserialization, so it stays null unless set in code, yet it is still
     * carried through the Parcel.
     */
    @JSONField(deserialize = false)
    public String bannerSlogan;


    public void settype(int type) {
        this.mImgType = type;
    }

    public static class Type {
        public static final int TYPE_SHARE_ORDER = 102;
        public static final int TYPE_SERVICE = 103;

        /**
         * Source-only marker annotation with no members; it is dropped at compile time and checks
         * nothing at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface type {
        }
    }

    public BaseImg() {
    }

    public BaseImg(int width, int height, String md5) {
        this.height = height;
        this.width = width;
        this.md5 = md5;
    }

    /**
     * Takes height before width, the reverse of the three-argument constructor, so swapped
     * arguments give an inverted ratio.
     */
    public BaseImg(int height, int width, String md5, String subTitle) {
        this.height = height;
        this.width = width;
        this.md5 = md5;
        this.subTitle = subTitle;
    }

    /**
     * Ratio width/height, falling back to 16:9 (about 1.778) when either side is 0; a 1280x720
     * image also yields 1.778. It overwrites the cached scale field and ignores useScale.
     */
    public float getVideoScale() {
        if (height != 0 && width != 0) {
            scale = width / (float) height;
        } else {
            scale = 16 / 9f;
        }
        return scale;
    }

    /**
     * Same ratio but with a square fallback of 1.0: 600x400 gives 1.5, while 0x400 gives 1.0. It
     * also overwrites scale.
     */
    public float getScale() {
        if (height != 0 && width != 0) {
            scale = width / (float) height;
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * Full app width by width/scale height, truncated to int; an app width of 1080 with a 600x400
     * image gives 1080x720.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        Context context = ProxyFactory.getContext();

        int w = DevicesUtils.getAppWidth(context);
        int h = (int) (w / getScale());
        return new ViewGroup.LayoutParams(w, h);
    }

    /**
     * Replaces the stored width and height with the displayed size, so the original pixel size is
     * lost; the ratio survives up to int truncation.
     */
    public void resetWeightHeight() {
        Context context = ProxyFactory.getContext();

        int w = DevicesUtils.getAppWidth(context);
        int h = (int) (w / getScale());
        this.width = w;
        this.height = h;

    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<BaseImg> CREATOR = new Parcelable.Creator<BaseImg>() {
        @Override
        public BaseImg createFromParcel(Parcel source) {
            return new BaseImg(source);
        }

        @Override
        public BaseImg[] newArray(int size) {
            return new BaseImg[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; useScale travels as one byte, with nonzero
     * meaning true.
     */
    protected BaseImg(Parcel in) {
        this.height = in.readInt();
        this.width = in.readInt();
        this.md5 = in.readString();
        this.url = in.readString();
        this.scale = in.readFloat();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.useScale = in.readByte() != 0;
        this.bannerSlogan = in.readString();
        this.mImgType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.md5);
        dest.writeString(this.url);
        dest.writeFloat(this.scale);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeByte(this.useScale ? (byte) 1 : (byte) 0);
        dest.writeString(this.bannerSlogan);
        dest.writeInt(this.mImgType);
    }

    /**
     * Lets an item expose its BaseImg together with a ZZGridOption.
     */
    public interface BaseImgGetter {
        BaseImg getBaseImg();
        ZZGridOption getGridOption();
    }
}
