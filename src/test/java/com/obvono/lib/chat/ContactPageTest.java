/*
 * Checks where "contact" leads. When the route config names a service page, that page opens in
 * ZZWapActivity. With no config, the customer-service chat opens showing the item asked about, and
 * the unread-message state is cleared. The chat's unread state and the route config are both
 * static, so setUp resets the chat state and tearDown clears the config around every test.
 */
package com.obvono.lib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obvono.android.R;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.lib.chat.udesk.ZZUdeskCommodityItem;
import com.obvono.lib.chat.utils.ChatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.udesk.activity.UdeskChatActivity;

/** "contact" opens the service page the config names, else the customer-service chat with the item asked about, whose messages are then read. */
@RunWith(RobolectricTestRunner.class)
public class ContactPageTest {

    @Before
    public void setUp() {
        // Clears the unread state left by earlier tests, so the counts checked below come only
        // from this test.
        ChatUtils.resetAllConfig();
    }

    @After
    public void tearDown() {
        // StartAdHandler keeps the config statically; clearing it stops one test's service page
        // from reaching the next.
        StartAdHandler.setAppRouterConfig(null, null);
    }

    @Test
    public void configuredServicePageIsOpened() {
        Application app = RuntimeEnvironment.getApplication();
        AppRouterConfig config = new AppRouterConfig();
        config.app_wap_contactService = "http://127.0.0.1/contact";
        // With app_wap_contactService set, gotoContactPage opens that URL instead of the chat.
        StartAdHandler.setAppRouterConfig(config, "{}");

        ZZUIBusDispatcher.gotoContactPage(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZZWapActivity.class.getName(), intent.getComponent().getClassName());
        // The configured URL is handed to the WAP screen unchanged in its "url" extra.
        assertEquals("http://127.0.0.1/contact", intent.getStringExtra("url"));
    }

    @Test
    public void withoutConfigTheChatOpensWithTheItemAndItsMessagesAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Raises a new-message flag with a count of two before the chat opens, so the checks below
        // show the chat clearing both.
        ChatUtils.postChatMessageEvent(true, 2);

        // The item is given by link, price, a null third value and name; the chat shows the name,
        // price and link.
        ZZUIBusDispatcher.gotoContactPage(app, new ZZUdeskCommodityItem("http://127.0.0.1/item/300001", "1999.0", null, "Oak table"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UdeskChatActivity.class.getName(), intent.getComponent().getClassName());
        // The chat is built from the intent the dispatcher started, so what it shows comes from
        // that intent's extras.
        Activity chat = Robolectric.buildActivity(UdeskChatActivity.class, intent).setup().get();
        assertEquals("Oak table", ((TextView) chat.findViewById(R.id.udesk_chat_commodity_name)).getText().toString());
        // Only containment is checked, because the price label may put other text around the
        // number.
        assertTrue(((TextView) chat.findViewById(R.id.udesk_chat_commodity_price)).getText().toString().contains("1999.0"));
        assertEquals("http://127.0.0.1/item/300001", ((TextView) chat.findViewById(R.id.udesk_chat_commodity_link)).getText().toString());
        // Opening the chat marked the messages as read: the count is back to zero and the flag is
        // off.
        assertEquals(0, ChatUtils.getUnreadCount());
        assertFalse(ChatUtils.isNewChatMessage());
    }
}
