/*
 * Holds two Chinese UI label strings: a "load more" label and a "view all share-order comments"
 * label.
 */
package com.obvono.biz.show.common.constant;

public class ResourceConstants {
    public static final String LOAD_MORE = "加载更多";
    public static final String SHOW_TANNING_COMMENT = "查看全部晒单评论";
}
