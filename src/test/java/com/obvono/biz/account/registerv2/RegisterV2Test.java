package com.obvono.biz.account.registerv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.widget.InputLayout;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** J30: a new phone number signs up with the code the backend (stand-in on 127.0.0.1) sent to it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterV2Test {

    private RegisterAndBindPhoneV2Activity activity;

    @Before
    public void setUp() {
        AccountTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AppManager.getAppManager().removeActivity(activity);
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void newPhoneSignsUpWithTheCodeItGot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAndBindPhoneV2Activity.class)
                .putExtra("biz_account_login_group_is_register_bool", true);
        activity = Robolectric.buildActivity(RegisterAndBindPhoneV2Activity.class, intent).setup().get();
        // the app's activity lifecycle callbacks keep the current activity in AppManager
        AppManager.getAppManager().addActivity(activity);
        String phone = "13900000011";
        ((InputLayout) activity.findViewById(R.id.biz_account_register_v2_phone_input_layout)).getInputEt().setText(phone);
        activity.findViewById(R.id.biz_account_register_v2_get_code_btn).performClick();
        AccountTestSupport.await(() -> ShopBackend.lastCode(phone) != null);

        ((EditText) activity.findViewById(R.id.biz_account_register_v2_check_code_et)).setText(ShopBackend.lastCode(phone));
        ((CheckBox) activity.findViewById(R.id.checkbox1)).setChecked(true);
        activity.findViewById(R.id.biz_account_register_v2_submit_tv).performClick();
        AccountTestSupport.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(ProxyFactory.getAccountManager().isLogged());
        assertEquals(phone, ProxyFactory.getAccountManager().getLoginInfo().user.mobile);
    }
}
