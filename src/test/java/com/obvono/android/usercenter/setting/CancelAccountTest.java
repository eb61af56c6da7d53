/*
 * Robolectric tests of account cancellation from the settings screen. A signed-in user taps the
 * cancellation row and confirms the dialog, and the test waits until the account manager reports
 * signed out. It then posts the same number and password straight to the login API and expects
 * success to be false. A second test shows that the confirm dialog is gone after the settings
 * screen is recreated. After each test the account manager logs out, so a session does not carry
 * over into the next test.
 */
package com.obvono.android.usercenter.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.obvono.android.R;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A cancelled account's number and password no longer sign in. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @After
    public void signOut() {
        // Runs even when a test fails partway through, so a signed-in state never leaks.
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void aCancelledAccountNoLongerSignsIn() throws Exception {
        // a new user: the main screen starts signed out, phone state allowed, and push registers
        Application app = AccountTestSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ZZUIBusDispatcher.gotoMain();
        Robolectric.buildActivity(MainWrapperActivity.class, AccountTestSupport.nextStarted()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Signs in with the same number and password that are later posted to the login API.
        AccountTestSupport.signIn("13800000001", "pass1234");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // findText returns the view that shows the label; the loop then climbs its parents to the
        // first clickable one, the row, because the label view itself may not take clicks.
        View row = AccountTestSupport.findText(settings.mRecyclerView, settings.getString(R.string.app_ucenter_setting_cancellation));
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its tag once the idle has committed the show.
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("show_cancellation_dialog");
        confirm.getDialog().findViewById(R.id.lib_widget_alertdialog_tv_confirm_btn).performClick();
        // Polls until the account manager reports signed out, so the login attempt comes after the
        // cancellation has taken effect.
        AccountTestSupport.await(() -> !ProxyFactory.getAccountManager().isLogged());

        String again = AccountTestSupport.post(BaseAPI.getAccountHttpsApiUrl("/login"), "name", "13800000001", "password", "pass1234");
        // The raw response is used as the failure message, so a failing assertion shows what the
        // backend answered.
        assertFalse(again, JSON.parseObject(again).getBooleanValue("success"));
    }

    @Test
    public void theConfirmDialogDoesNotOutliveARotation() throws Exception {
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        View row = AccountTestSupport.findText(controller.get().mRecyclerView, controller.get().getString(R.string.app_ucenter_setting_cancellation));
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The screen is recreated right after the click, without idling first.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // its buttons would no longer reach the screen: confirming would cancel nothing
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("show_cancellation_dialog"));
    }
}
