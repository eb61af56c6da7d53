/*
 * Holds a comment, a target id and send-state flags that the poster sets. isStartSend starts true,
 * and commentType is package-private, so only code in this package can set it.
 */
package com.obvono.biz.resource.event;

import com.obvono.biz.resource.entity.Comment;

public class SendCommentEvent {

    public long target;
    public Comment comment;
    public boolean isStartSend = true;
    public boolean isOrderComment;
    int commentType;

    @Override
    public String toString() {
        return "SendCommentEvent{" +
                "target=" + target +
                ", comment=" + comment +
                ", isStartSend=" + isStartSend +
                '}';
    }
}
