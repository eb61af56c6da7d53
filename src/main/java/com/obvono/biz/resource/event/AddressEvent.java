package com.obvono.biz.resource.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An address picked, added or deleted on the address screens. uuid is the id of the screen that
 * opened them, so that only that screen acts on the event; the event also travels to the address
 * list as an intent extra.
 */
public class AddressEvent implements Parcelable {

    public long uuid;
    public String addressId;
    public String nameShow;
    public String addressShow;
    public String consignee;
    public String mobile;
    public boolean isDelete;

    public AddressEvent(long uuid, String addressId) {
        this.uuid = uuid;
        this.addressId = addressId;
    }

    public AddressEvent(long uuid, String addressId, String nameShow, String addressShow) {
        this(uuid, addressId);
        this.nameShow = nameShow;
        this.addressShow = addressShow;
    }

    /**
     * An event names an address.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(addressId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uuid);
        dest.writeString(this.addressId);
        dest.writeString(this.nameShow);
        dest.writeString(this.addressShow);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
    }

    protected AddressEvent(Parcel in) {
        this.uuid = in.readLong();
        this.addressId = in.readString();
        this.nameShow = in.readString();
        this.addressShow = in.readString();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.isDelete = in.readByte() != 0;
    }

    public static final Creator<AddressEvent> CREATOR = new Creator<AddressEvent>() {
        @Override
        public AddressEvent createFromParcel(Parcel source) {
            return new AddressEvent(source);
        }

        @Override
        public AddressEvent[] newArray(int size) {
            return new AddressEvent[size];
        }
    };
}
