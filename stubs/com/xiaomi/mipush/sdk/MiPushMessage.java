/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which no registry serves.
 * Only the members the app calls; no push service is reached.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/** A pushed message: id, title, content and the sender's extra key-value pairs. */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String content;
    private Map<String, String> extra;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
