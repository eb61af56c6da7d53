/*
 * Checks that a login written by one AccountManagerImpl can be read by new instances, including
 * the user id, the token and a later token update, and that after logout new instances find no
 * login.
 */
package com.obvono.lib.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvono.lib.proxy.entity.LoginInfo;
import com.obvono.lib.proxy.entity.User;
import com.obvono.lib.proxy.impl.AccountManagerImpl;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login session is kept in SP, so a new process (a new AccountManagerImpl) still has it. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerImplTest {

    @Before
    public void registerProxy() {
        // Registers CoreProxyImpl and gives it the Robolectric application before each test, so
        // every AccountManagerImpl below runs against that context.
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sessionSurvivesRestartUntilLogout() {
        LoginInfo info = new LoginInfo();
        info._se = "token-1";
        info.user = new User();
        info.user.userId = "42";
        new AccountManagerImpl().updateLoginInfo(info);

        // Each new AccountManagerImpl stands for a restarted process, so these checks pass only if
        // the login was written out and not just held by the first instance.
        AccountManagerImpl restarted = new AccountManagerImpl();
        assertTrue(restarted.isLogged());
        assertEquals("42", restarted.getUserId());
        assertTrue(restarted.isLogged());
        assertEquals("token-1", restarted.getLoginInfo()._se);

        restarted.updateSe("token-2");
        // A third instance reads token-2, which shows that updateSe writes the new token through
        // to storage.
        assertEquals("token-2", new AccountManagerImpl().getLoginInfo()._se);

        restarted.logout();
        AccountManagerImpl afterLogout = new AccountManagerImpl();
        // After logout, a new instance finds no login info at all (null, not an empty object) and
        // reports that it is not logged in.
        assertNull(afterLogout.getLoginInfo());
        assertFalse(afterLogout.isLogged());
    }
}
