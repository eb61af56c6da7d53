/*
 * Carries one picked image through selection, upload and display by adding a local id, an
 * upload-finished flag and a progress value to the inherited image data. All three are kept out of
 * fastjson output and travel through a Parcel after the parent's fields. An id of -1 marks a
 * placeholder entry, and isCanUse is true only once an upload has filled in the scaled path,
 * server file name and a positive size.
 */
package com.obvono.lib.multimedia.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.multimedia.image.entity.ImageParams;

public class Photo extends ImageParams implements Parcelable {
    /**
     * The three local fields are excluded from fastjson serialization, so JSON built from a Photo
     * never contains them.
     */
    @JSONField(serialize = false)
    public int id;
    @JSONField(serialize = false)
    public boolean uploadComplete;
    @JSONField(serialize = false)
    public int progress;

    @Override
    public String toString() {
        return "Photo{" +
                "id=" + id +
                ", uploadComplete=" + uploadComplete +
                ", progress=" + progress +
                "}" + super.toString();
    }

    public Photo(int id, String path, int width, int height) {
        super(path, width, height, null);
        this.id = id;
    }

    public Photo(int id) {
        super(null, 0, 0, null);
        this.id = id;
    }

    /**
     * An id of -1 marks a placeholder, and the upload presenter also skips photos whose id is -1.
     */
    public boolean isOnlyDef() {
        return id == -1;
    }

    /**
     * Excluded because fastjson would otherwise emit this boolean getter as a canUse property.
     */
    @JSONField(serialize = false)
    public boolean isCanUse() {
        return !TextUtils.isEmpty(scalImagePath) && !TextUtils.isEmpty(OSSFileName) && uploadComplete
                && width > 0 && height > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor must read id, flag byte and progress
        // back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeByte(this.uploadComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
    }

    /**
     * Reads in the same order as writeToParcel, so a field added to one side must be added to the
     * other.
     */
    protected Photo(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.uploadComplete = in.readByte() != 0;
        this.progress = in.readInt();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
