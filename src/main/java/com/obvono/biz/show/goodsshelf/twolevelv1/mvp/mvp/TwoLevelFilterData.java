/*
 * Holds one sort or filter option and carries it across Parcels. initFields fills showName from
 * title or name. isSelect, layoutType, isShowDivider and isLast drive how ShowTwolevelListItem
 * draws the row. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, after the ZZGridEntity part, so any new field needs the same slot in both.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class TwoLevelFilterData extends ZZGridEntity implements Parcelable, ZZEntityInitializer {
    public int type;
    public int refId;
    public String name;
    public int id;
    public String title;
    public String showName;
    public boolean isSelect;
    /**
     * Defaults to the sort style, so an entry that never sets layoutType draws as a sort row.
     */
    public int layoutType = LayoutType.TYPE_SORT;
    public int parentType;
    public boolean isShowDivider;
    public boolean isLast;

    public static class LayoutType {
        /**
         * 排序的样式
         */
        public static final int TYPE_SORT = 10001;
        public static final int TYPE_FILTER = 10002;
    }

    public static final Parcelable.Creator<TwoLevelFilterData> CREATOR = new Parcelable.Creator<TwoLevelFilterData>() {
        @Override
        public TwoLevelFilterData createFromParcel(Parcel source) {
            return new TwoLevelFilterData(source);
        }

        @Override
        public TwoLevelFilterData[] newArray(int size) {
            return new TwoLevelFilterData[size];
        }
    };

    public TwoLevelFilterData() {
    }

    protected TwoLevelFilterData(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.refId = in.readInt();
        this.name = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.showName = in.readString();
        // Each boolean travels as one byte: 1 is written for true, and any nonzero byte reads back
        // as true.
        this.isSelect = in.readByte() != 0;
        this.layoutType = in.readInt();
        this.parentType = in.readInt();
        this.isShowDivider = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }

    @Override
    public void initFields() {
        // title takes priority over name; for example, title A with name B gives showName A. When
        // both are null, showName keeps its earlier value.
        if (title != null) {
            showName = title;
        } else if (name != null) {
            showName = name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.refId);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.showName);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.layoutType);
        dest.writeInt(this.parentType);
        dest.writeByte(this.isShowDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }
}
