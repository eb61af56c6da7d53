/*
 * Plain tip holder with title, image md5 and content.
 */
package com.obvono.biz.show.common.entity;

public class FeedTips {

    public String title;
    public String md5;
    public String content;

    public interface FeedTipsGetter {
        FeedTips getFeedTips();
    }
}
