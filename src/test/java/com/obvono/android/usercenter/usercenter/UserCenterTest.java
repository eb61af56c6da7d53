/*
 * Drives the user centre against ShopBackend: before the test the backend is started and reset,
 * any session is cleared and the seed user signs in. The test then routes to the centre through
 * the UI bus and builds the activity from the intent the bus started. It waits for the
 * asynchronous counters answer to fill the paid-order badge, then clicks rows in turn. After each
 * click it reads the intent that click started from the application shadow, so the clicks and
 * checks must stay paired in this order.
 */
package com.obvono.android.usercenter.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.android.R;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.order.orderlist.OrderListActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.collect.container.CollectContainerActivity;
import com.obvono.lib.proxy.ProxyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/** The user centre shows the signed-in user's counters from /app/user/counters, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void signedIn() throws Exception {
        ShopBackend.start(0);
        // Resetting after the start gives each test the backend's seed data, whatever an earlier
        // test changed.
        ShopBackend.reset();
        // Logging out first keeps a session left by another test from carrying over into this
        // sign-in.
        ProxyFactory.getAccountManager().logout();
        AccountTestSupport.signIn("13800000001", "pass1234");
    }

    @Test
    public void countersShowAndRowsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZZUIBusDispatcher.gotoTarget("activity://app/usercenter");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, which is what sends the
        // counters request.
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        TextView paidBadge = centre.findViewById(R.id.app_ucenter_item_undone_unread);
        // await idles the main looper in 10 ms steps for up to 2000 rounds; if the badge never
        // shows, the assertion below reports it.
        AccountTestSupport.await(() -> paidBadge.getVisibility() == View.VISIBLE);
        assertEquals("the user's one paid order", "1", paidBadge.getText().toString());

        centre.findViewById(R.id.app_ucenter_item_undone_rl).performClick();
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The default 0 makes a missing extra fail here rather than match.
        assertEquals(200, orders.getIntExtra("type", 0));

        RecyclerView rows = centre.findViewById(R.id.app_ucenter_container_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs the list to show at least five rows.
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.biz_account_ucenter_item_new_item_view).performClick();
        assertEquals("the favourites row", CollectContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Only the URL's suffix is checked, so the configured base address does not matter.
        centre.findViewById(R.id.app_ucenter_profile_level_layout).performClick();
        assertEquals("the member level opens the member centre", true,
                shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("/memberCenter"));
    }
}
