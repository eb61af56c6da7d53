/*
 * A Parcelable holder for a count, a name, a show switch and a Box.GoTo target; HomeShelfTag
 * carries it as showMore.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.Box;

public class HomeShelfMore implements Parcelable {
    public int count;
    public String name;
    public boolean show;
    public Box.GoTo goTo;

    /**
     * Reads the fields in the same order writeToParcel writes them; show travels as one byte, with
     * non-zero read as true.
     */
    protected HomeShelfMore(Parcel in) {
        count = in.readInt();
        name = in.readString();
        show = in.readByte() != 0;
        goTo = in.readParcelable(Box.GoTo.class.getClassLoader());
    }

    public HomeShelfMore() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeParcelable(goTo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeShelfMore> CREATOR = new Creator<HomeShelfMore>() {
        @Override
        public HomeShelfMore createFromParcel(Parcel in) {
            return new HomeShelfMore(in);
        }

        @Override
        public HomeShelfMore[] newArray(int size) {
            return new HomeShelfMore[size];
        }
    };
}
