/*
 * Holds a share image's width, height and md5 string, which the screenshot code reads as a file
 * path. It also caches a width-to-height scale and writes all four through a Parcel.
 */
package com.obvono.android.lib_share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>分享图</p>
 *
 */

public class BoxShareImg implements Parcelable {

    /**
     * 高
     */
    public int height;
    /**
     * 宽
     */
    public int width;
    /**
     * 地址
     */
    public String md5;

    public BoxShareImg() {
    }

    public BoxShareImg(int width, int height, String md5) {
        this.height = height;
        this.width = width;
        this.md5 = md5;
    }

    /**
     * 缩放大小
     */
    public float scale;

    /**
     * Recomputes scale and caches it on every call as width divided by height, so 300 by 600 gives
     * 0.5. If either side is 0 the result is 1, which avoids a division by zero.
     */
    public float getScale() {
        if (height != 0 && width != 0) {
            scale = (float) width / (float) height;
        } else {
            scale = 1;
        }
        return scale;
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
        dest.writeFloat(this.scale);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. ShareSetup's parcel
     * constructor calls this first, so reordering here also breaks how subclasses read.
     */
    protected BoxShareImg(Parcel in) {
        this.height = in.readInt();
        this.width = in.readInt();
        this.md5 = in.readString();
        this.scale = in.readFloat();
    }

}
