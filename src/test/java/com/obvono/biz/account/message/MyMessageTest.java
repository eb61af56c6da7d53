/*
 * Opens the messages screen through the UI bus and takes its first page's fragment from the
 * view-pager adapter. It waits until that fragment has a view and its list has a row, then checks
 * the one seeded system message. After a tap on the row it checks the home screen the message
 * jumps to and the unread count the server reports.
 */
package com.obvono.biz.account.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obvono.android.main.MainWrapperActivity;
import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.account.R;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages screen lists the user's system messages; tapping one marks it read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @Rule
    public final TestRule signedIn = AccountTestSupport.signedIn();

    @Test
    public void systemMessageIsListedAndMarkedReadOnTap() throws Exception {
        ZZUIBusDispatcher.gotoMyMessage(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // This relies on getItem(0) returning the fragment the pager attached; the wait below
        // covers the time before that fragment has a view.
        MessageFragment page = (MessageFragment) ((MyMessageActivity.MessageAdapter) activity.bizAccountMessageVp.getAdapter()).getItem(0);
        // The order inside && matters: list(page) dereferences getView, so the null check must
        // come first.
        AccountTestSupport.await(() -> page.getView() != null && list(page).getChildCount() > 0);
        RecyclerView list = list(page);
        // Only one message is seeded for this user.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("欢迎来到小店", ((android.widget.TextView) row.findViewById(R.id.biz_account_item_message_content_tv)).getText().toString());

        row.performClick();
        // its jump (type 100) opens the home page
        assertEquals(MainWrapperActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Marking as read is a separate request sent on the tap, so the count is polled. Each poll
        // is a real POST to /messages/unreadCount.
        AccountTestSupport.await(() -> unread() == 1);
        assertEquals(1, unread());
        // isShown is false when the status checkbox or any of its ancestors is hidden.
        assertFalse(row.findViewById(R.id.biz_account_item_message_status_check_box).isShown());
    }

    private static RecyclerView list(MessageFragment page) {
        // The list lives inside the refresh layout, which exposes its RecyclerView.
        return ((ZZSmartRefreshLayout) page.getView().findViewById(R.id.biz_resource_refresh_layout)).getRecyclerView();
    }

    private static int unread() throws Exception {
        // fastjson's getIntValue gives 0 when "count" is absent, so a missing field reads as zero
        // rather than throwing.
        return JSON.parseObject(AccountTestSupport.post(BaseAPI.getHttpApiUrl("/messages/unreadCount"))).getIntValue("count");
    }
}
