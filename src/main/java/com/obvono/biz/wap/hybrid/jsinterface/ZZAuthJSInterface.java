/*
 * Bridges login state between web pages and the native account manager. Each method exposed to
 * JavaScript runs its work on the main thread, either directly or by posting to the app main
 * handler. A token from the page is stored in memory at once and the callback is told. A request
 * to /app/user/me then fetches the full user info, which QueryLoginInfoCallback saves under the
 * same token. Logout clears the account, resyncs the login cookies and then tells the callback.
 */
package com.obvono.biz.wap.hybrid.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.hybrid.ZZCookieManager;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.AccountManager;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.utils.ThreadUtils;

import java.util.Map;

public class ZZAuthJSInterface {

    /**
     * Created on the first weixinLogin and reused afterwards, so its isRunning flag holds across
     * calls.
     */
    private WeixinLoginHelper weixinLoginHelper;
    private Callback callback;

    public ZZAuthJSInterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void updateToken(final String _se) {
        if (ThreadUtils.isMainThread()) {
            updateTokenInMainThread(_se);
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            updateTokenInMainThread(_se);
                        }
                    });
        }
    }

    private void updateTokenInMainThread(final String _se) {
        // A null or blank token is ignored: no state change, no callback and no request.
        if (StringUtils.isNotBlank(_se)) {
            if (LogUtils.DEBUG) {
                LogUtils.w("监测到WAP登录成功, 开始查询登录信息");
            }
            AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
            LoginInfo loginInfo = accountManager.getLoginInfo();
            // With no current login, a fresh LoginInfo holds only the token until the query fills
            // in the rest.
            if (loginInfo == null) {
                loginInfo = new LoginInfo();
            }
            loginInfo._se = _se;
            // Memory is updated before the callback so the callback already sees the new token.
            // The full record is saved later by QueryLoginInfoCallback.
            accountManager.updateLoginInfoInMemery(loginInfo);
            if (callback != null) {
                callback.onLoginSuccess();
            }

            queryLoginInfo(_se);
        }
    }

    @JavascriptInterface
    public void logout() {
        if (ThreadUtils.isMainThread()) {
            logoutInMainThread();
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            logoutInMainThread();
                        }
                    });
        }
    }

    private void logoutInMainThread() {
        if (LogUtils.DEBUG) {
            LogUtils.w("监测到WAP退出登录, 清除APPD登录状态");
        }

        // 执行退出登录
        AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
        // The account is cleared first, the cookies are synced next, and the callback runs last.
        accountManager.logout();

        ZZCookieManager.synLoginCookies();

        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    /**
     * 查询用户登录信息，查询成功后更新本地登录信息
     *
     * @param token 登录token（_se）
     */
    private void queryLoginInfo(final String token) {
        new ZZNet.Builder()
                .url(BaseAPI.getHttpApiUrl("/app/user/me"))
                .requestType(ZZNetRequestType.HttpGet)
                .needLogin(false)
                .enableStrongCallbak(true)
                .callback(new QueryLoginInfoCallback(token))
                .build()
                .sendRequest();
    }

    @JavascriptInterface
    public void weixinLogin() {
        if (ThreadUtils.isMainThread()) {
            weixinLoginInMainThread();
        } else {
            ProxyFactory.getAppMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            weixinLoginInMainThread();
                        }
                    });
        }
    }

    private void weixinLoginInMainThread() {
        // Lazily built on the main thread, so creation and every later call happen on one thread.
        if (weixinLoginHelper == null) {
            weixinLoginHelper = new WeixinLoginHelper();
        }
        weixinLoginHelper.weixinLogin();
    }


    /**
     * Called on the main thread, after a token is stored in memory or after logout finishes.
     */
    public interface Callback {
        void onLoginSuccess();

        void onLogoutSuccess();
    }

    /**
     * As a static nested class the pending request keeps no reference to the interface instance.
     * It carries only the token to attach to the fetched info.
     */
    private static final class QueryLoginInfoCallback implements ZZNetCallback {

        private String token;

        public QueryLoginInfoCallback(String _se) {
            token = _se;
        }

        @Override
        public void onWillStart(ZZNet net) {

        }

        @Override
        public boolean paramsForApi(ZZNet net, Map<String, String> params) {
            return true;
        }

        @Override
        public void onDidCompleted(ZZNet net, ZZNetResponse response) {
            // loginInfo stays null after a failed request, an empty body, a parse error or a
            // missing data field. In that case nothing is saved and the in-memory token from
            // updateTokenInMainThread remains.
            LoginInfo loginInfo = null;
            if (response.errorType == ZZNetErrorType.Success
                    && !TextUtils.isEmpty(response.rawString)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response.rawString);
                    if (jsonObject != null) {
                        loginInfo = jsonObject.getObject("data", LoginInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A record without a user is not saved. _se is set from the token the page reported
            // before updateLoginInfo stores the record, so the saved info never depends on the
            // response carrying it.
            if (loginInfo != null && loginInfo.user != null) {
                loginInfo._se = token;
                AccountManager accountManager = ProxyFactory.getProxy().getAccountManager();
                accountManager.updateLoginInfo(loginInfo);

                if (LogUtils.DEBUG) {
                    LogUtils.w("WAP/APP登录状态不一致, 查询登录信息完成, 开始同步登录信息");
                }
            }
        }
    }
}
