/*
 * Holds the relative endpoint paths that the account module calls for login, registration,
 * password change and reset, phone, email and WeChat binding, messages, the safety page and
 * account switching, each as a public static final String. Every path starts with a slash and
 * carries no host, so it has to be joined to a base address before use; AccountDispatcher does
 * this for ACCOUNT_SAFTY through BaseAPI.getWapUrl. The class keeps no state and has no methods of
 * its own, so callers only read these values.
 */
package com.obvono.biz.account.common.constants;

import com.obvono.biz.resource.constants.BaseAPI;

/**
 * Extending BaseAPI lets callers reach the base class's static members through this name too.
 * Because every field here is a static final string literal, Java copies its value into each class
 * that reads it, so a changed path only takes effect once the dependent code is recompiled.
 */
public class AccountApi extends BaseAPI {

    /**
     * 检查手机/验证码
     */
    public static final String CHECK_PHONE_OR_CODE = "/checkIsValid";

    /**
     * 登录
     */
    public static final String LOGIN = "/login";

    /**
     * 快速登录
     */
    public static final String LOGIN_FAST = "/loginByValidCode";

    /**
     * 获取用户的基本信息
     */
    public static final String USER_QUERY = "/app/user/me";

    /**
     * 修改用户信息
     */
    public static final String USER_MODIFY_INFO = "/me/editinfoapp";

    /**
     * 通过验证码修改密码
     */
    public static final String PWD_FORGET_NEW = "/modifyPwdByCode";

    /*-------------------注册---------------------*/

    /** 注册登录 **/
    public static final String REGISTER = "/useradd";

    /** 手机注册获取验证码 **/
    public static final String REGISTER_PHONE_CODE = "/user/getvalid";

    /** 邮箱注册获取验证码 **/
    public static final String REGISTER_EMAIL_CODE = "/user/sendRegmail";

    /*-------------------手机修改密码---------------------*/

    /**
     * 手机修改密码获取验证码
     */
    public static final String MODIFY_PWD_CODE_PHONE = "/user/getvalidpwdByModify";

    /**
     * 手机修改密码
     */
    public static final String MODIFY_PWD_MODIFY_PHONE = "/user/domodifypwdbymobile";

    /*-------------------邮箱修改密码---------------------*/

    /**
     * 邮箱修改密码获取验证码
     */
    public static final String MODIFY_PWD_CODE_EMAIL = "/user/sendMailByModify";

    /**
     * 邮箱修改密码
     */
    public static final String MODIFY_PWD_MODIFY_EMAIL = "/user/domodifypwd";

    /*-------------------手机忘记密码---------------------*/

    /**
     * 手机忘记密码获取验证码
     */
    public static final String FORGET_PWD_CODE_PHONE = "/user/getvalidpwd";

    /**
     * 手机忘记密码
     */
    public static final String FORGET_PWD_MODIFY_PHONE = "/user/doresetpwdbymobile";

    /*-------------------邮箱忘记密码---------------------*/

    /**
     * 邮箱忘记密码获取验证码
     */
    public static final String FORGET_PWD_CODE_EMAIL = "/user/sendmail";

    /**
     * 邮箱忘记密码
     */
    public static final String FORGET_PWD_MODIFY_EMAIL = "/user/doresetpwd";

    /*-------------------绑定手机/邮箱---------------------*/
    /** 绑定手机（提交） **/
    public static final String BIND_PHONE_BIND = "/user/dobindmobile";

    /** 绑定手机（验证码获取） **/
    public static final String BIND_PHONE_CODE = "/user/getmobilevalid";

    /** 绑定邮箱（提交） **/
    public static final String BIND_EMAIL_BIND = "/user/dobindmail";

    /** 绑定邮箱（验证码获取） **/
    public static final String BIND_EMAIL_CODE = "/user/getemailvalid";

    /*-------------------绑定微信---------------------*/
    /** 绑定微信 **/
    public static final String BIND_WECHAT_BIND = "/app/user/bindwechat";

    /*-------------------三方登录---------------------*/

    /**
     * 第三方登录鉴权
     */
    public static final String LOGIN_THIRD = "/app/account/signin";

    /**
     * 三方登录，微信绑定
     */
    public static final String LOGIN_THIRD_BIND = "/3login/wxbind";

    /**
     * 三方登录，微信创建
     */
    public static final String LOGIN_THIRD_CREATE = "/3login/wxcreate";

    /*-------------------我的消息---------------------*/

    /**
     * 我的消息，公告详细
     */
    public static final String MSG_SYS = "/messages/sysMsg";

    /**
     * 我的消息，显示商品详细信息和回复
     */
    public static final String MSG_REPLY_ME = "/messages/replyMeMsg";

    /**
     * The three message paths below repeat the full /messages prefix used by the two above, so if
     * that prefix changes, all five constants must be changed together.
     */
    public static final String MSG_READ = "/messages/read";

    /**
     * Differs from MSG_READ only in the last segment, so swapping the two still yields a
     * valid-looking URL; check which one a caller means.
     */
    public static final String MSG_ALL_READ = "/messages/allRead";

    /**
     * Like every constant here it carries no query string, so any parameters must be added by the
     * caller.
     */
    public static final String MSG_UNREAD_COUNT = "/messages/unreadCount";

    /*-------------------安全设置---------------------*/

    public static final String ACCOUNT_SAFTY = "/me/accountSafty";

    /*-------------------设置密码---------------------*/

    public static final String LOGOUT_SET_PWD = "/modifyPwdSimple";

    /*-------------------切换账号---------------------*/

    /**
     * 获取旧/手机账号验证码
     */
    public static final String SWITCH_OLD_GET_CODE = "/account/change/validateCode";

    /**
     * 校验旧/手机账号验证码
     */
    public static final String SWITCH_OLD_SECURITY_CHECK = "/account/change/validateCodeCheck";

    /**
     * 获取新/邮箱账号验证码
     */
    public static final String SWITCH_NEW_GET_CODE = "/account/change/replaceCode";

    /**
     * 校验提交新/邮箱账号信息
     */
    public static final String SWITCH_NEW_SUBMIT = "/account/change/replace";

    /**
     * 解绑
     */
    public static final String SWITCH_SEND_UNBIND = "/account/change/unbind";

    /**
     * 切换微信
     */
    public static final String SWITCH_WECHAT_REPLACE = "/account/change/replaceWechat";

}
