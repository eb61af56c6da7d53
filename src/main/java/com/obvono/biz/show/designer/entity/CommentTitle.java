/*
 * Holds a comment section heading and its reference id, both set by the constructor, plus a
 * provider interface that returns it.
 */
package com.obvono.biz.show.designer.entity;

import android.support.annotation.Keep;

@Keep
public class CommentTitle {

    public String title;
    public String refId;

    public CommentTitle(String title, String refId) {
        this.title = title;
        this.refId = refId;
    }

    public static interface CommentTitleProvider {
        public CommentTitle getCommentTitle();
    }

}
