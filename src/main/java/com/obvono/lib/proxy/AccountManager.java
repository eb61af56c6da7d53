/*
 * Declares the contract for reading and changing the logged-in account. AccountManagerImpl
 * implements it by caching one LoginInfo in memory and persisting it to SharedPreferences. Most
 * getters read from that object, and most update methods change one field and write the whole
 * object back.
 */
package com.obvono.lib.proxy;

import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;

import java.util.List;

/**
 * Getters return null, false or 0 when no session exists, in the shown implementation.
 */
public interface AccountManager {

    String getUserId();

    String getNickName();

    String getAvatar();

    String getEmail();

    String getPhone();

    int getGender();

    String getBirthday();

    User getUser();

    LoginInfo getLoginInfo();

    boolean getWechatBind();

    boolean getPhoneBind();

    boolean getEmailBind();

    String getToken();

    /**
     * In AccountManagerImpl this replaces only the cached object, and the stored copy stays as it
     * was.
     */
    void updateLoginInfoInMemery(LoginInfo loginInfo);

    void updateLoginInfo(LoginInfo loginInfo);

    void updateUser(User user);

    void updateEmail(String email);

    void updatePhone(String mobile);

    void updateAddPhone(String mobile);

    void updateSe(String se);

    void updateAvatar(String address);

    void updateNickName(String nickName);

    void updateWechatBind(boolean wechatbinded);

    void updatePhoneBind(boolean mobilebined);

    void updateEmailBind(boolean emailbined);

    void updateIsEmptyPassword(boolean isEmptyPassword);

    void updateMobileList(List<String> mobiles);

    List<String> getMobileList();

    boolean isLogged();

    boolean isOnlyWechatLogin();

    String getNickname3th();

    /**
     * In AccountManagerImpl this drops coupons from the cached object only, without writing to
     * storage.
     */
    void clearCouponLoginInfo();

    /**
     * Clear user login, for example: logout
     */
    void logout();
}
