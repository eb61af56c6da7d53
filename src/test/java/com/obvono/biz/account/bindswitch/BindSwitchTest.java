package com.obvono.biz.account.bindswitch;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user with a phone and no e-mail opens the change of the phone at its first step, the old number masked. */
@RunWith(RobolectricTestRunner.class)
public class BindSwitchTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void phoneChangeOpensAtTheOldNumber() {
        AccountDispatcher.gotoBindSwitchActivity("phone", "", 1);
        BindSwitchActivity activity = Robolectric.buildActivity(BindSwitchActivity.class, AccountTestSupport.nextStarted()).setup().get();
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.biz_account_bind_switch_old_user_et)).getText().toString());
    }
}
