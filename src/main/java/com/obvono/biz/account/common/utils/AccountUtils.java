/*
 * Static helpers for the account screens. They slide a view up or back when the soft keyboard
 * shows or hides, and parse server JSON to push login info, phone or mail into the shared
 * AccountManager from ProxyFactory. They also read the stored mobile list and mask a phone number
 * or email for display. The animation helpers change only translationY, so layout stays put and
 * only drawing shifts. Each JSON helper returns silently on empty input or a missing field,
 * leaving account state unchanged.
 */
package com.obvono.biz.account.common.utils;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.R;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;

import java.util.List;

public class AccountUtils {

    /**
     * Posts the scroll 100 ms later on the view's own message queue, so it runs on the UI thread.
     * The scroll distance comes from a dimension resource read at run time; keyboardHeight is only
     * logged and never moves the view.
     */
    public static void onKeyboardChange(final View srcView, final boolean isShow, int keyboardHeight) {
        if (srcView == null) {
            return;
        }

        LogUtils.d("ç isShow: " + isShow + "; keyboardHeight: " + keyboardHeight);
        srcView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int goToScrollHeight = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_account_keyboard_scroll_height);
                if (isShow) {
                    scrollTopAnim(goToScrollHeight, srcView);
                } else {
                    scrollResetAnim(goToScrollHeight, srcView);
                }
            }
        }, 100);
    }

    /**
     * Moves the view up by the given pixels over 200 ms; a height of 120 ends at translationY
     * -120.
     */
    public static void scrollTopAnim(int goToScrollHeight, View view) {
        if (view != null) {
            view.animate().translationY(-goToScrollHeight).setDuration(200).start();
        }
    }

    /**
     * goToScrollHeight is ignored here because the target is always translationY 0, the laid-out
     * position.
     */
    public static void scrollResetAnim(int goToScrollHeight, View view) {
        if (view != null) {
            view.animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * Same reset as the two-argument form, but the caller picks the duration in milliseconds.
     */
    public static void scrollResetAnim(int goToScrollHeight, View view, int duration) {
        if (view != null) {
            view.animate().translationY(0).setDuration(duration).start();
        }
    }

    /**
     * 解析登录信息，更新AccountManager中登录信息
     */
    public static void parseAndUpdateLoginInfo(final String resp) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }

        // fastjson maps the response onto LoginInfo; a result whose user field is null is not
        // passed to AccountManager.
        LoginInfo loginInfo = JSON.parseObject(resp, LoginInfo.class);
        if (loginInfo != null && loginInfo.user != null) {
            ProxyFactory.getProxy().getAccountManager().updateLoginInfo(loginInfo);
        }
    }

    public static void updatePhoneFromRaw(String raw) {
        if (!com.obvono.lib.utils.text.TextUtils.isEmpty(raw)) {
            JSONObject jsonObject = JSON.parseObject(raw);
            if (jsonObject != null) {
                String mobile = jsonObject.getString("mobile");
                if (!com.obvono.lib.utils.text.TextUtils.isEmpty(mobile)) {
                    ProxyFactory.getProxy().getAccountManager().updatePhone(mobile);
                }
            }
        }
    }

    public static void updateEmailFromRaw(String raw) {
        if (!com.obvono.lib.utils.text.TextUtils.isEmpty(raw)) {
            JSONObject jsonObject = JSON.parseObject(raw);
            if (jsonObject != null) {
                String mail = jsonObject.getString("mail");
                if (!com.obvono.lib.utils.text.TextUtils.isEmpty(mail)) {
                    ProxyFactory.getProxy().getAccountManager().updateEmail(mail);
                }
            }
        }

    }

    public static List<String> getMobileList() {
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        if (accountManager != null) {
            // Returns null rather than an empty list when no AccountManager is available, so
            // callers must check for null.
            return accountManager.getMobileList();
        } else {
            return null;
        }
    }

    /**
     * 获取隐藏用户名
     *
     * @param user 用户名（手机号或邮箱）
     */
    public static String getHideUser(String user) {
        LogUtils.d("user: " + user);
        // If a substring or split call throws, the catch leaves user as it was passed in, so the
        // unmasked value is returned.
        try {
            if (!com.obvono.lib.utils.text.TextUtils.isEmpty(user)) {
                // Keeps the first three characters and everything from index 7 on, masking indices
                // 3 to 6: 13812345678 becomes 138****5678.
                if (com.obvono.lib.utils.text.TextUtils.isPhone(user)) {
                    int size = user.length();
                    String startNum = user.substring(0, 3);
                    String endNum = user.substring(7, size);
                    user = startNum + "****" + endNum;
                } else if (com.obvono.lib.utils.text.TextUtils.isEmail(user)) {
                    String[] account = user.split("@");
                    String firstName = account[0];
                    String secondName = account[1];
                    user = firstName + "@****";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
}
