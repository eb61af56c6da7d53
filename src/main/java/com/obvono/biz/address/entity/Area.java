/*
 * A region node with its own id, its parent's id, a name, a type and a flag saying whether it has
 * sub-regions, plus a UI checked flag. The Parcelable form carries the five region fields but not
 * isChecked. A copy rebuilt from a parcel is therefore always unchecked.
 */
package com.obvono.biz.address.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class Area implements Parcelable {
    public boolean isChecked;
    public int parentId;
    public int regionId;
    public String regionName;
    public boolean hasChildren;
    public int regionType;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Area() {
    }

    /**
     * Sets only id and name. parentId and regionType default to 0 and hasChildren to false.
     */
    public Area(int regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // isChecked is deliberately not written.
        dest.writeByte(this.hasChildren ? (byte) 1 : (byte) 0);
        dest.writeInt(this.parentId);
        dest.writeInt(this.regionId);
        dest.writeString(this.regionName);
        dest.writeInt(this.regionType);
    }

    protected Area(Parcel in) {
        this.hasChildren = in.readByte() != 0;
        this.parentId = in.readInt();
        this.regionId = in.readInt();
        this.regionName = in.readString();
        this.regionType = in.readInt();
    }

    /**
     * Static factory the Parcelable mechanism uses to rebuild Area objects and arrays.
     */
    public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }

        @Override
        public Area createFromParcel(Parcel source) {
            return new Area(source);
        }
    };
}
