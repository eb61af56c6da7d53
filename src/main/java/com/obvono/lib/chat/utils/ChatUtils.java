package com.obvono.lib.chat.utils;

import android.content.Context;

import com.obvono.lib.chat.udesk.ZZUdeskCommodityItem;

/**
 * The customer-service chat's unread state, read by the user centre's contact row and cleared by
 * the navigation bar and on logout. The chat screen belongs to the Udesk SDK, which can't be had
 * here: opening the chat only marks its messages read.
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

    /** After logout the next user starts with no unread chat. */
    public static void resetAllConfig() {
        newChatMessage = false;
        unreadCount = 0;
    }

    public static void toChat(Context context, ZZUdeskCommodityItem item) {
        postChatMessageEvent(false, 0);
    }
}
