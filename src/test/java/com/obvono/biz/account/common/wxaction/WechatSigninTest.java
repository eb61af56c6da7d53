package com.obvono.biz.account.common.wxaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The WeChat sign-in answer (POST /app/account/signin on the backend stand-in) for a WeChat
 * user the shop knows signs that user in (the needAccount answer for an unknown one is followed in
 * LoginAnswerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WechatSigninTest {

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
        AccountTestSupport.setUp();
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

    private static Callback signin(String openid) throws Exception {
        Callback callback = new Callback();
        api = new WechatActionApi();
        api.setWechatActionCallback(callback).setWechatType(401).setParams(wechatData(openid))
                .wechatLogin();
        await(callback);
        return callback;
    }

    private static void await(Callback callback) throws Exception {
        AccountTestSupport.await(() -> callback.loginSuccess != null || callback.bindSuccess != null);
    }

    @Test
    public void knownWechatUserIsSignedIn() throws Exception {
        // the seed user signs in with the password and binds this WeChat account (type 402)
        AccountTestSupport.signIn("13800000001", "pass1234");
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

}
