/*
 * Holds the state of a load-more comments row; the constructor sets only the title, so the other
 * fields stay null or 0 until assigned directly.
 */
package com.obvono.biz.show.designer.entity;

import android.support.annotation.Keep;

@Keep
public class CommentLoadMore {

    public String feedId;
    public int allComment;
    public int currentCount;
    public String lastCommentId;
    public String title;

    public CommentLoadMore(String title) {
        this.title = title;
    }

    public static interface CommentLoadMoreProvider {
        public CommentLoadMore getCommentLoadMore();
    }
}
