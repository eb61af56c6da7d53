/*
 * Binds an e-mail address through the bind screen. The test types the address, requests a code,
 * reads the code ShopBackend recorded and submits it, then waits for the view switcher to reach
 * its completion view. The bound address is checked in the account manager's login info, so the
 * screen must have stored the server's answer locally. The test ends through the done button.
 */
package com.obvono.biz.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** A signed-in user binds an e-mail address with the code the backend (stand-in) sent to it and leaves by the done button. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void emailIsBoundWithTheCodeItGot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra("account_type_str", "email").putExtra("account_bind_bool", false);
        BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        String mail = "li@shop.cn";
        ((EditText) activity.findViewById(R.id.biz_account_bind_user_et)).setText(mail);
        activity.findViewById(R.id.biz_account_bind_code_btn).performClick();
        // The code arrives asynchronously; reading lastCode before the backend handled the request
        // would type null.
        AccountTestSupport.await(() -> ShopBackend.lastCode(mail) != null);

        ((EditText) activity.findViewById(R.id.biz_account_bind_code_et)).setText(ShopBackend.lastCode(mail));
        activity.findViewById(R.id.biz_account_bind_submit_btn).performClick();
        ViewSwitcher switcher = activity.findViewById(R.id.biz_account_bind_view_switcher);
        // Submitting is asynchronous too, and the switcher moves to its completion child only
        // after the answer comes back.
        AccountTestSupport.await(() -> switcher.getCurrentView() == activity.findViewById(R.id.biz_account_bind_view_switcher_next));

        assertSame(activity.findViewById(R.id.biz_account_bind_view_switcher_next), switcher.getCurrentView());
        // This reads the local copy, so it holds only if the screen updates the stored login info
        // after binding.
        assertEquals(mail, ProxyFactory.getAccountManager().getLoginInfo().user.email);
        // the done button of the bind-complete view closes the screen
        View done = activity.findViewById(R.id.biz_account_bind_complete_btn);
        // isShown is true only when the button and all its ancestors are visible, which also
        // confirms that the switcher displays the completion view.
        assertTrue(done.isShown());
        done.performClick();
        assertTrue(activity.isFinishing());
    }
}
