/*
 * Describes one purchase option with its list of values, built from a JSON object and carried
 * between Android components as a Parcelable. The parse methods read the option entries from the
 * "optionNames" text and attach to each the values stored in "name2values" under its opNameId.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imgSizeState);
        dest.writeInt(this.hasImg);
        dest.writeInt(this.itemId);
        dest.writeString(this.name);
        dest.writeInt(this.opNameId);
        // writeTypedList and createTypedArrayList keep a null list null and rebuild each value
        // through ConfirmOptionValue.CREATOR.
        dest.writeTypedList(this.optionValues);
        dest.writeString(this.type);
        dest.writeInt(this.version);
    }

    protected ConfirmOption(Parcel in) {
        this.imgSizeState = in.readInt();
        this.hasImg = in.readInt();
        this.itemId = in.readInt();
        this.name = in.readString();
        this.opNameId = in.readInt();
        this.optionValues = in.createTypedArrayList(ConfirmOptionValue.CREATOR);
        this.type = in.readString();
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<ConfirmOption> CREATOR = new Parcelable.Creator<ConfirmOption>() {
        @Override
        public ConfirmOption createFromParcel(Parcel source) {
            return new ConfirmOption(source);
        }

        @Override
        public ConfirmOption[] newArray(int size) {
            return new ConfirmOption[size];
        }
    };

    /**
     * Values are looked up by the option's opNameId as a string, e.g. opNameId 12 takes the array
     * at name2values key "12". Null or empty input, a missing field, or an exception before the
     * option list is parsed all give an empty list, never null.
     */
    public static ArrayList<ConfirmOption> parseConfirmOptions(JSONObject dataJson) {
        if (dataJson == null || dataJson.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<ConfirmOption> options = null;
        try {
            String optionNames = dataJson.getString("optionNames");
            JSONObject name2values = dataJson.getJSONObject("name2values");
            if (optionNames != null && name2values != null) {
                // Assigned before the loop, so an exception while attaching values returns the
                // options parsed so far, with the options from that point on lacking values.
                options = (ArrayList<ConfirmOption>) JSON.parseArray(optionNames, ConfirmOption.class);
                if (options != null) {
                    for (ConfirmOption confirmOption : options) {
                        confirmOption.optionValues = (ArrayList<ConfirmOptionValue>) JSON.parseArray(name2values.getString(String.valueOf(confirmOption.opNameId)), ConfirmOptionValue.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options == null ? new ArrayList<ConfirmOption>() : options;
    }

    /**
     * Same lookup as parseConfirmOptions without the null checks on the two fields; any exception
     * is printed and caught, and the method returns options as they stand, or an empty list if
     * parsing never produced one.
     */
    public static ArrayList<ConfirmOption> parseConfirmOptions2(JSONObject dataJson) {
        if (dataJson == null || dataJson.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<ConfirmOption> options = null;
        try {
            String optionNames = dataJson.getString("optionNames");
            JSONObject name2values = dataJson.getJSONObject("name2values");
            options = (ArrayList<ConfirmOption>) JSON.parseArray(optionNames, ConfirmOption.class);

            for (ConfirmOption confirmOption : options) {
                confirmOption.optionValues = (ArrayList<ConfirmOptionValue>) JSON.parseArray(name2values.getString(String.valueOf(confirmOption.opNameId)), ConfirmOptionValue.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options == null ? new ArrayList<ConfirmOption>() : options;
    }
}
