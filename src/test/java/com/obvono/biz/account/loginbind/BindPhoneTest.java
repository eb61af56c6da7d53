/*
 * Raises the bind-phone prompt through the payment-complete screen's static interceptor and
 * completes it. The prompt is a dialog fragment found on the host by its class-name tag. It takes
 * a number, sends a code, and is submitted with the code ShopBackend recorded. Success means the
 * fragment is gone and the account manager's user holds the new number.
 */
package com.obvono.biz.account.loginbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.myprofile.modifynick.ModifyNickActivity;
import com.obvono.biz.show.paycompete.PayCompleteActivity;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/** The bind-phone prompt the app hands to the payment-complete screen binds the number with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void promptBindsThePhoneWithItsCode() throws Exception {
        // ModifyNickActivity only serves as a FragmentActivity here; the dialog is looked up on
        // its fragment manager.
        FragmentActivity host = Robolectric.buildActivity(ModifyNickActivity.class).setup().get();
        PayCompleteActivity.interceptor.onBindPhone();
        // The dialog is added asynchronously, so its views are read only once the tag resolves.
        AccountTestSupport.await(() -> dialog(host) != null);
        Dialog dialog = dialog(host).getDialog();
        String phone = "13900000009";
        ((EditText) dialog.findViewById(R.id.biz_account_view_bind_phone_phone_et)).setText(phone);
        dialog.findViewById(R.id.biz_account_view_bind_phone_check_btn).performClick();
        // The code request goes out asynchronously; lastCode is null until the backend has handled
        // it.
        AccountTestSupport.await(() -> ShopBackend.lastCode(phone) != null);

        ((EditText) dialog.findViewById(R.id.biz_account_view_bind_phone_check_et)).setText(ShopBackend.lastCode(phone));
        dialog.findViewById(R.id.biz_account_view_bind_phone_submit_btn).performClick();
        // The fragment's removal turns dialog(host) back to null, which ends the wait.
        AccountTestSupport.await(() -> dialog(host) == null);

        assertNull(dialog(host));
        assertEquals(phone, ProxyFactory.getAccountManager().getUser().mobile);
    }

    /**
     * Returns null when no fragment carries that tag; the cast fails only if another fragment type
     * used the same tag.
     */
    private static BindPhoneDialogFragment dialog(FragmentActivity host) {
        return (BindPhoneDialogFragment) host.getSupportFragmentManager().findFragmentByTag(BindPhoneDialogFragment.class.getName());
    }
}
