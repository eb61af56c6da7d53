package com.obvono.lib.widget.factory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share event reports to analytics: the item shared, its classes, the page it came from
 * and, once the user picks one, the share method. Travels to the share screen in an Intent.
 */
public class SenorShareModel implements Parcelable {

    public String itemId;
    public String itemName;
    public String itemActivityType;
    public String firstClass;
    public String secondClass;
    public String shareContent;
    public String shareMethod;

    public SenorShareModel() {
    }

    protected SenorShareModel(Parcel in) {
        this.itemId = in.readString();
        this.itemName = in.readString();
        this.itemActivityType = in.readString();
        this.firstClass = in.readString();
        this.secondClass = in.readString();
        this.shareContent = in.readString();
        this.shareMethod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.itemName);
        dest.writeString(this.itemActivityType);
        dest.writeString(this.firstClass);
        dest.writeString(this.secondClass);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareMethod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SenorShareModel> CREATOR = new Creator<SenorShareModel>() {
        @Override
        public SenorShareModel createFromParcel(Parcel source) {
            return new SenorShareModel(source);
        }

        @Override
        public SenorShareModel[] newArray(int size) {
            return new SenorShareModel[size];
        }
    };
}
