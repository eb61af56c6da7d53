/*
 * Holds the session returned at login: the token, the user, coupons and binding flags.
 * AccountManagerImpl keeps one instance in memory and stores it as JSON under the "loginInfo" key.
 */
package com.obvono.lib.proxy.entity;

import java.util.Arrays;
import java.util.List;

/**
 * 会话实体类
 *
 */
public class LoginInfo {

    /**
     * Session token: AccountManagerImpl treats a non-empty value as logged in and returns it from
     * getToken.
     */
    public String _se;
    public String error;
    public boolean isok;
    public User user;
    public Coupon[] coupons;
    public boolean mobilebined;
    public boolean emailbinded;
    public boolean wechatbinded;
    public boolean isEmptyPassword;
    /**
     * Bound phone numbers, changed by updateMobileList and appended to by updateAddPhone.
     */
    public List<String> relationMobiles;

    @Override
    public String toString() {
        return "LoginInfo{" +
                "_se='" + _se + '\'' +
                ", error='" + error + '\'' +
                ", isok=" + isok +
                ", user=" + user +
                ", coupons=" + Arrays.toString(coupons) +
                ", mobilebined=" + mobilebined +
                ", emailbinded=" + emailbinded +
                ", wechatbinded=" + wechatbinded +
                '}';
    }

}
