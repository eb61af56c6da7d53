package com.obvono.biz.account.common.wxaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.utils.NetUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.interceptor.HeadersIntercept;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import shopbackend.ShopBackend;

/**
 * J29: the WeChat sign-in answer (POST /app/account/signin on the backend stand-in). A WeChat user
 * the shop does not know gets needAccount and a tag for the bind-phone step, and nobody is signed
 * in; a known one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatSigninTest {

    static {
        ShopBackend.start(0);
    }

    /** Records the answer as LoginGroupHelper receives it. */
    static class Callback implements WechatActionApi.WechatActionCallback {
        Boolean loginSuccess;
        Boolean bindSuccess;
        String tag;

        @Override
        public void onWechatLoginCallback(boolean success, String msg, String nickName) {
            loginSuccess = success;
        }

        @Override
        public void onBindWechatCallback(boolean success, String msg, String tag, String icon, String name) {
            bindSuccess = success;
            this.tag = tag;
        }
    }

    @Before
    public void setUp() {
        ShopBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        ZZNet.Builder.initialize(app, null);
        // as the app's network set-up: the session goes with every request
        NetUtils.initOkHttpClient(new OkHttpClient.Builder().addInterceptor(new HeadersIntercept()));
        ProxyFactory.getAccountManager().logout();
    }

    /** The map the ShareSDK WeChat platform hands over after authorization. */
    private static HashMap<String, Object> wechatData(String openid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", "wx-token");
        map.put("expiresIn", 7200);
        map.put("openid", openid);
        map.put("nickname", "微信用户");
        map.put("icon", "http://127.0.0.1/icon.png");
        return map;
    }

    /** Held as LoginGroupHelper holds it: the request keeps its callback only weakly. */
    private static WechatActionApi api;

    private static Callback signin(String openid) throws InterruptedException {
        Callback callback = new Callback();
        api = new WechatActionApi();
        api.setWechatActionCallback(callback).setWechatType(401).setParams(wechatData(openid))
                .wechatLogin();
        await(callback);
        return callback;
    }

    private static void await(Callback callback) throws InterruptedException {
        for (int i = 0; i < 2000 && callback.loginSuccess == null && callback.bindSuccess == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unknownWechatUserMustBindAPhoneFirst() throws Exception {
        Callback callback = signin("o-new");

        assertEquals(Boolean.TRUE, callback.bindSuccess);
        assertEquals("wxo-new", callback.tag);
        assertNull(callback.loginSuccess);
        assertFalse(ProxyFactory.getAccountManager().isLogged());
    }

    @Test
    public void knownWechatUserIsSignedIn() throws Exception {
        // the seed user signs in with the password and binds this WeChat account (type 402)
        String raw = post(BaseAPI.getAccountHttpsApiUrl("/login"), "name", "13800000001", "password", "pass1234");
        AccountUtils.parseAndUpdateLoginInfo(raw);
        Callback bound = new Callback();
        api = new WechatActionApi();
        api.setWechatActionCallback(bound).setWechatType(402).setParams(wechatData("o-known"))
                .wechatLogin();
        await(bound);
        assertEquals(Boolean.TRUE, bound.loginSuccess);
        ProxyFactory.getAccountManager().logout();

        Callback callback = signin("o-known");

        assertEquals(Boolean.TRUE, callback.loginSuccess);
        assertNull(callback.bindSuccess);
        assertTrue(ProxyFactory.getAccountManager().isLogged());
        assertEquals("10001", ProxyFactory.getAccountManager().getUserId());
    }

    private static String post(String url, final String... keyValues) throws InterruptedException {
        final String[] raw = new String[1];
        new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).callback(new ZZNetCallback() {
            @Override
            public void onWillStart(ZZNet net) {
            }

            @Override
            public void onDidCompleted(ZZNet net, ZZNetResponse response) {
                raw[0] = response.rawString;
            }

            @Override
            public boolean paramsForApi(ZZNet net, Map<String, String> params) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    params.put(keyValues[i], keyValues[i + 1]);
                }
                return true;
            }
        }).build().sendRequest();
        for (int i = 0; i < 2000 && raw[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return raw[0];
    }
}
