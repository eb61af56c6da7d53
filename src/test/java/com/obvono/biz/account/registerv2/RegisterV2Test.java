/*
 * Drives the phone sign-up flow from start to finish in Robolectric. The login screen is built
 * from the intent the dispatcher queued, and its register link queues the sign-up screen, which is
 * built from the next queued intent. The code the backend records for the phone is typed back, the
 * agreement box is ticked and the form is submitted. The intent that sign-up starts on finishing
 * is delivered to the still-live login controller, and the account manager must then hold the new
 * phone. Both activity fields are shared with tearDown, which unregisters them and signs out so
 * later tests start signed out.
 */
package com.obvono.biz.account.registerv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.biz.account.logingroupv2.LoginGroupV2Activity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopbackend.ShopBackend;

/**
 * From the login screen, a new phone number signs up with the code the backend (stand-in on 127.0.0.1) sent to it;
 * the login screen is brought back (singleTask, not made anew, which would sign out) and closes, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterV2Test {

    /**
     * Kept in a field so tearDown can remove it from AppManager whatever the test reached.
     */
    private LoginGroupV2Activity login;
    private RegisterAndBindPhoneV2Activity activity;

    @Before
    public void setUp() {
        AccountTestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Unregisters both screens so AppManager does not keep them past this test.
        AppManager.getAppManager().removeActivity(activity);
        AppManager.getAppManager().removeActivity(login);
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void newPhoneSignsUpAndTheLoginScreenCloses() throws Exception {
        // The login screen is built from the next started intent, so this dispatch must come
        // before buildActivity.
        ZZUIBusDispatcher.gotoLoginGroupV2();
        // The controller is kept, not just the activity, because the return to the login screen is
        // delivered later through loginController.newIntent.
        ActivityController<LoginGroupV2Activity> loginController =
                Robolectric.buildActivity(LoginGroupV2Activity.class, AccountTestSupport.nextStarted()).setup();
        login = loginController.get();
        // Added by hand for the same reason as the sign-up screen below.
        AppManager.getAppManager().addActivity(login);
        // Tapping the register link queues the sign-up screen's intent, which the next line
        // consumes.
        login.findViewById(R.id.biz_login_group_v2_new_register_tv).performClick();
        activity = Robolectric.buildActivity(RegisterAndBindPhoneV2Activity.class, AccountTestSupport.nextStarted()).setup().get();
        // the app's activity lifecycle callbacks keep the current activity in AppManager
        AppManager.getAppManager().addActivity(activity);
        String phone = "13900000011";
        ((InputLayout) activity.findViewById(R.id.biz_account_register_v2_phone_input_layout)).getInputEt().setText(phone);
        // Requesting the code is asynchronous; the backend records the code per phone, and await
        // polls until lastCode returns one.
        activity.findViewById(R.id.biz_account_register_v2_get_code_btn).performClick();
        AccountTestSupport.await(() -> ShopBackend.lastCode(phone) != null);

        ((EditText) activity.findViewById(R.id.biz_account_register_v2_check_code_et)).setText(ShopBackend.lastCode(phone));
        ((CheckBox) activity.findViewById(R.id.checkbox1)).setChecked(true);
        // the sign-up button waits for a phone number and a code of the length the backend sends
        assertTrue(activity.findViewById(R.id.biz_account_register_v2_submit_tv).isEnabled());
        // On success the sign-up screen finishes, which await polls for.
        activity.findViewById(R.id.biz_account_register_v2_submit_tv).performClick();
        AccountTestSupport.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The intent the sign-up screen started while finishing leads back to the login screen.
        Intent back = AccountTestSupport.nextStarted();
        // The launch mode is read from the manifest, because it is what makes delivering the
        // intent to the existing login controller, rather than building a new screen, match the
        // device.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the intent to the existing login instance, which reacts by finishing.
        loginController.newIntent(back);
        assertTrue(login.isFinishing());
        assertTrue(ProxyFactory.getAccountManager().isLogged());
        // Checks the mobile number as well as the logged-in flag, so the session belongs to the
        // number that just signed up.
        assertEquals(phone, ProxyFactory.getAccountManager().getLoginInfo().user.mobile);
    }
}
