/*
 * Header and option data for a frame detail screen, produced by the reformer and handed to the
 * view through onTopContentCallback. It holds the title, cover images, hasSift and hasSort values,
 * a flat list of sort options and a grid of sift options. writeToParcel and the Parcel constructor
 * must agree field by field. The siftGroups rows are preceded by a count, so a null grid and an
 * empty one come back distinct.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.List;

public class TwoLevelModel extends ZZGridEntity implements Parcelable {
    private int id;
    public int imgType;
    private String title;
    private String subTitle;
    public int headImgType;
    public BaseImg headCoverImg;
    public BaseImg headCoverImgLong;
    public int hasSift;
    public int hasSort;
    public List<TwoLevelFilterData> sortGroups;
    /**
     * Each row is its own array and rows may differ in length; a null row is written as a null
     * typed array and is read back as null.
     */
    public TwoLevelFilterData[][] siftGroups;
    private int frameId;
    /**
     * Has no accessor here; it only travels through the Parcel.
     */
    private int defaultImgType;

    public BaseImg getHeadCoverImg() {
        return headCoverImg;
    }

    public BaseImg getHeadCoverImgLong() {
        return headCoverImgLong;
    }

    public void setHeadCoverImg(BaseImg headCoverImg) {
        this.headCoverImg = headCoverImg;
    }

    public void setHeadCoverImgLong(BaseImg headCoverImgLong) {
        this.headCoverImgLong = headCoverImgLong;
    }

    public boolean isDefGrid() {
        // True for imgType 0 or 1. The non-short-circuit | evaluates both comparisons, which gives
        // the same result as || because they have no side effects.
        return imgType == 0 | imgType == 1;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setHasSift(int hasSift) {
        this.hasSift = hasSift;
    }

    public int getHasSift() {
        return hasSift;
    }

    public void setHasSort(int hasSort) {
        this.hasSort = hasSort;
    }

    public int getHasSort() {
        return hasSort;
    }

    public void setHeadImgType(int headImgType) {
        this.headImgType = headImgType;
    }

    public int getHeadImgType() {
        return headImgType;
    }

    public boolean isCanHeaderOpen() {
        // True only when headImgType is 0; for example, a value of 2 returns false.
        return headImgType == 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getImgType() {
        return imgType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.defaultImgType);
        dest.writeInt(this.id);
        dest.writeInt(this.frameId);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeInt(this.headImgType);
        dest.writeParcelable(this.headCoverImg, flags);
        dest.writeParcelable(this.headCoverImgLong, flags);
        dest.writeInt(this.hasSift);
        dest.writeInt(this.hasSort);
        dest.writeTypedList(this.sortGroups);
        // A null siftGroups is written as a count of -1 with no rows, and an empty one as 0. Two
        // rows write 2, then each row as a typed array that carries its own length.
        dest.writeInt(this.siftGroups == null ? -1 : this.siftGroups.length);
        if (this.siftGroups != null) {
            for (TwoLevelFilterData[] row : this.siftGroups) {
                dest.writeTypedArray(row, flags);
            }
        }
        dest.writeInt(this.imgType);
    }

    public TwoLevelModel() {
    }

    protected TwoLevelModel(Parcel in) {
        super(in);
        this.defaultImgType = in.readInt();
        this.id = in.readInt();
        this.frameId = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.headImgType = in.readInt();
        this.headCoverImg = in.readParcelable(BaseImg.class.getClassLoader());
        this.headCoverImgLong = in.readParcelable(BaseImg.class.getClassLoader());
        this.hasSift = in.readInt();
        this.hasSort = in.readInt();
        // Every read mirrors writeToParcel step for step; the sort list is rebuilt with the option
        // entity's CREATOR.
        this.sortGroups = in.createTypedArrayList(TwoLevelFilterData.CREATOR);
        int siftCount = in.readInt();
        // A count of -1 leaves siftGroups null, matching a null value that was written; a count of
        // 0 gives an empty array.
        if (siftCount >= 0) {
            this.siftGroups = new TwoLevelFilterData[siftCount][];
            for (int i = 0; i < siftCount; i++) {
                this.siftGroups[i] = in.createTypedArray(TwoLevelFilterData.CREATOR);
            }
        }
        this.imgType = in.readInt();
    }

    public static final Parcelable.Creator<TwoLevelModel> CREATOR = new Parcelable.Creator<TwoLevelModel>() {
        @Override
        public TwoLevelModel createFromParcel(Parcel source) {
            return new TwoLevelModel(source);
        }

        @Override
        public TwoLevelModel[] newArray(int size) {
            return new TwoLevelModel[size];
        }
    };
}
