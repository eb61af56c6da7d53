/*
 * Holds a name and a contact string and passes them between components as a Parcelable.
 * writeToParcel writes the name and then the contact, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.obvono.lib.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KefuInfo implements Parcelable {
    private String name;
    private String contact;

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.contact);
    }

    public KefuInfo() {
    }

    public KefuInfo(String name, String contact) {
        this.name = name;
        this.contact = contact;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the order on either side
     * would put the contact into name.
     */
    protected KefuInfo(Parcel in) {
        this.name = in.readString();
        this.contact = in.readString();
    }

    public static final Creator<KefuInfo> CREATOR = new Creator<KefuInfo>() {
        @Override
        public KefuInfo createFromParcel(Parcel source) {
            return new KefuInfo(source);
        }

        @Override
        public KefuInfo[] newArray(int size) {
            return new KefuInfo[size];
        }
    };
}
