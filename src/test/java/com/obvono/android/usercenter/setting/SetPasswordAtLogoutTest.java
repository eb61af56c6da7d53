/*
 * Robolectric tests of the set-password prompt at logout. A new account without a password taps
 * logout in the settings. The prompt is found by its tag and confirmed, which opens the
 * set-password screen while the user stays signed in. A second test builds that screen directly
 * with the logout type and checks that submit is enabled only for a valid password. Each test ends
 * with a logout.
 */
package com.obvono.android.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.obvono.android.R;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.pwdreset.LoginPwdSetNewActivity;
import com.obvono.lib.proxy.ProxyFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out of an account without a password first offers to set one (the settings' set-password prompt had no caller), and that opens the set-password screen. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordAtLogoutTest {

    @After
    public void signOut() {
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void logoutWithoutPasswordOffersToSetOne() throws Exception {
        AccountTestSupport.setUp();
        // The account is signed in with only a number, so it has no password and the prompt
        // appears.
        AccountTestSupport.signInNew("13800000007");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.app_settings_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment prompt = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("set_pwd_dialog");
        // Confirming opens the set-password screen instead of logging out, which is why the user
        // is still signed in afterwards.
        prompt.getDialog().findViewById(R.id.lib_widget_alertdialog_tv_confirm_btn).performClick();
        assertEquals(LoginPwdSetNewActivity.class.getName(), AccountTestSupport.nextStarted().getComponent().getClassName());
        assertTrue(ProxyFactory.getAccountManager().isLogged());
    }

    @Test
    public void submitTakesOnlyAValidPassword() throws Exception {
        AccountTestSupport.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPwdSetNewActivity.class)
                .putExtra("biz_account_login_group_type_set_pwd_int", AccountInnerConstants.SET_PWD_TYPE_LOGOUT_SET_PWD);
        LoginPwdSetNewActivity screen = Robolectric.buildActivity(LoginPwdSetNewActivity.class, intent).setup().get();
        EditText field = screen.findViewById(com.obvono.biz.account.R.id.biz_account_input_layout_input_et);
        // "ab1" has 3 characters and "pass1234" has 8; the test shows only that the first keeps
        // submit disabled and the second enables it.
        field.setText("ab1");
        assertFalse(screen.findViewById(com.obvono.biz.account.R.id.biz_account_login_pwd_set_new_submit_tv).isEnabled());
        field.setText("pass1234");
        assertTrue(screen.findViewById(com.obvono.biz.account.R.id.biz_account_login_pwd_set_new_submit_tv).isEnabled());
    }
}
