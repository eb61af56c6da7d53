/*
 * Image descriptor holding an md5 string and a pixel size that can be passed through an Android
 * Parcel. CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.obvono.biz.resource.unreadmsg.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgModel implements Parcelable {
    public String md5;
    public int width;
    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.md5);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public ImgModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (md5, width, height); changing one
     * order without the other scrambles the values.
     */
    protected ImgModel(Parcel in) {
        this.md5 = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public static final Parcelable.Creator<ImgModel> CREATOR = new Parcelable.Creator<ImgModel>() {
        @Override
        public ImgModel createFromParcel(Parcel source) {
            return new ImgModel(source);
        }

        @Override
        public ImgModel[] newArray(int size) {
            return new ImgModel[size];
        }
    };
}
