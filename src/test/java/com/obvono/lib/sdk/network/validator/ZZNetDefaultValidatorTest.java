/*
 * Sends a real GET through ZZNet to a local HTTP server whose reply says the login has expired. It
 * then checks that ZZNetDefaultValidator turns that reply into a NeedLogin error with the SDK's
 * not-login message and clears the stored login. setUp sets up the proxy, ZZNet and the validator
 * before the server starts. get() sends the request and runs the main looper until the Caller
 * holds a response.
 */
package com.obvono.lib.sdk.network.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The app's validator reads an expired login in the server's envelope and logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class ZZNetDefaultValidatorTest {

    private HttpServer server;
    private String baseUrl;
    private Application app;

    /**
     * Keeps the response that ZZNet hands back. The field is volatile because get() reads it in a
     * loop while the request runs.
     */
    static class Caller implements ZZNetCallback {
        volatile ZZNetResponse response;

        @Override
        public void onWillStart(ZZNet zzNet) {
        }

        @Override
        public void onDidCompleted(ZZNet zzNet, ZZNetResponse netResponse) {
            response = netResponse;
        }

        @Override
        public boolean paramsForApi(ZZNet zzNet, Map<String, String> params) {
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        ProxyFactory.getProxy().setApplication(app);
        // The validator class is named to ZZNet and given its init settings before any request is
        // built.
        ZZNet.Builder.initialize(app, ZZNetDefaultValidator.class.getName());
        ZZNetDefaultValidator.init("LoginGroupActivity", "activity://biz_account/login_group", new String[]{"/cart/v4load"});
        // Port 0 lets the system pick a free port, and baseUrl reads the chosen port back after
        // start. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts are added before start. The body is an envelope with success false and
        // needlogin true, which the validator is expected to read as an expired login.
        answer("/app/expired", "{\"success\":false,\"needlogin\":true}");
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every request on this path gets status 200 and the UTF-8 body. The length header is the byte
     * count rather than the character count, so non-ASCII bodies are still framed correctly.
     */
    private void answer(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Waits for the callback through up to 500 rounds of idling the main looper and then sleeping
     * 10 ms, which is about five seconds plus idle time. The last idle() runs anything posted
     * after the response arrived. If nothing arrives in time, the method returns null.
     */
    private ZZNetResponse get(String path) throws InterruptedException {
        Caller caller = new Caller();
        new ZZNet.Builder().url(baseUrl + path).requestType(ZZNetRequestType.HttpGet).callback(caller).build().sendRequest();
        for (int i = 0; i < 500 && caller.response == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return caller.response;
    }

    @Test
    public void needLoginLogsOut() throws Exception {
        LoginInfo info = new LoginInfo();
        info._se = "token";
        info.user = new User();
        info.user.userId = "42";
        // Stores a login first so the test can see the validator remove it.
        ProxyFactory.getAccountManager().updateLoginInfo(info);
        assertTrue(ProxyFactory.getAccountManager().isLogged());

        ZZNetResponse response = get("/app/expired");
        assertEquals(ZZNetErrorType.NeedLogin, response.errorType);
        // The expected message comes from the SDK's string resource, because the server body
        // carries no message.
        assertEquals(app.getString(R.string.lib_sdk_notlogin), response.errorMsg);
        assertFalse(ProxyFactory.getAccountManager().isLogged());
    }
}
