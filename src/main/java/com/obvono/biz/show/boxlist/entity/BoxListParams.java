package com.obvono.biz.show.boxlist.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one {@link com.obvono.biz.show.boxlist.BoxListFragment} page is built from: the fields of
 * its {@link BoxListTab}, the size of the whole tab list and the name of the first-level tab. It is
 * kept in the fragment's saved state.
 */
public class BoxListParams implements Parcelable {

    public String firstTabName;
    public int paramsId;
    public byte tabType;
    public String uniqueId;
    public String tabName;
    public int tabCount;
    public String tagId;
    public int refId;
    public String id;

    public BoxListParams() {
    }

    protected BoxListParams(Parcel in) {
        firstTabName = in.readString();
        paramsId = in.readInt();
        tabType = in.readByte();
        uniqueId = in.readString();
        tabName = in.readString();
        tabCount = in.readInt();
        tagId = in.readString();
        refId = in.readInt();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstTabName);
        dest.writeInt(paramsId);
        dest.writeByte(tabType);
        dest.writeString(uniqueId);
        dest.writeString(tabName);
        dest.writeInt(tabCount);
        dest.writeString(tagId);
        dest.writeInt(refId);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoxListParams> CREATOR = new Creator<BoxListParams>() {
        @Override
        public BoxListParams createFromParcel(Parcel in) {
            return new BoxListParams(in);
        }

        @Override
        public BoxListParams[] newArray(int size) {
            return new BoxListParams[size];
        }
    };
}
