package com.obvono.lib.widget.recyclerview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Base of every list entity shown through ZZBaseAdapter: the option holds the item's view type
 * (a layout id) and its grid layout values. Subclasses parcel their own fields after this one.
 */
public abstract class ZZGridEntity implements Parcelable {

    public ZZGridOption option;

    public ZZGridEntity() {
        this.option = new ZZGridOption();
    }

    protected ZZGridEntity(Parcel in) {
        this.option = in.readParcelable(ZZGridOption.class.getClassLoader());
    }

    public int getItemType() {
        return option == null ? 0 : option.getItemType();
    }

    public int getDiffItemType() {
        return option == null ? 0 : option.getDiffItemType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.option, flags);
    }

    /**
     * Index of the first entity whose item type is itemType, or 0 when there is none.
     */
    public static int getTypePosByList(List<? extends ZZGridEntity> list, int itemType) {
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (isType(list.get(i), itemType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Index of the last entity whose item type is itemType, or 0 when there is none.
     */
    public static int getTypePosByListAndEndPos(List<? extends ZZGridEntity> list, int itemType) {
        return list == null ? 0 : getTypePosByListAndEndPos(list, itemType, list.size() - 1);
    }

    /**
     * Index of the nearest entity of itemType at or before endPos, searching backwards, or 0 when
     * there is none.
     */
    public static int getTypePosByListAndEndPos(List<? extends ZZGridEntity> list, int itemType, int endPos) {
        if (list == null) {
            return 0;
        }
        for (int i = Math.min(endPos, list.size() - 1); i >= 0; i--) {
            if (isType(list.get(i), itemType)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean isType(ZZGridEntity entity, int itemType) {
        return entity != null && entity.option != null && entity.option.getItemType() == itemType;
    }
}
