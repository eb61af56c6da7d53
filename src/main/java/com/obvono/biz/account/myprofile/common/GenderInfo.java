/*
 * A gender option for the selection list, holding its display title, numeric code and selection
 * flag. It can be parcelled so it can pass through fragment arguments, and it is checkable so a
 * tap can toggle it. The enum pairs each display label with its code, and getGenderStr maps a
 * stored code back to a label.
 */
package com.obvono.biz.account.myprofile.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class GenderInfo extends ZZGridEntity implements Parcelable, Checkable {
    //String 类型
    public String title;
    //Int 类型
    public int titleInt;
    /**
     * 性别枚举类
     */
    public enum GenderType {
        /**
         * Codes: MALE is 1, FEMALE is 2 and OTHER is 0. These are the values sent as "sex" and
         * kept on the cached user.
         */
        MALE("男", 1),
        FEMALE("女", 2),
        OTHER("其他", 0);

        private String title;
        private int titleInt;

        GenderType(String title, int titleInt) {
            this.title = title;
            this.titleInt = titleInt;
        }
    }

    //是否选中
    public boolean isSelect;

    public GenderInfo() {

    }

    public GenderInfo(String title, int titleInt, boolean isSelect) {
        this.title = title;
        this.titleInt = titleInt;
        this.isSelect = isSelect;
    }

    @Override
    public void setChecked(boolean checked) {
        isSelect=checked;
    }

    @Override
    public boolean isChecked() {
        return isSelect;
    }

    @Override
    public void toggle() {
        isSelect=!isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order: base fields first, then
     * title, titleInt and one byte for isSelect.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeInt(this.titleInt);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected GenderInfo(Parcel in) {
        super(in);
        this.title = in.readString();
        this.titleInt = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<GenderInfo> CREATOR = new Creator<GenderInfo>() {
        @Override
        public GenderInfo createFromParcel(Parcel source) {
            return new GenderInfo(source);
        }

        @Override
        public GenderInfo[] newArray(int size) {
            return new GenderInfo[size];
        }
    };

    /**
     * Maps a code to its label, for example 2 gives FEMALE's title. -1 gives the prompt text for
     * an unset gender, and any other value returns null.
     */
    public static String getGenderStr(int mGenderInt) {
        String genderStr = null;
        switch (mGenderInt) {
            case 0:
                genderStr = GenderType.OTHER.title;
                break;
            case 1:
                genderStr = GenderType.MALE.title;
                break;
            case 2:
                genderStr = GenderType.FEMALE.title;
                break;
            case -1:
                genderStr = "点击设置";
                break;
        }
        return genderStr;
    }


}
