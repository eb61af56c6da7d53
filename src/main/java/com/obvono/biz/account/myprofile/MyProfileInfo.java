/*
 * Turns a profile JSON object into three binding flags and one displayable address. As a side
 * effect, a "user" entry in the JSON is parsed and stored as the current user in the UserManager.
 * The address comes from "defaultAddress" if present, otherwise from the first element of
 * "addresses". It is flattened into a name line and a detail line.
 */
package com.obvono.biz.account.myprofile;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.sdk.core.ComponentRegistry;
import com.obvono.lib.sdk.core.UserManager;
import com.obvono.lib.sdk.entity.User;

@Keep
public class MyProfileInfo {
    public boolean mobilebined; // 绑定手机
    public boolean wechatbinded; // 绑定微信
    public boolean emailbinded; // 绑定邮箱
    public String addressName;
    public String addressDetail;

    public MyProfileInfo(@NonNull JSONObject j) {
        // Any exception is printed and swallowed. Fields assigned before the failure keep their
        // values, and the rest stay false or null.
        try {
            // getBooleanValue yields false when the key is missing.
            this.mobilebined = j.getBooleanValue("mobilebined");
            this.wechatbinded = j.getBooleanValue("wechatbinded");
            this.emailbinded = j.getBooleanValue("emailbinded");

            // 设置地址相关信息
            JSONObject defaultAddress = j.getJSONObject("defaultAddress");
            // Runs before the address is parsed, whether or not any address exists.
            updateUser(j);

            if (defaultAddress != null) {
                this.setAddressInfo(defaultAddress);
            } else {
                // The first entry of "addresses" is the fallback when there is no
                // "defaultAddress". With neither, addressName and addressDetail stay null.
                JSONArray addressArr = j.getJSONArray("addresses");
                if (addressArr != null && addressArr.size() > 0) {
                    JSONObject addressNew = addressArr.getJSONObject(0);
                    if (addressNew != null) {
                        this.setAddressInfo(addressNew);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUser(@NonNull JSONObject jo) {
        if (jo.containsKey("user")) {
            // The user entry is read back as a string and re-parsed into User. If parsing gives
            // null, or no UserManager is registered, the stored user is left unchanged.
            String userjo = jo.getString("user");
            User user = JSONArray.parseObject(userjo, User.class);
            if (user != null) {
                UserManager userCore = ComponentRegistry.getInstance().getUserManager();
                if (userCore != null) {
                    userCore.setUser(user);
                }
            }
        }
    }

    /**
     * Overwrites both display fields on each call. When both parts of a pair are empty, the field
     * takes the second part's value, which may be null or "".
     */
    private void setAddressInfo(@NonNull JSONObject j) {
        // 收货人栏信息显示
        String consignee = j.getString("consignee");
        String mobile = j.getString("mobile");
        // Example: consignee "A" and mobile "138" give "A 138". If either is empty, consignee is
        // used unless it is empty, then mobile.
        if (!TextUtils.isEmpty(consignee) && !TextUtils.isEmpty(mobile)) {
            addressName = String.format("%s %s", consignee, mobile);
        } else {
            addressName = TextUtils.isEmpty(consignee) ? mobile : consignee;
        }

        // 收货地址栏信息显示
        String pcd = j.getString("pcd");
        String address = j.getString("address");
        // The same rule applies to pcd and address: both present gives "pcd address", otherwise
        // pcd unless empty, then address.
        if (!TextUtils.isEmpty(pcd) && !TextUtils.isEmpty(address)) {
            addressDetail = String.format("%s %s", pcd, address);
        } else {
            addressDetail = TextUtils.isEmpty(pcd) ? address : pcd;
        }
    }
}
