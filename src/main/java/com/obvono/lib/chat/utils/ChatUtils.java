package com.obvono.lib.chat.utils;

import android.content.Context;

import com.obvono.lib.chat.udesk.ZZUdeskCommodityItem;

import cn.udesk.UdeskChat;

/**
 * The customer-service chat's unread state, read by the user centre's contact row and cleared by
 * the navigation bar and on logout. Opening the chat marks its messages read and starts the Udesk
 * chat screen (a stand-in here) with the goods the customer asks about.
 */
public class ChatUtils {

    private static boolean newChatMessage;
    private static int unreadCount;

    public static boolean isNewChatMessage() {
        return newChatMessage;
    }

    public static void setNewChatMessage(boolean isNew) {
        newChatMessage = isNew;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    public static void clearAllUnReadCount() {
        unreadCount = 0;
    }

    /**
     * A chat message event: a new message adds to the unread count; otherwise the messages were seen.
     */
    public static void postChatMessageEvent(boolean isNew, int count) {
        newChatMessage = isNew;
        if (isNew) {
            unreadCount += count;
        } else {
            unreadCount = 0;
        }
    }

    /** After logout the next user starts with no unread chat and is not the chat's customer yet. */
    public static void resetAllConfig() {
        newChatMessage = false;
        unreadCount = 0;
        UdeskChat.init(null, null);
    }

    public static void toChat(Context context, ZZUdeskCommodityItem item) {
        postChatMessageEvent(false, 0);
        UdeskChat.startChat(context, item == null ? null : new UdeskChat.Commodity(item.name, item.price, item.itemUrl));
    }
}
