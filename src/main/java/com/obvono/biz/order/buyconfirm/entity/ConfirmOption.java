/*
 * Describes one option dimension of an item, with its selectable values in optionValues.
 * parseConfirmOptions builds these objects from a JSON object that stores option names and their
 * values separately and joins them by opNameId. The class is also Parcelable, and writeToParcel
 * and the Parcel constructor use the same field order.
 */
package com.obvono.biz.order.buyconfirm.entity;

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

    public ConfirmOption() {
    }

    public static final Creator<ConfirmOption> CREATOR = new Creator<ConfirmOption>() {
        @Override
        public ConfirmOption createFromParcel(Parcel in) {
            return new ConfirmOption(in);
        }

        @Override
        public ConfirmOption[] newArray(int size) {
            return new ConfirmOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgSizeState);
        dest.writeInt(hasImg);
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeInt(opNameId);
        // Pairs with createTypedArrayList(ConfirmOptionValue.CREATOR) in the Parcel constructor. A
        // null list is written as a length of -1 and read back as null.
        dest.writeTypedList(optionValues);
        dest.writeString(type);
        dest.writeInt(version);
    }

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

    /**
     * Expects "optionNames" to be a JSON array of options and "name2values" to be an object keyed
     * by each option's opNameId in decimal. For example, opNameId 12 takes its values from
     * name2values["12"]. Null input, empty input or a missing key returns an empty list, never
     * null.
     */
    public static ArrayList<ConfirmOption> parseConfirmOptions(@Nullable JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return new ArrayList<>();
        } else {
            ArrayList<ConfirmOption> result = null;
            try {
                String optionNames = jsonObject.getString("optionNames");
                JSONObject name2values = jsonObject.getJSONObject("name2values");
                if (optionNames != null && name2values != null) {
                    result = (ArrayList<ConfirmOption>) JSON.parseArray(optionNames, ConfirmOption.class);
                    if (result != null) {
                        for (ConfirmOption option : result) {
                            option.optionValues = (ArrayList<ConfirmOptionValue>) JSON.parseArray(name2values.getString(String.valueOf(option.opNameId)),
                                    ConfirmOptionValue.class);
                        }
                    }
                }
            } catch (Exception e) {
                // If parsing optionNames fails, result stays null and becomes an empty list below.
                // A failure while attaching values returns the already parsed options, with later
                // ones missing their values.
                e.printStackTrace();
            }
            if (result == null) {
                result = new ArrayList<>();
            }
            return result;
        }
    }
}
