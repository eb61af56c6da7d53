/*
 * Parcelable entry that adds a desc string to the ZZGridEntity fields it inherits, and CREATOR
 * rebuilds it from a Parcel.
 */
package com.obvono.lib.version.updatedialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class VersionDesc extends ZZGridEntity {
  public static final Parcelable.Creator<VersionDesc> CREATOR = new Parcelable.Creator<VersionDesc>() {
    @Override public VersionDesc createFromParcel(Parcel in) {
      return new VersionDesc(in);
    }

    @Override public VersionDesc[] newArray(int size) {
      return new VersionDesc[size];
    }
  };
  public String desc;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.desc);
  }

  public VersionDesc() {
  }

  /**
   * The parent's fields are written before desc, and this constructor reads them back in the same
   * order, so changing only one side would misalign the read.
   */
  protected VersionDesc(Parcel in) {
    super(in);
    this.desc = in.readString();
  }

}
