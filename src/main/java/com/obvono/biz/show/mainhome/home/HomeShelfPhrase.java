/*
 * A Parcelable tag with a name and a numeric type; HomeShelfBox.getPhrases marks a tag as
 * highlighted only when type is 0.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeShelfPhrase implements Parcelable {
    public String name;
    public int type;
    /**
     * Reads name then type, matching the order in writeToParcel.
     */
    protected HomeShelfPhrase(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeShelfPhrase> CREATOR = new Creator<HomeShelfPhrase>() {
        @Override
        public HomeShelfPhrase createFromParcel(Parcel in) {
            return new HomeShelfPhrase(in);
        }

        @Override
        public HomeShelfPhrase[] newArray(int size) {
            return new HomeShelfPhrase[size];
        }
    };

    public HomeShelfPhrase() {
    }
}
