/*
 * Region node for a picker: regionName is the text the picker shows, and children holds nested
 * regions. Parcelling carries only hasChildren, parentId, regionId, regionName and regionType.
 * isChecked and children are therefore false and null after a round trip.
 */
package com.obvono.biz.address.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class Area implements Parcelable, IPickerViewData {

  public int     regionId;
  public String  regionName;
  public boolean isChecked;
  public List<Area>  children;
  public int regionType;

  public boolean hasChildren;
  public int     parentId;

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public Area() {
  }

  public Area(int id, String text) {
    this.regionId = id;
    this.regionName = text;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.hasChildren ? (byte) 1 : (byte) 0);
    dest.writeInt(this.parentId);
    dest.writeInt(this.regionId);
    dest.writeString(this.regionName);
    dest.writeInt(this.regionType);
  }

  /**
   * Reads values in the same order writeToParcel wrote them; both methods must change together.
   */
  protected Area(Parcel in) {
    this.hasChildren = in.readByte() != 0;
    this.parentId = in.readInt();
    this.regionId = in.readInt();
    this.regionName = in.readString();
    this.regionType = in.readInt();

  }

  public static final Creator<Area> CREATOR = new Creator<Area>() {
    @Override public Area createFromParcel(Parcel source) {
      return new Area(source);
    }

    @Override public Area[] newArray(int size) {
      return new Area[size];
    }
  };

  @Override
  public String getPickerViewText() {
    return this.regionName;
  }
}
