/*
 * One value of a purchase option, identified by opNameId and opValueId and carrying a validity
 * flag, passed around as a Parcelable. The string helpers build the key and "name:value" forms
 * that ConfirmOptionWrapper joins into semicolon-separated strings.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmOptionValue implements Parcelable {
    public String color;
    public String img;
    public int itemId;
    public int opNameId;
    public int opValueId;
    public boolean valid;
    public String value;
    public int version;

    public ConfirmOptionValue() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.color);
        dest.writeString(this.img);
        dest.writeInt(this.itemId);
        dest.writeInt(this.opNameId);
        dest.writeInt(this.opValueId);
        // The flag is stored as one byte, 1 for true, and any nonzero byte reads back as true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeString(this.value);
        dest.writeInt(this.version);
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

    public static final Creator<ConfirmOptionValue> CREATOR = new Creator<ConfirmOptionValue>() {
        @Override
        public ConfirmOptionValue createFromParcel(Parcel source) {
            return new ConfirmOptionValue(source);
        }

        @Override
        public ConfirmOptionValue[] newArray(int size) {
            return new ConfirmOptionValue[size];
        }
    };


    public String getOptionKeyStr() {
        return String.valueOf(opNameId);
    }

    /**
     * opNameId 3 with opValueId 17 gives "3:17".
     */
    public String getOptionKVStr() {
        return opNameId + ":" + opValueId;
    }

    /**
     * 将ConfirmOption 中的KV 对加入map时使用，前后都有个 分号
     */
    public String getOptionKVStrForMap() {
        // e.g. ";3:17;" is a substring of ";3:17;5:2;" while ";3:1;" is not, so a pair is found
        // whole in strings joined with semicolons.
        return ";" + opNameId + ":" + opValueId + ";";
    }
}
