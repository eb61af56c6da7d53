/*
 * A HomeTag holds a name, a slogan, a width and height, a Box.GoTo target, an md5 string and a
 * discovery tag id, and it can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. CREATOR is the entry point Android
 * uses to rebuild instances and arrays.
 */
package com.obvono.biz.show.common.entity.mainhome;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class HomeTag implements Parcelable {
    public String  name;
    public String  slogan;
    /** 宽,高 */
    public int     width, height;
    public Box.GoTo goTo;
    public String md5;
    public int discoveryTagId;

    public HomeTag() {
    }

    /**
     * Lets a caller supply a HomeTag together with the ZZGridOption to lay it out with.
     */
    public interface HomeTagGetter {
        HomeTag getHomeTag();

        ZZGridOption getGridOption();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * goTo is written last even though it is declared earlier, and the Parcel constructor reads it
     * last as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.slogan);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.md5);
        dest.writeInt(this.discoveryTagId);
        dest.writeParcelable(this.goTo, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: name, slogan, width, height,
     * md5, discoveryTagId, goTo. Adding or reordering a field on one side only would shift every
     * later read.
     */
    protected HomeTag(Parcel in) {
        this.name = in.readString();
        this.slogan = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.md5 = in.readString();
        this.discoveryTagId = in.readInt();
        // goTo is read with Box.GoTo's class loader so the nested Parcelable can be rebuilt.
        this.goTo = in.readParcelable(Box.GoTo.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeTag> CREATOR = new Parcelable.Creator<HomeTag>() {
        @Override
        public HomeTag createFromParcel(Parcel source) {
            return new HomeTag(source);
        }

        @Override
        public HomeTag[] newArray(int size) {
            return new HomeTag[size];
        }
    };
}
