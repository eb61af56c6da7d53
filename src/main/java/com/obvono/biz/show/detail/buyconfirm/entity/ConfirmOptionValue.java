/*
 * One selectable value within an option group, identified by its group id and value id, with a
 * validity flag, and parcelable field by field. The Parcel constructor and writeToParcel have to
 * list the fields in the same order, with valid carried as a byte, 1 for true and 0 for false. The
 * two string helpers build the keys used to match values against groups and selections.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ConfirmOptionValue implements Parcelable {
    public String color;
    public String img;
    public int itemId;
    public int opNameId;
    public int opValueId;
    public boolean valid;
    public String value;
    public int version;

    public static final Creator<ConfirmOptionValue> CREATOR = new Creator<ConfirmOptionValue>() {
        public ConfirmOptionValue createFromParcel(Parcel in) {
            return new ConfirmOptionValue(in);
        }

        public ConfirmOptionValue[] newArray(int size) {
            return new ConfirmOptionValue[size];
        }
    };
    
    public ConfirmOptionValue() {
    }
    
    protected ConfirmOptionValue(Parcel in) {
        this.color = in.readString();
        this.img = in.readString();
        this.itemId = in.readInt();
        this.opNameId = in.readInt();
        this.opValueId = in.readInt();
        this.valid = in.readByte() != 0;
        this.value = in.readString();
        this.version = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.color);
        dest.writeString(this.img);
        dest.writeInt(this.itemId);
        dest.writeInt(this.opNameId);
        dest.writeInt(this.opValueId);
        dest.writeByte((byte) (this.valid ? 1 : 0));
        dest.writeString(this.value);
        dest.writeInt(this.version);
    }

    public int describeContents() {
        return 0;
    }

    public String getOptionKeyStr() {
        return String.valueOf(this.opNameId);
    }

    /**
     * For opNameId 3 and opValueId 7 this gives "3:7"; getOptionKeyStr gives "3", the same form
     * used to look up a group in name2values.
     */
    public String getOptionKVStr() {
        return this.opNameId + ":" + this.opValueId;
    }
}
