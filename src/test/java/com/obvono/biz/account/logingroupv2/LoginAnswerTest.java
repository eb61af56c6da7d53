/*
 * Exercises how the login screen reacts to each kind of answer from ShopBackend. Each password
 * test opens the screen, moves to the password page, fills it, ticks a checkbox and submits. It
 * then waits for the visible outcome: a dialog fragment tagged "reg_dialog" or "pwd_set_dialog",
 * or the activity finishing with the user signed in. The WeChat test skips the UI, hands the
 * helper an authorization map and checks the next started activity. After each test, opened
 * activities are removed from AppManager and the session is cleared, so nothing leaks into the
 * next test.
 */
package com.obvono.biz.account.logingroupv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.LoginGroupHelper;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.account.registerv2.RegisterAndBindPhoneV2Activity;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The login screen acts on the backend's answer (stand-in on 127.0.0.1): errType 0 signs in and
 * closes, 1 (no password yet) offers to set one, 2 (phone not registered) offers to register; a
 * WeChat user without an account (needAccount) goes on to bind a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAnswerTest {

    private Application app;

    @Before
    public void setUp() {
        // setUp resets the backend and signs nobody in, because each test here performs its own
        // login.
        app = AccountTestSupport.setUp();
    }

    /**
     * Static so that open() can record into it; tearDown empties it after every test.
     */
    private static final List<Activity> opened = new ArrayList<>();

    /** Held as the activity holds its helper: the request keeps its callback only weakly. */
    private static LoginGroupHelper helper;

    private static LoginGroupV2Activity open() {
        LoginGroupV2Activity activity = Robolectric.buildActivity(LoginGroupV2Activity.class).setup().get();
        // the app's activity lifecycle callbacks keep the current activity in AppManager
        AppManager.getAppManager().addActivity(activity);
        // Recorded so that tearDown can remove it from AppManager again.
        opened.add(activity);
        return activity;
    }

    @After
    public void tearDown() {
        for (Activity activity : opened) {
            AppManager.getAppManager().removeActivity(activity);
        }
        opened.clear();
        // Logging out keeps a successful sign-in from making the next test start signed in.
        ProxyFactory.getAccountManager().logout();
    }

    /** Types into the password tab and taps its login button, as a user does. */
    private static LoginGroupV2Activity passwordLogin(String phone, String password) {
        LoginGroupV2Activity activity = open();
        ViewPager pager = activity.findViewById(R.id.biz_login_group_v2_login_vp);
        // Page 1 of the pager is the password page. Idling the main looper lets the pager create
        // that page's fragment before its view is read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // This relies on getItem(1) returning the same fragment the pager attached; otherwise
        // getView would be null.
        View page = ((LoginGroupVpAdapter) pager.getAdapter()).getItem(1).getView();
        ((InputLayout) page.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_phone_inputlayout))
                .getInputEt().setText(phone);
        ((InputLayout) page.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_login_pwd_inputlayout))
                .getInputEt().setText(password);
        ((CheckBox) page.findViewById(R.id.checkbox2)).setChecked(true);
        // The submit runs through the page's own click handler, so the request and the handling of
        // its answer follow the app's path.
        page.findViewById(R.id.biz_account_login_group_v2_login_all_pwd_llogin_pwd_submit_tv).performClick();
        return activity;
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() throws Exception {
        // The test treats this number as one with no account, so the backend answers with the
        // not-registered case.
        LoginGroupV2Activity activity = passwordLogin("13900000009", "secret1");
        AccountTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("reg_dialog") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("reg_dialog"));
        // The dialog alone is not enough; the answer must also leave the account manager signed
        // out.
        assertFalse(ProxyFactory.getAccountManager().isLogged());
    }

    @Test
    public void accountWithoutPasswordIsOfferedPasswordSetup() throws Exception {
        // This seeded account has no password, so the answer is the set-a-password case.
        LoginGroupV2Activity activity = passwordLogin("13800000002", "secret1");
        AccountTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("pwd_set_dialog") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("pwd_set_dialog"));
        assertFalse(ProxyFactory.getAccountManager().isLogged());
    }

    @Test
    public void rightPasswordSignsInAndCloses() throws Exception {
        LoginGroupV2Activity activity = passwordLogin("13800000001", "pass1234");
        // Waiting on isFinishing, then checking the account, confirms both that the screen closed
        // and that the answer's login info was kept.
        AccountTestSupport.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(ProxyFactory.getAccountManager().isLogged());
        // The same user id that the WeChat sign-in test expects for this seed number.
        assertEquals("10001", ProxyFactory.getAccountManager().getUserId());
    }

    @Test
    public void wechatUserWithoutAccountGoesOnToBindAPhone() throws Exception {
        LoginGroupV2Activity activity = open();
        HashMap<String, Object> wechat = new HashMap<>();
        wechat.put("token", "wx-token");
        wechat.put("openid", "o-new");
        wechat.put("nickname", "微信用户");
        // what ShareSDK hands over once WeChat has authorized
        helper = new LoginGroupHelper(activity, false, false, null, activity);
        helper.onWechatComplete(wechat, true);
        // peek leaves the intent queued, so the getNextStartedActivity below still reads it.
        AccountTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterAndBindPhoneV2Activity.class.getName(), next.getComponent().getClassName());
        // The third-party token extra is the openid with a "wx" prefix, so "o-new" becomes
        // "wxo-new".
        assertEquals("wxo-new", next.getStringExtra("biz_account_login_third_tag_token_str"));
        // The default true makes a missing extra fail; the extra must be present and false.
        assertFalse(next.getBooleanExtra("biz_account_login_group_is_register_bool", true));
        assertFalse(ProxyFactory.getAccountManager().isLogged());
    }
}
