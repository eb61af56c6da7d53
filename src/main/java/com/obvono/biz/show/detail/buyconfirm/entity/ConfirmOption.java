/*
 * Describes one purchase option group and its list of values, parsed from JSON and passed through
 * a Parcel. parseConfirmOptions builds the groups from an optionNames JSON array string, then
 * fills each group's values from the name2values object, keyed by the group's opNameId as a
 * string. writeToParcel and the Parcel constructor have to keep the same field order, with the
 * value list carried through ConfirmOptionValue's own CREATOR.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

@Keep
public class ConfirmOption implements Parcelable {
    public int imgSizeState;
    public int hasImg;
    public int itemId;
    public String name;
    public int opNameId;
    public ArrayList<ConfirmOptionValue> optionValues;
    public String type;
    public int version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(imgSizeState);
        parcel.writeInt(hasImg);
        parcel.writeInt(itemId);
        parcel.writeString(name);
        parcel.writeInt(opNameId);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null.
        parcel.writeTypedList(optionValues);
        parcel.writeString(type);
        parcel.writeInt(version);
    }

    public static final Creator<ConfirmOption> CREATOR = new Creator<ConfirmOption>() {
        @Override
        public ConfirmOption[] newArray(int size) {
            return newArrayOf(size);
        }

        @Override
        public ConfirmOption createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        public ConfirmOption readFromParcel(Parcel in) {
            return new ConfirmOption(in);
        }

        public ConfirmOption[] newArrayOf(int size) {
            return new ConfirmOption[size];
        }
    };

    protected ConfirmOption(Parcel in) {
        imgSizeState = in.readInt();
        hasImg = in.readInt();
        itemId = in.readInt();
        name = in.readString();
        opNameId = in.readInt();
        optionValues = in.createTypedArrayList(ConfirmOptionValue.CREATOR);
        type = in.readString();
        version = in.readInt();
    }

    public ConfirmOption() {
    }

    /**
     * A null or empty input skips parsing and yields an empty list; the method never returns null.
     */
    public static ArrayList<ConfirmOption> parseConfirmOptions(@Nullable JSONObject confirmOptionDataJson) {
        ArrayList<ConfirmOption> confirmOptions = null;
        if (confirmOptionDataJson != null && !confirmOptionDataJson.isEmpty()) {
            try {
                String optionsNames = confirmOptionDataJson.getString("optionNames");
                JSONObject optionName2Values = confirmOptionDataJson.getJSONObject("name2values");
                // The values of each group are assigned in the loop below, replacing whatever was
                // parsed for them here.
                confirmOptions = (ArrayList) JSON.parseArray(optionsNames, ConfirmOption.class);
                for (int i = 0; i < confirmOptions.size(); i++) {
                    ConfirmOption confirmOption = confirmOptions.get(i);
                    // For opNameId 12 the values come from the "12" entry of name2values.
                    confirmOption.optionValues = (ArrayList) JSON.parseArray(optionName2Values.getString(String.valueOf(confirmOption.opNameId)), ConfirmOptionValue.class);
                }
            } catch (Exception ex) {
                // A failure is printed and swallowed; if the option list was already assigned it
                // is still returned, so groups from the failing one onward lack values from
                // name2values.
                ex.printStackTrace();
            }
        }
        return confirmOptions == null ? new ArrayList() : confirmOptions;
    }
}
