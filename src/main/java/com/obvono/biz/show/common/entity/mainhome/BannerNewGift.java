/*
 * BannerNewGift holds three strings, button text, body text and a url, and can travel in a Parcel.
 * writeToParcel and the Parcel constructor both use the order buttonDoc, doc, url, and CREATOR
 * calls that constructor.
 */
package com.obvono.biz.show.common.entity.mainhome;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerNewGift implements Parcelable {


    public String buttonDoc;
    public String doc;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buttonDoc);
        dest.writeString(this.doc);
        dest.writeString(this.url);
    }

    public BannerNewGift() {
    }

    /**
     * Reads must follow the write order; since all three are strings, swapping two calls would
     * silently swap fields.
     */
    protected BannerNewGift(Parcel in) {
        this.buttonDoc = in.readString();
        this.doc = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<BannerNewGift> CREATOR = new Parcelable.Creator<BannerNewGift>() {
        @Override
        public BannerNewGift createFromParcel(Parcel source) {
            return new BannerNewGift(source);
        }

        @Override
        public BannerNewGift[] newArray(int size) {
            return new BannerNewGift[size];
        }
    };
}
