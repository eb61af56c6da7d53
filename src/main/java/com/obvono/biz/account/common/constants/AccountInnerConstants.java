/*
 * Collects the codes the account module passes between screens: verification-code purposes in the
 * 500s, WeChat flows in the 400s, password-setting modes in the 600s and account-switch steps in
 * the 300s, plus the replace and unbind action strings. Small generic setter interfaces let
 * builder-style classes declare which of these codes they accept. AccountDispatcher reads
 * SET_PWD_TYPE_SET_PWD and both action strings when it builds routes.
 */
package com.obvono.biz.account.common.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountInnerConstants {


    /**
     * 验证码类型
     */
    public static final int CHECK_CODE_TYPE_PWD_RESET    = 501;
    public static final int CHECK_CODE_TYPE_REGISTER_FAST = 502;
    public static final int CHECK_CODE_TYPE_LOGIN_FAST = 503;
    public static final int CHECK_CODE_TYPE_THIRD_BIND = 504;

    /**
     * With SOURCE retention this marker is dropped at compile time, so nothing can read it by
     * reflection and it restricts no value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeType {
    }

    /**
     * Each setter returns T, normally the implementing builder itself, so calls can be chained.
     */
    public interface RegType<T> {
        T setRegType(@CodeType int type);
    }

    public interface RegCodeType<T> {
        T setRegCodeType(@CodeType int type);
    }

    public interface RegApiType<T> {
        T setRegApiType(int type);
    }

    /**
     * 微信接口类型
     */
    public static final int TYPE_WECHAT_LOGIN  = 401;
    public static final int TYPE_WECHAT_BIND  = 402;
    public static final int TYPE_WECHAT_SWITCH  = 403;

    public interface WechatType<T> {
        T setWechatType(int type);
    }

    /*-----------------------------设置密码-------------------------------*/

    public static final int SET_PWD_TYPE_CHECK_PHONE = 601;
    public static final int SET_PWD_TYPE_SET_PWD     = 602;
    public static final int SET_PWD_TYPE_LOGOUT_SET_PWD     = 603;

    /*-----------------------------账号类型-------------------------------*/

    public static void checkAccountType(String accountType) {
        if (null == accountType) {
            return;
        }

        if (accountType.equals("phone")) {
            return;
        }

        if (accountType.equals("email")) {
            return;
        }

        if (accountType.equals("wechat")) {
            return;
        }
    }


    /*-----------------------------操作类型-------------------------------*/

    public static final String ACTIION_TYPE_REPLACE = "replace";
    /**
     * AccountDispatcher sends each of these strings under two route keys at once, so changing one
     * value changes both parameters.
     */
    public static final String ACTIION_TYPE_UNBIND  = "unbind";

    public static void checkActionType(String actionType) {
        if (null == actionType) {
            return;
        }
        if (actionType.equals(ACTIION_TYPE_REPLACE)) {
            return;
        }
        if (actionType.equals(ACTIION_TYPE_UNBIND)) {
            return;
        }
    }

    public interface Type<T> {
        T setAccountType(String accountType);
    }

    public interface ApiType<T> {
        T setApiType(int type);
    }

    /*-----------------------------切换账号-------------------------------*/
    /**
     * 验证旧邮箱/验证码
     */
    public static final int SWITCH_OLD_CODE  = 301;
    /**
     * 验证旧邮箱
     */
    public static final int SWITCH_OLD_SUBMIT  = 302;
    /**
     * 新邮箱验证码
     */
    public static final int SWITCH_NEW_CODE  = 303;
    /**
     * 新邮箱/验证码
     */
    public static final int SWITCH_NEW_SUBMIT  = 304;
    /**
     * The switch steps run from 301 to 305, so no code here collides with the 400, 500 or 600
     * groups.
     */
    public static final int SWITCH_UNBIND = 305;

}
