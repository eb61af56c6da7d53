/*
 * Holds one tab's data from the server and tracks its red dot through SharedPreferences entries
 * keyed by tab id. hasNew() compares the server's hasNewTime with the stored one and the stored
 * click flag to decide whether the dot shows. The activity writes the time back after each check
 * and sets the click flag when the tab is selected. The class also implements Parcelable, writing
 * and reading its fields in a fixed order.
 */
package com.obvono.biz.show.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.obvono.lib.common.util.PreferenceHelper;
import com.obvono.lib.sdk.core.ComponentRegistry;

@Keep
public class TabInfo implements Parcelable {

    public boolean hasNew;          //是否展示小红点
    public String hasNewTime;       //小红点标记时间，需要与本地存储的时间对比
    public boolean hasTip;          //是否展示气泡
    public String hasTipCont;       //气泡中的数据
    public String id;
    public String name;
    public int paperId;

    /**
     * Each key is filled in with the tab id; a null id still gives a usable key, because format
     * prints it as "null".
     */
    private static final String hasNewClickKey = "tabInfo_hasNewClick_%s";
    private static final String hasNewTimeKey = "tabInfo_hasNewTime_%s";

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TabInfo{");
        sb.append("hasNew=").append(hasNew);
        sb.append(", hasNewTime=").append(hasNewTime);
        sb.append(", hasTip=").append(hasTip);
        sb.append(", hasTipCont='").append(hasTipCont).append('\'');
        sb.append(", id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", paperId=").append(paperId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * For example, paperId 3 and name "News" give "3_News".
     */
    public String toUniqueString() {
        return String.format("%s_%s", paperId, name);
    }

    /**
     * Returns true when the flag is set and either the stored time differs from hasNewTime, or it
     * matches and the tab has not been clicked; a matching time with the tab clicked returns
     * false.
     */
    public boolean hasNew() {
        if (hasNew) {
            //优先对比小红点时间是否更新
            String localTime = getHasNewTimeFromDisk();
            if (TextUtils.isEmpty(localTime) || (!localTime.equals(hasNewTime))) { //本地存储时间和服务器返回时间不同时，已点击/未点击状态直接置为false。
                // A new time from the server clears the old click, so the dot shows again until
                // this tab is clicked.
                setHasNewClickStatusToDisk(false);
                return true;
            } else if (localTime.equals(hasNewTime) && (!getHasNewClickStatusFromDisk())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从SharedPreferences读取tab是否被点击过
     */
    public boolean getHasNewClickStatusFromDisk() {
        String key = String.format(hasNewClickKey, id);
        return PreferenceHelper.getInstance(ComponentRegistry.getInstance().getContext()).getBoolean(key, false);
    }

    /**
     * 将tab点击过的状态存储到SharedPreferences
     */
    public void setHasNewClickStatusToDisk(boolean clickFlag) {
        // Tabs without the flag never write a click status.
        if (hasNew) {
            String key = String.format(hasNewClickKey, id);
            PreferenceHelper.getInstance(ComponentRegistry.getInstance().getContext()).putBoolean(key, clickFlag);
        }
    }

    /**
     * 从SharedPreferences读取上次的hasNewTime
     */
    public String getHasNewTimeFromDisk() {
        String key = String.format(hasNewTimeKey, id);
        // A null result means no time was ever stored for this tab, which hasNew() treats as a new
        // time.
        return PreferenceHelper.getInstance(ComponentRegistry.getInstance().getContext()).getString(key, null);
    }

    /**
     * 将hasNewTime存储到SharedPreferences
     */
    public void setHasNewTimeToDisk() {
        String key = String.format(hasNewTimeKey, id);
        PreferenceHelper.getInstance(ComponentRegistry.getInstance().getContext()).putString(key, hasNewTime);
    }


    public TabInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, with each boolean
        // sent as one byte.
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasNewTime);
        dest.writeByte(this.hasTip ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasTipCont);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.paperId);
    }

    protected TabInfo(Parcel in) {
        // Any non-zero byte reads back as true.
        this.hasNew = in.readByte() != 0;
        this.hasNewTime = in.readString();
        this.hasTip = in.readByte() != 0;
        this.hasTipCont = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.paperId = in.readInt();
    }

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel source) {
            return new TabInfo(source);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
}
