/*
 * Holds per-item grid settings as a mutable object with fluent setters that return this, plain
 * getters and setters, and Parcelable support. Its layout values (width, height, frame, margin)
 * start at 0 or null, and ZZGridLayoutManager treats those as not yet computed, filling them in
 * during a layout pass. Parceling writes fifteen values, and the Parcel constructor reads them
 * back in the same order. diffItemType, bgColor, childLayout, allItemCount and curItemPos are not
 * in the parcel and come back at their defaults.
 */
package com.obvono.lib.widget.recyclerview.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ZZGridOption implements Parcelable {

    /**
     * Default for the four decoration margins, so an unset margin reads as -1 rather than 0.
     */
    public final static int NONE = -1;

    private int itemType;
    private int diffItemType;

    /**
     * Defaults to one column; ZZGridLayoutManager only shares cached heights between items when
     * this is above 1.
     */
    private int maxColumn = 1;
    private int topEdge;
    private int bottomEdge;
    private Rect frame;
    private int height;
    private int width;
    private Rect margin;
    private int horizontalMargin;
    private int color;
    private int bgColor;
    private int gravity = 0;
    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates the
     * array, which is filled with nulls.
     */
    public static final Creator<ZZGridOption> CREATOR = new Creator<ZZGridOption>() {
        @Override
        public ZZGridOption createFromParcel(Parcel in) {
            return new ZZGridOption(in);
        }

        @Override
        public ZZGridOption[] newArray(int size) {
            return new ZZGridOption[size];
        }
    };
    /**
     * Unset decoration margins stay at NONE; the Parcel constructor overwrites them with whatever
     * was written, so NONE survives a round trip.
     */
    private int decorationBottomMargin = NONE;
    private int decorationTopMargin = NONE;
    private int decorationLefMargin = NONE;
    private int decorationRightMargin = NONE;
    private int childLayout;
    private int allItemCount;
    private int curItemPos;

    public ZZGridOption() {

    }


    /**
     * Reads must follow writeToParcel's order exactly, one read per write; adding a field to one
     * method without the other shifts every later value. A Rect written as null comes back as
     * null.
     */
    protected ZZGridOption(Parcel parcel) {
        this.itemType = parcel.readInt();
        this.maxColumn = parcel.readInt();
        this.topEdge = parcel.readInt();
        this.bottomEdge = parcel.readInt();
        this.frame = parcel.readParcelable(Rect.class.getClassLoader());
        this.height = parcel.readInt();
        this.width = parcel.readInt();
        this.margin = parcel.readParcelable(Rect.class.getClassLoader());
        this.horizontalMargin = parcel.readInt();
        this.color = parcel.readInt();
        this.gravity = parcel.readInt();
        this.decorationBottomMargin = parcel.readInt();
        this.decorationTopMargin = parcel.readInt();
        this.decorationLefMargin = parcel.readInt();
        this.decorationRightMargin = parcel.readInt();
    }

    /**
     * Each fluent setter below overwrites one field and returns this, so a whole option can be
     * built in one chained expression.
     */
    public ZZGridOption itemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ZZGridOption diffItemType(int diffItemType) {
        this.diffItemType = diffItemType;
        return this;
    }

    public ZZGridOption maxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
        return this;
    }

    public ZZGridOption childLayout(int childLayout) {
        this.childLayout = childLayout;
        return this;
    }


    public ZZGridOption horizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        return this;
    }

    public ZZGridOption allItemCount(int allItemCount) {
        this.allItemCount = allItemCount;
        return this;
    }

    public ZZGridOption curItemPos(int curItemPos) {
        this.curItemPos = curItemPos;
        return this;
    }

    public ZZGridOption topEdge(int topEdge) {
        this.topEdge = topEdge;
        return this;
    }

    public ZZGridOption bottomEdge(int bottomEdge) {
        this.bottomEdge = bottomEdge;
        return this;
    }

    /**
     * Stored by reference, not copied: later changes to the passed Rect, such as
     * ZZGridLayoutManager's in-place rect.set, show through getFrame.
     */
    public ZZGridOption frame(Rect frame) {
        this.frame = frame;
        return this;
    }

    public ZZGridOption height(int height) {
        this.height = height;
        return this;
    }

    public ZZGridOption width(int width) {
        this.width = width;
        return this;
    }

    /**
     * Also stored by reference; getMargin hands out the same Rect.
     */
    public ZZGridOption margin(Rect margin) {
        this.margin = margin;
        return this;
    }

    public int getChildLayout() {
        return childLayout;
    }

    public int getColor() {
        return color;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    public int getItemType() {
        return itemType;
    }

    public int getDiffItemType() {
        return diffItemType;
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    public int getAllItemCount() {
        return allItemCount;
    }

    public int getCurItemPos() {
        return curItemPos;
    }


    public int getTopEdge() {
        return topEdge;
    }

    public int getBottomEdge() {
        return bottomEdge;
    }

    public Rect getFrame() {
        return frame;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Rect getMargin() {
        return margin;
    }


    public int getDecorationBottomMargin() {
        return decorationBottomMargin;
    }

    public void setDecorationBottomMargin(int decorationBottomMargin) {
        this.decorationBottomMargin = decorationBottomMargin;
    }

    public int getDecorationTopMargin() {
        return decorationTopMargin;
    }

    public void setDecorationTopMargin(int decorationTopMargin) {
        this.decorationTopMargin = decorationTopMargin;
    }

    public int getDecorationLefMargin() {
        return decorationLefMargin;
    }

    public void setDecorationLefMargin(int decorationLefMargin) {
        this.decorationLefMargin = decorationLefMargin;
    }

    public int getDecorationRightMargin() {
        return decorationRightMargin;
    }

    public void setDecorationRightMargin(int decorationRightMargin) {
        this.decorationRightMargin = decorationRightMargin;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format; keep it identical to the Parcel constructor. A
     * null frame or margin is written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeInt(this.maxColumn);
        dest.writeInt(this.topEdge);
        dest.writeInt(this.bottomEdge);
        dest.writeParcelable(this.frame, flags);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeParcelable(this.margin, flags);
        dest.writeInt(this.horizontalMargin);
        dest.writeInt(this.color);
        dest.writeInt(this.gravity);
        dest.writeInt(this.decorationBottomMargin);
        dest.writeInt(this.decorationTopMargin);
        dest.writeInt(this.decorationLefMargin);
        dest.writeInt(this.decorationRightMargin);
    }

    @Override
    public String toString() {
        // Lists every field, including those left out of the parcel, so logged output shows state
        // that a parcel round trip would drop.
        return "ZZGridOption{" +
                "itemType=" + itemType +
                ", diffItemType=" + diffItemType +
                ", maxColumn=" + maxColumn +
                ", topEdge=" + topEdge +
                ", bottomEdge=" + bottomEdge +
                ", frame=" + frame +
                ", height=" + height +
                ", width=" + width +
                ", margin=" + margin +
                ", horizontalMargin=" + horizontalMargin +
                ", color=" + color +
                ", bgColor=" + bgColor +
                ", gravity=" + gravity +
                ", decorationBottomMargin=" + decorationBottomMargin +
                ", decorationTopMargin=" + decorationTopMargin +
                ", decorationLefMargin=" + decorationLefMargin +
                ", decorationRightMargin=" + decorationRightMargin +
                ", childLayout=" + childLayout +
                ", allItemCount=" + allItemCount +
                ", curItemPos=" + curItemPos +
                '}';
    }
}
