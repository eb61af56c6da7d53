/*
 * Address record filled from JSON, turned into display strings by initFields and passed between
 * components as a Parcelable. initFields must run after the fields are set: getNameShow and
 * getAddressShow only return what it computed and stay null before then. Parcelling adds these
 * fields after the parent's data in a fixed order, and the Parcel constructor reads them back in
 * that order.
 */
package com.obvono.biz.address.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class Address extends ZZGridEntity implements ZZEntityInitializer {
  public String consignee;
  public String mobile;

  public int province;
  public String provinceName;

  public int city;
  public String cityName;

  public int district;
  public String districtName;

  public String address;
  public String addressId;   //地址id

  public String addressName;
  public boolean isDefault;

  public String zipcode;

  public int country;
  public String email;

  public String pcd;

  public String tel;

  public int userId;
  public String title;

  /**
   * Not written to the Parcel, as are isLeftSelectShow, nameShow and addressShow, so after a round
   * trip isSelect is false and the display strings are null until initFields runs again.
   */
  public boolean isSelect; //区分选中地址，不写入Parcel

  //是否显示左侧选中图标
  @JSONField(deserialize = false) public boolean isLeftSelectShow;

  private String nameShow;
  private String addressShow;

  public String getNameShow() {
    return nameShow;
  }

  public String getAddressShow() {
    return addressShow;
  }

  @Override
  public void initFields() {
    // Built only when consignee and mobile are both non-empty, for example "A" and "B" give "A B".
    // Otherwise nameShow keeps its previous value, null at first.
    if (!TextUtils.isEmpty(consignee) && !TextUtils.isEmpty(mobile)) {
      nameShow = String.format("%s %s", consignee, mobile);
    }
    // Separate province and city names, with the address, win over pcd. District is inserted only
    // when present, giving "P C D addr" or "P C addr". Otherwise pcd "X" and address "Y" give "X
    // Y". If neither form applies, addressShow is left unchanged.
    if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(address)) {
      if (!TextUtils.isEmpty(districtName)) {
        addressShow = String.format("%s %s %s %s", provinceName, cityName, districtName, address);
      } else {
        addressShow = String.format("%s %s %s", provinceName, cityName, address);
      }
    } else if (!TextUtils.isEmpty(pcd) && !TextUtils.isEmpty(address)) {
      addressShow = String.format("%s %s", pcd, address);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parent data goes first, because the Parcel constructor calls super(in) before reading these
    // fields.
    super.writeToParcel(dest, flags);
    dest.writeString(this.consignee);
    dest.writeString(this.mobile);
    dest.writeInt(this.province);
    dest.writeString(this.provinceName);
    dest.writeInt(this.city);
    dest.writeString(this.cityName);
    dest.writeInt(this.district);
    dest.writeString(this.districtName);
    dest.writeString(this.address);
    dest.writeString(this.addressId);
    dest.writeString(this.addressName);
    // A boolean is stored as one byte and read back as true for any non-zero value.
    dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    dest.writeString(this.zipcode);
    dest.writeInt(this.country);
    dest.writeString(this.email);
    dest.writeString(this.pcd);
    dest.writeString(this.tel);
    dest.writeInt(this.userId);
    dest.writeString(this.title);
  }

  public Address() {
  }

  protected Address(Parcel in) {
    // Reads each value in exactly the order writeToParcel wrote it; adding, removing or reordering
    // a field on one side only shifts every later read.
    super(in);
    this.consignee = in.readString();
    this.mobile = in.readString();
    this.province = in.readInt();
    this.provinceName = in.readString();
    this.city = in.readInt();
    this.cityName = in.readString();
    this.district = in.readInt();
    this.districtName = in.readString();
    this.address = in.readString();
    this.addressId = in.readString();
    this.addressName = in.readString();
    this.isDefault = in.readByte() != 0;
    this.zipcode = in.readString();
    this.country = in.readInt();
    this.email = in.readString();
    this.pcd = in.readString();
    this.tel = in.readString();
    this.userId = in.readInt();
    this.title = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
    @Override
    public Address createFromParcel(Parcel source) {
      return new Address(source);
    }

    @Override
    public Address[] newArray(int size) {
      return new Address[size];
    }
  };
}
