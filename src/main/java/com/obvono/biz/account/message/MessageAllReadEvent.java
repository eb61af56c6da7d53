/*
 * Event-bus payload; isAllRead true asks each message list to clear.
 */
package com.obvono.biz.account.message;

public class MessageAllReadEvent {
    public boolean isAllRead;

    public MessageAllReadEvent(boolean isAllRead) {
        this.isAllRead = isAllRead;
    }
}
