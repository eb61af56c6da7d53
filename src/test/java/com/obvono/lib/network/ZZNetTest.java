/*
 * Checks ZZNet requests against a local HTTP server. setUp installs the app-wide validator, logs
 * the account out and starts a server with three paths: one that records the request and answers
 * success, one that answers with success false, and one that fails with status 500. Each test
 * builds a request with a Caller callback and sends it. Tests that reach the server wait in
 * awaitCompletion for the callback's response. Tests refused before sending read the response
 * straight away, since sendRequest has already returned false and reported it.
 */
package com.obvono.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestModel;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.validator.ZZNetDefaultValidator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZZNetTest {

    /**
     * Started fresh for each test on a free port and stopped in tearDown.
     */
    private HttpServer server;
    private String baseUrl;
    /**
     * volatile because the server's handler thread writes these fields and the test thread reads
     * them.
     */
    private volatile String receivedQuery;
    private volatile String receivedBody;
    private volatile String receivedType;

    /** Records what the caller's callback is told, as the app's request classes do. */
    static class Caller implements ZZNetCallback {
        final Map<String, String> params;
        boolean started;
        ZZNetResponse response;

        Caller(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void onWillStart(ZZNet zzNet) {
            started = true;
        }

        @Override
        public void onDidCompleted(ZZNet zzNet, ZZNetResponse netResponse) {
            response = netResponse;
        }

        @Override
        public boolean paramsForApi(ZZNet zzNet, Map<String, String> p) {
            if (params == null) {
                return false;
            }
            p.putAll(params);
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As NetworkInitializer does: the app-wide validator that reads the answer's envelope.
        ZZNet.Builder.initialize(app, ZZNetDefaultValidator.class.getName());
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // Logged out, so any request marked needLogin is refused before sending.
        ProxyFactory.getAccountManager().logout();
        // Port 0 makes the system pick a free port; baseUrl is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/ok", exchange -> {
            // Keeps the raw query, body and content type of the last request, so tests can check
            // how parameters were sent.
            receivedQuery = exchange.getRequestURI().getRawQuery();
            receivedBody = read(exchange.getRequestBody());
            receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
            reply(exchange, 200, "{\"success\":true,\"data\":{\"id\":7}}");
        });
        server.createContext("/app/fail", exchange -> reply(exchange, 200, "{\"success\":false,\"msg\":\"Sold out\"}"));
        server.createContext("/app/broken", exchange -> reply(exchange, 500, "oops"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads in 1024-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Announcing the exact body length lets the client read the reply without waiting for the
        // connection to close.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void awaitCompletion(Caller caller) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, draining the main looper each
        // round so a callback posted to the main thread can run. It returns when the response
        // arrives or when the rounds run out.
        for (int i = 0; i < 500 && caller.response == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getAnswerReachesCallback() throws Exception {
        Caller caller = new Caller(java.util.Collections.singletonMap("id", "a b"));
        assertTrue(new ZZNet.Builder().url(baseUrl + "/app/ok").requestType(ZZNetRequestType.HttpGet)
                .callback(caller).build().sendRequest());
        awaitCompletion(caller);

        assertTrue(caller.started);
        assertEquals(ZZNetErrorType.Success, caller.response.errorType);
        assertEquals("{\"success\":true,\"data\":{\"id\":7}}", caller.response.rawString);
        // The space in "a b" is form-encoded as "+" in the query string.
        assertEquals("id=a+b", receivedQuery);
    }

    @Test
    public void postSendsParamsAsForm() throws Exception {
        Caller caller = new Caller(java.util.Collections.singletonMap("name", "x"));
        new ZZNet.Builder().url(baseUrl + "/app/ok").requestType(ZZNetRequestType.HttpPost)
                .callback(caller).build().sendRequest();
        awaitCompletion(caller);

        assertEquals(ZZNetErrorType.Success, caller.response.errorType);
        // POST sends the parameters as a form body, not as a query.
        assertEquals("name=x", receivedBody);
    }

    @Test
    public void serverErrorReachesCallback() throws Exception {
        Caller caller = new Caller(java.util.Collections.<String, String>emptyMap());
        new ZZNet.Builder().url(baseUrl + "/app/broken").requestType(ZZNetRequestType.HttpGet)
                .callback(caller).build().sendRequest();
        awaitCompletion(caller);

        // The 500 status reaches the callback as ServerError with the library's own message, not
        // with the body "oops".
        assertEquals(ZZNetErrorType.ServerError, caller.response.errorType);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lib_network_net_msg4), caller.response.errorMsg);
    }

    @Test
    public void failedAnswerCarriesServerMessage() throws Exception {
        Caller caller = new Caller(java.util.Collections.<String, String>emptyMap());
        new ZZNet.Builder().url(baseUrl + "/app/fail").requestType(ZZNetRequestType.HttpPost)
                .callback(caller).build().sendRequest();
        awaitCompletion(caller);

        // A 200 reply whose envelope has success false is reported as Fail, with the server's msg
        // as errorMsg.
        assertEquals(ZZNetErrorType.Fail, caller.response.errorType);
        assertEquals("Sold out", caller.response.errorMsg);
    }

    @Test
    public void needLoginRequestIsNotSentWhenLoggedOut() {
        Caller caller = new Caller(java.util.Collections.<String, String>emptyMap());
        // needLogin with no logged-in account makes sendRequest return false and report NeedLogin
        // at once; receivedQuery staying null shows the server was never reached.
        assertFalse(new ZZNet.Builder().url(baseUrl + "/app/ok").needLogin(true).callback(caller).build().sendRequest());

        assertEquals(ZZNetErrorType.NeedLogin, caller.response.errorType);
        assertEquals(null, receivedQuery);
    }

    @Test
    public void offlineRequestIsNotSent() {
        // Removes the active network, so the request is refused as NoNetWork before onWillStart is
        // called.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Caller caller = new Caller(java.util.Collections.<String, String>emptyMap());
        assertFalse(new ZZNet.Builder().url(baseUrl + "/app/ok").callback(caller).build().sendRequest());

        assertEquals(ZZNetErrorType.NoNetWork, caller.response.errorType);
        assertFalse(caller.started);
        assertEquals(null, receivedQuery);
    }

    @Test
    public void refusedParamsStopTheRequest() {
        // null params make paramsForApi return false, which stops the request with ParamsError
        // before it starts.
        Caller caller = new Caller(null);
        assertFalse(new ZZNet.Builder().url(baseUrl + "/app/ok").callback(caller).build().sendRequest());

        assertEquals(ZZNetErrorType.ParamsError, caller.response.errorType);
        assertFalse(caller.started);
    }

    @Test
    public void uploadWithPartNameSendsFormData() throws Exception {
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        Caller caller = new Caller(java.util.Collections.<String, String>emptyMap());
        // An upload that has a part name and a media type sends the file as a multipart form part.
        new ZZNet.Builder().url(baseUrl + "/app/ok").requestModel(ZZNetRequestModel.UploadFile).requestType(ZZNetRequestType.HttpPost)
                .callback(caller).uploadFile(photo).multipartFileKeyName("file").mediaType("image/jpeg").build().sendRequest();
        awaitCompletion(caller);

        // Passing receivedType as the message shows the actual content type if the check fails.
        assertTrue(receivedType, receivedType.startsWith("multipart/form-data"));
    }
}
