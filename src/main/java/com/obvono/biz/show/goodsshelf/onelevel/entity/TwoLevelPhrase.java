/*
 * Carries one tag phrase (display name, reference id and type) as a Parcelable, so it can travel
 * inside the parceled tag list of TwoLevelBox.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TwoLevelPhrase implements Parcelable {

    public String name;
    public int refId;
    public int type;

    public TwoLevelPhrase() {
    }

    /**
     * TwoLevelBox uses this creator when it rebuilds its tags list.
     */
    public static final Creator<TwoLevelPhrase> CREATOR = new Creator<TwoLevelPhrase>() {
        @Override
        public TwoLevelPhrase createFromParcel(Parcel source) {
            return new TwoLevelPhrase(source);
        }

        @Override
        public TwoLevelPhrase[] newArray(int size) {
            return new TwoLevelPhrase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as refId, name, type; the Parcel constructor must read them back in exactly this
        // order.
        dest.writeInt(this.refId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    protected TwoLevelPhrase(Parcel in) {
        this.refId = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
    }
}
