/*
 * Delivery address record used as an entry in a grid list and passed between components as a
 * Parcelable. initFields combines the raw parts into two display strings, nameShow and
 * addressShow. Those derived strings and isSelect are not written to the parcel. An unparcelled
 * copy therefore starts unselected and must call initFields again before showing them.
 */
package com.obvono.biz.address.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

@Keep
public class Address extends ZZGridEntity {

    public String consignee;    // 收货人
    public String mobile;   // 手机号
    public int province; // 省(区)代码
    public String provinceName; // 省(区)名字
    public int city; // 市代码
    public String cityName; // 市名字
    public int district; // 县(区)代码
    public String districtName;  // 县(区)名字
    public String address;  // 地址详情
    public String addressId;    // 地址id
    public String addressName;  // 收货人+电话号码 整合字段
    public boolean isDefault;   // 是否是默认地址
    public String zipcode;  // 邮政编号
    public int country;
    public String email;
    public String pcd;  // 省区市联合拼接字段
    public String tel;
    public int userId;
    public String title;    // 标题

    public Address() {

    }

    /**
     * Both display strings are null until initFields sets them.
     */
    private String nameShow; // 姓名电话
    private String addressShow; // 详细地址

    public String getNameShow() {
        return nameShow;
    }

    public String getAddressShow() {
        return addressShow;
    }

    /**
     * Selection state exists only in memory and is lost when the object is parcelled.
     */
    public boolean isSelect;

    /**
     * 组合省市区和姓名电话字段
     */
    public void initFields() {
        // nameShow is set only when both parts are present. For example, "A" and "138" give "A
        // 138". Otherwise any earlier value, initially null, is kept.
        if (!CharSequenceUtils.isEmpty((CharSequence) consignee) && !CharSequenceUtils.isEmpty((CharSequence) mobile)) {
            nameShow = String.format("%s %s", consignee, mobile);
        }
        // Separate names take priority over pcd. Province "P", city "C", district "D", address "X"
        // give "PCD X", and without a district "PC X". If a name is missing, pcd "Q" with address
        // "X" gives "Q X". Otherwise addressShow keeps its previous value.
        if (!CharSequenceUtils.isEmpty((CharSequence) provinceName) && !CharSequenceUtils.isEmpty((CharSequence) cityName) && !CharSequenceUtils.isEmpty((CharSequence) address)) {
            if (!CharSequenceUtils.isEmpty((CharSequence) districtName)) {
                addressShow = String.format("%s%s%s %s", provinceName, cityName, districtName, address);
            } else {
                addressShow = String.format("%s%s %s", provinceName, cityName, address);
            }
        } else if (!CharSequenceUtils.isEmpty((CharSequence) pcd) && !CharSequenceUtils.isEmpty((CharSequence) address)) {
            addressShow = String.format("%s %s", pcd, address);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first. The Parcel constructor reads them back through
        // super(in) and then reads these fields in exactly this order, so both lists must change
        // together or every later field shifts.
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
        // Parcel has no boolean writer here, so the flag travels as a byte, 1 or 0.
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.zipcode);
        dest.writeInt(this.country);
        dest.writeString(this.email);
        dest.writeString(this.pcd);
        dest.writeString(this.tel);
        dest.writeInt(this.userId);
        dest.writeString(this.title);
    }

    /**
     * Reads in the same order writeToParcel writes. Any reordering corrupts the fields that
     * follow.
     */
    protected Address(Parcel in) {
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

    /**
     * Parcelable requires this static CREATOR to rebuild Address objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }

        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }
    };
}
