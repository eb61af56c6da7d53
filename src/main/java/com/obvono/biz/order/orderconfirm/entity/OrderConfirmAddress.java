/*
 * Holds a delivery address read from JSON, plus two display strings built from it. initFields
 * joins consignee and mobile into nameShow, and joins province, city, an optional district and the
 * street into addressShow. The display fields and agree are marked with serialize = false, so
 * fastjson writes only the raw fields. clear empties every string field but keeps isDefault and
 * agree as they were.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;

public class OrderConfirmAddress implements ZZEntityInitializer {
    public boolean isDefault;
    public String address;
    public String cityName;
    public String consignee;
    public String districtName;
    public String mobile;
    public String provinceName;
    public String addressId;
    /**
     * Each new instance starts with this set to true. It is excluded from serialization like the
     * display strings below.
     */
    @JSONField(serialize = false) public boolean agree = true;
    @JSONField(serialize = false) private String nameShow;
    @JSONField(serialize = false) private String addressShow;

    public interface OrderConfirmAddressGetter {
        OrderConfirmAddress getOrderConfirmAddress();
    }

    public String getNameShow() {
        return nameShow;
    }

    public String getAddressShow() {
        return addressShow;
    }

    public void setNameShow(String nameShow) {
        this.nameShow = nameShow;
    }

    public void setAddressShow(String addressShow) {
        this.addressShow = addressShow;
    }

    /**
     * Only the strings are reset; isDefault and agree keep their current values.
     */
    public void clear() {
        this.address = null;
        this.cityName = null;
        this.consignee = null;
        this.districtName = null;
        this.mobile = null;
        this.provinceName = null;
        this.addressId = null;
        this.nameShow = null;
        this.addressShow = null;
    }

    @Override
    public void initFields() {
        // nameShow is set only when both parts are non-empty, otherwise it keeps its earlier
        // value; consignee "Li" with mobile "138" gives "Li 138".
        if (!TextUtils.isEmpty(this.consignee) && !TextUtils.isEmpty(this.mobile)) {
            this.nameShow = String.format("%s %s", this.consignee, this.mobile);
        }
        // Province, city and street are required and the district is optional: "A","B","C","D"
        // gives "ABC D", and with no district "A","B","D" gives "AB D".
        if (!TextUtils.isEmpty(this.provinceName) && !TextUtils.isEmpty(this.cityName) && !TextUtils.isEmpty(this.address)) {
            if (!TextUtils.isEmpty(this.districtName)) {
                this.addressShow = String.format("%s%s%s %s", this.provinceName, this.cityName, this.districtName, this.address);
            } else {
                this.addressShow = String.format("%s%s %s", this.provinceName, this.cityName, this.address);
            }
        }
    }
}
