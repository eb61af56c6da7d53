/*
 * Sends an item comment through SendCommentPresenter against the local ShopBackend while logged
 * in. It collects the SendCommentEvents posted on the default EventBus. Each test waits for two
 * events, a start and then an end. The end event carries the target and the sent comment, or no
 * comment for an unknown item. setUp resets the backend, logs in afresh and registers the
 * listener, and tearDown unregisters the listener and logs out.
 */
package com.obvono.biz.show.sendcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvono.biz.account.common.utils.AccountUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.event.SendCommentEvent;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obvono.biz.account.AccountTestSupport;

import shopbackend.ShopBackend;

/** Posting an item comment (POST /comment on the backend stand-in) ends with the sent comment. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentPresenterTest {

    static {
        // Started once, when the class loads; setUp resets its data before each test.
        ShopBackend.start(0);
    }

    /** Listens as the detail pages do, for the start and the end of a send. */
    public static class Listener {
        /**
         * Events are kept in arrival order, so index 0 is the start of a send and index 1 its end.
         */
        final List<SendCommentEvent> events = new ArrayList<>();

        @Subscribe
        public void onSendCommentEvent(SendCommentEvent event) {
            events.add(event);
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown, so each test's listener records only that
     * test's events.
     */
    private final Listener listener = new Listener();

    /** Held as its page holds it: the request keeps its callback only weakly. */
    private SendCommentPresenter presenter;

    @Before
    public void setUp() throws Exception {
        ShopBackend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // Logging out first keeps an account left from an earlier test from carrying over into
        // this login.
        ProxyFactory.getAccountManager().logout();
        // The login answer is parsed into the account's login info, so the comment request goes
        // out as that user.
        AccountUtils.parseAndUpdateLoginInfo(
                AccountTestSupport.post(BaseAPI.getAccountHttpsApiUrl("/login"), "name", "13800000001", "password", "pass1234"));
        // The listener is registered last, after login, so it hears only the send under test.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void sentItemCommentComesBackToTheListeners() throws InterruptedException {
        SendCommentParams params = new SendCommentParams("300001", 5, null);
        // The target set here has to come back unchanged on the end event.
        params.target = 77;
        presenter = new SendCommentPresenter();
        presenter.sendComment(params, null, "Lovely lamp");

        // The start and end events arrive on the main looper, which await idles.
        await(2);
        assertEquals(2, listener.events.size());
        SendCommentEvent end = listener.events.get(1);
        // The second event is the end: isStartSend is false.
        assertFalse(end.isStartSend);
        assertEquals(77, end.target);
        assertNotNull(end.comment);
        assertEquals("Lovely lamp", end.comment.content);
    }

    @Test
    public void commentOnAnUnknownItemEndsWithoutAComment() throws InterruptedException {
        presenter = new SendCommentPresenter();
        // Item 999999 is not in the backend's data, so the send ends without a comment.
        presenter.sendComment(new SendCommentParams("999999", 5, null), null, "Hello");

        await(2);
        // If fewer than two events arrived before await gave up, get(1) throws instead of failing
        // the assertion.
        assertNull(listener.events.get(1).comment);
    }

    private void await(int count) throws InterruptedException {
        // Polls up to 2000 times, idling the main looper and then sleeping 10 ms, which is about
        // 20 s at most. When time runs out it returns without failing, and the caller's assertions
        // report the gap.
        for (int i = 0; i < 2000 && listener.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
