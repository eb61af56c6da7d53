package com.obvono.biz.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.sdk.network.NetworkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.util.Map;
import java.util.concurrent.Callable;

import shopbackend.ShopBackend;

/** J31: a signed-in user binds an e-mail address with the code the backend (stand-in) sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    static {
        ShopBackend.start(0);
    }

    @Before
    public void setUp() throws Exception {
        ShopBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        NetworkInitializer.initializeOnMainThread(app);
        final String[] raw = new String[1];
        // ZZNet holds its callback weakly; like the app's callers, this keeps it until the answer
        ZZNetCallback login = new ZZNetCallback() {
            @Override
            public void onWillStart(ZZNet net) {
            }

            @Override
            public void onDidCompleted(ZZNet net, ZZNetResponse response) {
                raw[0] = response.rawString;
            }

            @Override
            public boolean paramsForApi(ZZNet net, Map<String, String> params) {
                params.put("name", "13800000001");
                params.put("password", "pass1234");
                return true;
            }
        };
        new ZZNet.Builder().url(BaseAPI.getAccountHttpsApiUrl("/login")).requestType(ZZNetRequestType.HttpPost)
                .callback(login).build().sendRequest();
        await(() -> raw[0] != null);
        Reference.reachabilityFence(login);
        AccountUtils.parseAndUpdateLoginInfo(raw[0]);
    }

    @After
    public void tearDown() {
        ProxyFactory.getAccountManager().logout();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void emailIsBoundWithTheCodeItGot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra("account_type_str", "email").putExtra("account_bind_bool", false);
        BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        String mail = "li@shop.cn";
        ((EditText) activity.findViewById(R.id.biz_account_bind_user_et)).setText(mail);
        activity.findViewById(R.id.biz_account_bind_code_btn).performClick();
        await(() -> ShopBackend.lastCode(mail) != null);

        ((EditText) activity.findViewById(R.id.biz_account_bind_code_et)).setText(ShopBackend.lastCode(mail));
        activity.findViewById(R.id.biz_account_bind_submit_btn).performClick();
        ViewSwitcher switcher = activity.findViewById(R.id.biz_account_bind_view_switcher);
        await(() -> switcher.getCurrentView() == activity.findViewById(R.id.biz_account_bind_view_switcher_next));

        assertSame(activity.findViewById(R.id.biz_account_bind_view_switcher_next), switcher.getCurrentView());
        assertEquals(mail, ProxyFactory.getAccountManager().getLoginInfo().user.email);
    }
}
