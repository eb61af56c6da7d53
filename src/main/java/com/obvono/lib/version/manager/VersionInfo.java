/*
 * Carries one app-update offer: texts for the update dialog, the download link, flags that choose
 * how the update runs, two optional images and a list of description lines. ZZVersionManager fills
 * it from JSON, and UpdateVersionFragment receives it through fragment arguments, which is why it
 * implements Parcelable. writeToParcel and the Parcel constructor must keep exactly the same field
 * order.
 */
package com.obvono.lib.version.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.imageloader.ZZBaseImg;

import java.util.ArrayList;
import java.util.List;

public class VersionInfo implements Parcelable {
    public String updateLink;
    /**
     * Starts empty so callers can add lines directly; after unparceling it holds whatever
     * createStringArrayList returns, which is null when a null list was written.
     */
    public List<String> list = new ArrayList<>();
    public String banner;
    public String title;
    public String cancleBtn;
    public String confirmBtn;
    /**
     * When true, the manager hands the update to PlanBUpdate instead of downloading updateLink.
     */
    public boolean usePlanB;
    public boolean useBrowser;
    public String version;
    public boolean forceUpdate;//true：强更; false: 非强更
    public boolean needUpdate;//true：有更新;  false: 无更新
    public ZZBaseImg bgImg;
    public ZZBaseImg appIcon;
    public int priority;
    public long timeGap;

    public VersionInfo() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them, so a new field must be added at
     * the same position in both.
     */
    protected VersionInfo(Parcel in) {
        forceUpdate = in.readByte() != 0;
        needUpdate = in.readByte() != 0;
        banner = in.readString();
        cancleBtn = in.readString();
        confirmBtn = in.readString();
        title = in.readString();
        updateLink = in.readString();
        list = in.createStringArrayList();
        usePlanB = in.readByte() != 0;
        useBrowser = in.readByte() != 0;
        version = in.readString();
        priority = in.readInt();
        timeGap = in.readLong();
        bgImg = readImg(in);
        appIcon = readImg(in);
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (needUpdate ? 1 : 0));
        dest.writeString(banner);
        dest.writeString(cancleBtn);
        dest.writeString(confirmBtn);
        dest.writeString(title);
        dest.writeString(updateLink);
        dest.writeStringList(list);
        dest.writeByte((byte) (usePlanB ? 1 : 0));
        dest.writeByte((byte) (useBrowser ? 1 : 0));
        dest.writeString(version);
        dest.writeInt(priority);
        dest.writeLong(timeGap);
        writeImg(dest, bgImg);
        writeImg(dest, appIcon);
    }

    /**
     * A presence byte comes before each image so that a null image comes back as null. Only md5,
     * width and height are carried, so any other ZZBaseImg state is lost.
     */
    private static void writeImg(Parcel dest, ZZBaseImg img) {
        dest.writeByte((byte) (img != null ? 1 : 0));
        if (img != null) {
            dest.writeString(img.md5);
            dest.writeInt(img.width);
            dest.writeInt(img.height);
        }
    }

    private static ZZBaseImg readImg(Parcel in) {
        if (in.readByte() == 0) {
            return null;
        }
        ZZBaseImg img = new ZZBaseImg();
        img.md5 = in.readString();
        img.width = in.readInt();
        img.height = in.readInt();
        return img;
    }
}
