/*
 * Parses the profile JSON into account-binding flags, related mobile numbers and one address
 * summary. As a side effect of construction, it pushes the embedded user, the mobile list and the
 * flags to the account manager. Any exception during parsing is caught and printed, so fields that
 * come after the failing step keep their defaults.
 */
package com.obvono.biz.account.myprofile.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.User;

import java.util.List;

public class MyProfileInfo {

    public boolean mobilebined;
    public boolean wechatbinded;
    public boolean emailbinded;
    public boolean isEmptyPassword;
    public String addressName;
    public String addressDetail;
    public List<String> mobileList;

    public MyProfileInfo(JSONObject jsonObject) {
        try {
            // getBooleanValue gives false when a key is missing, so an absent flag reads as not
            // bound.
            mobilebined = jsonObject.getBooleanValue("mobilebined");
            wechatbinded = jsonObject.getBooleanValue("wechatbinded");
            emailbinded = jsonObject.getBooleanValue("emailbinded");
            isEmptyPassword = jsonObject.getBooleanValue("isEmptyPassword");

            JSONObject addressObject = jsonObject.getJSONObject("defaultAddress");
            mobileList = JSONArray.parseArray(jsonObject.getString("relationMobiles"), String.class);
            // The embedded user is updated before the binding flags, so a failure while parsing
            // the user skips the flag updates and the address.
            updateUser(jsonObject);
            AccountManager manager = ProxyFactory.getProxy().getAccountManager();
            // When no account manager is available, the flags are kept only on this object.
            if (null != manager) {
                manager.updateMobileList(mobileList);
                manager.updatePhoneBind(mobilebined);
                manager.updateWechatBind(wechatbinded);
                manager.updateEmailBind(emailbinded);
                manager.updateIsEmptyPassword(isEmptyPassword);
            }

            // The default address is preferred. Otherwise the first entry of the addresses array
            // is used, and an empty or missing array leaves both address fields null.
            if (null != addressObject) {
                setAddressInfo(addressObject);
            } else {
                JSONArray addressArray = jsonObject.getJSONArray("addresses");
                if (null != addressArray && addressArray.size() > 0) {
                    JSONObject object = addressArray.getJSONObject(0);
                    if (null != object) {
                        setAddressInfo(object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUser(JSONObject jsonObject) {
        //更新用户信息
        if (!jsonObject.containsKey("user")) {
            return;
        }

        // The user value is read as a string and parsed again into User. If parsing yields null,
        // nothing is updated.
        User user = JSONArray.parseObject(jsonObject.getString("user"), User.class);
        if (user != null) {
            AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
            if (accountManager != null) {
                accountManager.updateUser(user);
            }
        }
    }

    /**
     * Joins two parts with a space when both are non-empty. For example, consignee "A" and mobile
     * "B" give "A B". Otherwise the first part is used, or the second when the first is empty.
     */
    private void setAddressInfo(JSONObject addressObject) {
        String name = addressObject.getString("consignee");
        String mobile = addressObject.getString("mobile");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)) {
            addressName = String.format("%s %s", name, mobile);
        } else {
            addressName = TextUtils.isEmpty(name) ? mobile : name;
        }

        // pcd and address are combined into addressDetail under the same rule as the name and
        // mobile above.
        String pcd = addressObject.getString("pcd");
        String detail = addressObject.getString("address");
        if (!TextUtils.isEmpty(pcd) && !TextUtils.isEmpty(detail)) {
            addressDetail = String.format("%s %s", pcd, detail);
        } else {
            addressDetail = TextUtils.isEmpty(pcd) ? detail : pcd;
        }
    }
}
