package com.obvono.biz.resource.event;

/**
 * App内每次评论Event
 */
public class OrderCommentCouponEvent {
}
