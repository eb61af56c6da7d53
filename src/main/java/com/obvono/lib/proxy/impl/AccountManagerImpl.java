/*
 * Keeps the current LoginInfo in a field that is filled lazily from SharedPreferences (key
 * "loginInfo") on first read. Every setter except updateLoginInfoInMemery and clearCouponLoginInfo
 * mutates that object and then rewrites the whole JSON through persistentLoginInfo, so memory and
 * storage stay in step. Most reads go through getLoginInfo, which reloads from storage whenever
 * the field is null. updateAddPhone and updateSe read the field directly and do nothing until it
 * has been loaded.
 */
package com.obvono.lib.proxy.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

public class AccountManagerImpl implements AccountManager {

    /**
     * Null means "not loaded yet" as well as "logged out". getLoginInfo retries the disk read
     * while it is null.
     */
    private LoginInfo loginInfo;

    public AccountManagerImpl() {
    }

    /**
     * Clears memory first, then storage. Both steps are needed, or the next getLoginInfo would
     * reload the session from disk.
     */
    @Override
    public void logout() {
        clearMemoryLoginInfo();
        clearDiskLoginInfo();
    }

    public void clearMemoryLoginInfo() {
        loginInfo = null;
    }

    public void clearDiskLoginInfo() {
        // Writes null under the key, which getLoginInfo treats as no session.
        SP.getInstance(ProxyFactory.getProxy().getContext()).put("loginInfo", null).commit();
    }


    /**
     * Changes only the cached object and does not write it back. The stored JSON keeps its
     * coupons, and they reappear after memory is cleared and reloaded.
     */
    @Override
    public void clearCouponLoginInfo() {
        if (loginInfo != null) {
            loginInfo.coupons = null;
        }
    }

    /**
     * True only when a session loads and its token is non-empty. A stored session with an empty
     * _se counts as logged out.
     */
    @Override
    public boolean isLogged() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && !TextUtils.isEmpty(loginInfo._se);
    }

    /**
     * True when neither a phone nor an email is known, including when no one is logged in, since
     * both getters then return null.
     */
    @Override
    public boolean isOnlyWechatLogin() {
        String phone = getPhone();
        String email = getEmail();
        return TextUtils.isEmpty(phone) && TextUtils.isEmpty(email);
    }

    /**
     * Replaces the cache and storage together. Passing null clears both, like logout.
     */
    @Override
    public void updateLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        persistentLoginInfo(loginInfo);
    }

    /**
     * Static, so it writes exactly the object it is given. Callers pass the cached instance after
     * mutating it.
     */
    private static void persistentLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) {
            SP.getInstance(ProxyFactory.getProxy().getContext()).put("loginInfo", null).commit();
        } else {
            try {
                // If serialization throws, the exception is only printed and the previous stored
                // JSON remains. Memory and disk can then differ until the next successful write.
                String loginStr = JSONObject.toJSONString(loginInfo);
                if (!TextUtils.isEmpty(loginStr)) {
                    SP.getInstance(ProxyFactory.getProxy().getContext()).put("loginInfo", loginStr).commit();

                    if (LogUtils.DEBUG) {
                        LogUtils.w("登录成功, 发送登录成功Event");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUserId() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.userId : null;
    }

    @Override
    public String getNickName() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.nickName : null;
    }

    @Override
    public String getAvatar() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.avatarHref : null;
    }

    @Override
    public String getEmail() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.email : null;
    }

    @Override
    public String getPhone() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.mobile : null;
    }

    @Override
    public User getUser() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null ? loginInfo.user : null;
    }

    @Override
    public int getGender() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.sex : 0;
    }

    @Override
    public String getBirthday() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.user != null ? loginInfo.user.birthday : null;
    }

    /**
     * Lazily loads the session. With the cache null, it reads the stored JSON and parses it into
     * LoginInfo. An empty or missing string, or a parse failure, leaves the cache null, and the
     * result is null.
     */
    @Override
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            String loginInfoStr = SP.getInstance(ProxyFactory.getProxy().getContext()).getString("loginInfo", null);
            if (!TextUtils.isEmpty(loginInfoStr)) {
                try {
                    loginInfo = JSON.parseObject(loginInfoStr, LoginInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return loginInfo;
    }

    @Override
    public String getNickname3th() {
        User user = getUser();
        return user != null ? user.nickname3th : null;
    }

    /**
     * Replaces the whole user object and persists it. It does nothing when no session exists, so
     * it cannot create a session.
     */
    @Override
    public void updateUser(User user) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.user = user;
            persistentLoginInfo(loginInfo);
        }
    }

    /**
     * getUser fills the cache through getLoginInfo, so the field passed to persistentLoginInfo is
     * the same object the user was taken from.
     */
    @Override
    public void updateEmail(String address) {
        User user = getUser();
        if (user != null) {
            user.email = address;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updatePhone(String address) {
        User user = getUser();
        if (user != null) {
            user.mobile = address;
            persistentLoginInfo(loginInfo);
        }
    }

    /**
     * Appends to the existing list only. It does nothing when the cache has not been loaded yet or
     * the list is null, because this reads the field rather than calling getLoginInfo.
     */
    @Override
    public void updateAddPhone(String contactPhone) {
        if (loginInfo != null && loginInfo.relationMobiles != null) {
            loginInfo.relationMobiles.add(contactPhone);
            persistentLoginInfo(loginInfo);
        }
    }

    /**
     * A blank token is ignored. Like updateAddPhone, this uses the field directly and needs the
     * session to be loaded already.
     */
    @Override
    public void updateSe(String se) {
        if (loginInfo != null && StringUtils.isNotBlank(se)) {
            loginInfo._se = se;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updateAvatar(String address) {
        User user = getUser();
        if (user != null) {
            user.avatarHref = address;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updateNickName(String nickName) {
        User user = getUser();
        if (user != null) {
            user.nickName = nickName;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updateWechatBind(boolean wechatbinded) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.wechatbinded = wechatbinded;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updatePhoneBind(boolean mobilebinded) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.mobilebined = mobilebinded;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updateEmailBind(boolean emailbined) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.emailbinded = emailbined;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public void updateIsEmptyPassword(boolean isEmptyPassword) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.isEmptyPassword = isEmptyPassword;
            persistentLoginInfo(loginInfo);
        }
    }

    /**
     * A null or empty list is ignored, so this cannot clear the stored numbers.
     */
    @Override
    public void updateMobileList(List<String> mobiles) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null && CollectionsUtil.isNotEmpty(mobiles)) {
            loginInfo.relationMobiles = mobiles;
            persistentLoginInfo(loginInfo);
        }
    }

    @Override
    public List<String> getMobileList() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null ? loginInfo.relationMobiles : null;
    }

    @Override
    public boolean getWechatBind() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.wechatbinded;
    }

    @Override
    public boolean getPhoneBind() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.mobilebined;
    }

    @Override
    public boolean getEmailBind() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null && loginInfo.emailbinded;
    }

    @Override
    public String getToken() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null ? loginInfo._se : null;
    }

    /**
     * Sets the cache without writing storage. A later updateX call persists this object. Passing
     * null makes the next read fall back to the stored session.
     */
    @Override
    public void updateLoginInfoInMemery(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

}
