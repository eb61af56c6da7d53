/*
 * Carries the size, placement and source (md5 or url) of a dialog, with flags for a close button
 * and a circular loading indicator, and passes them between components as a Parcel. getScale
 * caches width/height in scale. writeToParcel and the Parcel constructor must list the fields in
 * the same order.
 */
package com.obvono.biz.resource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WapDialogInfo implements Parcelable {
    public int width;
    public int height;
    public int marginHorizontal;
    public int gravity;
    public float scale;
    public String md5;
    public String url;
    public boolean needCloseBtn;
    public boolean useCircleLoading;

    public WapDialogInfo() {
    }

    /**
     * Source given by md5; url stays null and useCircleLoading stays false.
     */
    public WapDialogInfo(String md5, int width, int height, int gravity, boolean needCloseBtn) {
        this.md5 = md5;
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.needCloseBtn = needCloseBtn;
    }

    /**
     * Source given by url; md5 stays null. marginHorizontal is set by neither constructor and
     * defaults to 0.
     */
    public WapDialogInfo(String url, int width, int height, int gravity, boolean needCloseBtn, boolean useCircleLoading) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.needCloseBtn = needCloseBtn;
        this.useCircleLoading = useCircleLoading;
    }

    /**
     * Computes width/height with a 1.0 fallback when either side is 0; 750x1000, for example,
     * gives 0.75. The result is also stored in scale.
     */
    public float getScale() {
        if (height != 0 && width != 0) {
            scale = width / (float) height;
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.md5);
        dest.writeString(this.url);
        // Writes the cached scale as it stands, so it is 0 unless getScale or a caller set it
        // before parcelling.
        dest.writeFloat(this.scale);
        dest.writeByte(this.useCircleLoading ? (byte) 1 : (byte) 0);
        dest.writeInt(this.marginHorizontal);
        dest.writeInt(this.gravity);
        dest.writeByte(this.needCloseBtn ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields back in the exact write order; the two booleans each travel as one byte, with
     * nonzero meaning true.
     */
    protected WapDialogInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.md5 = in.readString();
        this.url = in.readString();
        this.scale = in.readFloat();
        this.useCircleLoading = in.readByte() != 0;
        this.marginHorizontal = in.readInt();
        this.gravity = in.readInt();
        this.needCloseBtn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WapDialogInfo> CREATOR = new Parcelable.Creator<WapDialogInfo>() {
        @Override
        public WapDialogInfo createFromParcel(Parcel source) {
            return new WapDialogInfo(source);
        }

        @Override
        public WapDialogInfo[] newArray(int size) {
            return new WapDialogInfo[size];
        }
    };
}
