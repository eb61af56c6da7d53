/*
 * Carries one value of an option, with its ids, text, color, image and a valid flag, and renders
 * its ids into the key strings used to pick SKUs. The Parcel constructor reads fields in
 * writeToParcel's order, with valid stored as one byte.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ConfirmOptionValue implements Parcelable {

    public static final Creator<ConfirmOptionValue> CREATOR = new Creator<ConfirmOptionValue>() {
        @Override
        public ConfirmOptionValue createFromParcel(Parcel in) {
            return new ConfirmOptionValue(in);
        }

        @Override
        public ConfirmOptionValue[] newArray(int size) {
            return new ConfirmOptionValue[size];
        }
    };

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

    protected ConfirmOptionValue(Parcel in) {
        color = in.readString();
        img = in.readString();
        itemId = in.readInt();
        opNameId = in.readInt();
        opValueId = in.readInt();
        valid = in.readByte() != 0;
        value = in.readString();
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(img);
        dest.writeInt(itemId);
        dest.writeInt(opNameId);
        dest.writeInt(opValueId);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(value);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOptionKeyStr() {
        return String.valueOf(opNameId);
    }

    /**
     * Produces "name:value"; for example, opNameId 3 and opValueId 7 give "3:7". This is the same
     * segment that ConfirmOptionWrapper joins with ';' to build sku map keys.
     */
    public String getOptionKVStr() {
        return opNameId + ":" + opValueId;
    }
    public String getOptionKVStrForMap(){
        // Wraps the pair in semicolons, giving ";3:7;". This equals the key
        // getOnlyOneSkuInOptionStr builds for an item with a single option.
        return ";" + opNameId + ":" + opValueId + ";";
    }
}
