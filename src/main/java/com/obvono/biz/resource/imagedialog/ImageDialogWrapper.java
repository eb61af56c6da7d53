/*
 * Parcelable list entity holding an image key and its pixel width and height, with a ratio that
 * never divides by zero.
 */
package com.obvono.biz.resource.imagedialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class ImageDialogWrapper extends ZZGridEntity {
    public String md5;
    public float width;
    public float height;

    public ImageDialogWrapper(String md5,float width,float height) {
        this.md5 = md5;
        this.width = width;
        this.height = height;
    }

    public float getImgScale(){
        // A zero on either side gives ratio 1, so the image is drawn square.
        if(width == 0 || height == 0){
            return 1.0f;
        }

        return height/width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, then md5, width and height; the Parcel constructor must
        // read them back in exactly this order, or the values shift.
        super.writeToParcel(dest, flags);
        dest.writeString(this.md5);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    /**
     * Empty entity with a null key and zero sizes, whose ratio is therefore 1.
     */
    public ImageDialogWrapper() {
    }

    protected ImageDialogWrapper(Parcel in) {
        super(in);
        this.md5 = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    public static final Parcelable.Creator<ImageDialogWrapper> CREATOR = new Parcelable.Creator<ImageDialogWrapper>() {
        @Override
        public ImageDialogWrapper createFromParcel(Parcel source) {
            return new ImageDialogWrapper(source);
        }

        @Override
        public ImageDialogWrapper[] newArray(int size) {
            return new ImageDialogWrapper[size];
        }
    };
}
