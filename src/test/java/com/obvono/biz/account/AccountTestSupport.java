package com.obvono.biz.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.NetworkInitializer;
import com.obvono.lib.utils.view.ToastUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Map;
import java.util.concurrent.Callable;

import shopbackend.ShopBackend;

/** What the account and address tests share: the app's set-up as AppContext does it, and the backend stand-in. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** A fresh backend, the proxy, the network with its validator and session header; nobody signed in (the app's routes are AppContext's). */
    public static Application setUp() {
        ShopBackend.start(0);
        ShopBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        NetworkInitializer.initializeOnMainThread(app);
        ProxyFactory.getAccountManager().logout();
        ToastUtils.lastToastText = null; // a bottom toast holds back its text until a delayed reset that a test's clock may not reach
        return app;
    }

    /** A photo of plain pixels in one colour, in the app's cache, which a picker may read (storage allowed). */
    public static File photo(String name, int color) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** For each test: a fresh backend and set-up as {@link #setUp()}, the seed user 13800000001 signed in; signed out after. */
    public static TestRule signedIn() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                setUp();
                signIn("13800000001", "pass1234");
            }

            @Override
            protected void after() {
                ProxyFactory.getAccountManager().logout();
            }
        };
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Posts to the backend and returns the answer's text. */
    public static String post(String url, final String... keyValues) throws Exception {
        final String[] raw = new String[1];
        // ZZNet holds its callback weakly; like the app's callers, this keeps it until the answer
        ZZNetCallback callback = new ZZNetCallback() {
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
        };
        new ZZNet.Builder().url(url).requestType(ZZNetRequestType.HttpPost).callback(callback).build().sendRequest();
        await(() -> raw[0] != null);
        Reference.reachabilityFence(callback);
        return raw[0];
    }

    /** Signs in with the password, keeping the answer's login info as the login screen does. */
    public static void signIn(String phone, String password) throws Exception {
        AccountUtils.parseAndUpdateLoginInfo(post(BaseAPI.getAccountHttpsApiUrl("/login"), "name", phone, "password", password));
    }

    /** Signs in a new number with the code the backend sent it (a code sign-in of an unknown number registers it). */
    public static void signInNew(String phone) throws Exception {
        post(BaseAPI.getHttpApiUrl("/user/getvalid"), "mobile", phone);
        AccountUtils.parseAndUpdateLoginInfo(post(BaseAPI.getAccountHttpsApiUrl("/loginByValidCode"),
                "mobile", phone, "code", ShopBackend.lastCode(phone)));
    }

    /** The text view under v that shows text, or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean hasText(View v, String text) {
        return findText(v, text) != null;
    }

    /** The next activity that the app asked to start. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
