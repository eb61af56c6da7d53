/*
 * Plain holder for a login result, grouping the User, the binding flags, an error string and the
 * coupons.
 */
package com.obvono.lib.sdk.entity;

import android.support.annotation.Keep;

@Keep
public class LoginInfo {

    public User user;
    public boolean isok;
    public boolean emailbinded;
    public boolean mobilebined;
    public boolean wechatbinded;
    public String error;
    public String _se;
    public Coupon[] coupons;
    
}
