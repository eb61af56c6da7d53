/*
 * A Parcelable shelf tag with an id, an image, a name, a list of HomeShelfSubTag entries and a
 * HomeShelfMore. The parcel holds id, img, name and showMore but not subTags, so subTags is null
 * after unparceling.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;

import java.util.ArrayList;

public class HomeShelfTag implements Parcelable {
    public int id;
    public BaseImg img;
    public String name;
    public ArrayList<HomeShelfSubTag> subTags;
    public HomeShelfMore showMore;

    /**
     * Reads in the same order writeToParcel writes: id, img, name, then showMore.
     */
    protected HomeShelfTag(Parcel in) {
        id = in.readInt();
        img = in.readParcelable(BaseImg.class.getClassLoader());
        name = in.readString();
        // Uses HomeShelfMore's class loader so its CREATOR can be found.
        showMore = in.readParcelable(HomeShelfMore.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(img, flags);
        dest.writeString(name);
        dest.writeParcelable(showMore, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeShelfTag> CREATOR = new Creator<HomeShelfTag>() {
        @Override
        public HomeShelfTag createFromParcel(Parcel in) {
            return new HomeShelfTag(in);
        }

        @Override
        public HomeShelfTag[] newArray(int size) {
            return new HomeShelfTag[size];
        }
    };

    public HomeShelfTag() {
    }
}
