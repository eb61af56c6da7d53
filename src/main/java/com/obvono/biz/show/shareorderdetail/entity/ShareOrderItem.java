/*
 * Small Parcelable record of four strings: title, slogan, headImg and id. ShareOrderChildModel
 * nests it and copies its title into itemTitle.
 */
package com.obvono.biz.show.shareorderdetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareOrderItem implements Parcelable {
    public String title;
    public String slogan;
    public String headImg;
    public String id;

    /// Parcelable ╃ ╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; swapping two lines would
        // silently swap those values.
        dest.writeString(this.title);
        dest.writeString(this.slogan);
        dest.writeString(this.headImg);
        dest.writeString(this.id);
    }

    public ShareOrderItem() {
    }

    protected ShareOrderItem(Parcel in) {
        this.title = in.readString();
        this.slogan = in.readString();
        this.headImg = in.readString();
        this.id = in.readString();
    }

    /**
     * Lets Android rebuild items from a Parcel, as happens when ShareOrderChildModel reads its
     * item field.
     */
    public static final Creator<ShareOrderItem> CREATOR = new Creator<ShareOrderItem>() {
        @Override
        public ShareOrderItem createFromParcel(Parcel source) {
            return new ShareOrderItem(source);
        }

        @Override
        public ShareOrderItem[] newArray(int size) {
            return new ShareOrderItem[size];
        }
    };

/// Parcelable ╁ ╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁
}
