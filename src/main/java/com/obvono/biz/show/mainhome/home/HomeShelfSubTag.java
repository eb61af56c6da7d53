/*
 * A Parcelable sub-tag with an id, a name and an isMore switch. Only detailId and name are written
 * to the parcel, so a restored instance has isMore false.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeShelfSubTag implements Parcelable {
    public int detailId;
    public String name;
    public boolean isMore = false;

    public HomeShelfSubTag() {
    }

    /**
     * Builds an entry with detailId 0 from just a name and the isMore value.
     */
    public HomeShelfSubTag(String name, boolean isMore) {
        this.detailId = 0;
        this.name = name;
        this.isMore = isMore;
    }

    /**
     * Reads detailId then name, the same order writeToParcel uses.
     */
    protected HomeShelfSubTag(Parcel in) {
        detailId=in.readInt();
        name=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(detailId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeShelfSubTag> CREATOR = new Creator<HomeShelfSubTag>() {
        @Override
        public HomeShelfSubTag createFromParcel(Parcel in) {
            return new HomeShelfSubTag(in);
        }

        @Override
        public HomeShelfSubTag[] newArray(int size) {
            return new HomeShelfSubTag[size];
        }
    };
}
