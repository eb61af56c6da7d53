package com.obvono.biz.resource.hybrid;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** The web pages of the shop get the login token as the _se cookie, next to the request headers. */
@RunWith(RobolectricTestRunner.class)
public class ZZCookieManagerTest {

    static {
        // the app's hosts are read once, when BaseAPI loads: the stand-in backend first
        ShopBackend.start(0);
    }

    @Test
    public void loginTokenCookieIsWrittenForTheShopDomain() {
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        LoginInfo info = new LoginInfo();
        info._se = "token-7";
        info.user = new User();
        info.user.userId = "42";
        ProxyFactory.getAccountManager().updateLoginInfo(info);

        ZZCookieManager.synCookies();

        String cookie = CookieManager.getInstance().getCookie(BaseAPI.OBVONO_DOMINS[0]);
        assertTrue(cookie, cookie != null && cookie.contains("_se=token-7"));
        assertTrue(cookie, cookie.contains("X-Client=app"));
    }

    @After
    public void logout() {
        ProxyFactory.getAccountManager().logout();
    }
}
