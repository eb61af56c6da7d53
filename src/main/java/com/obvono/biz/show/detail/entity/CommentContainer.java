/*
 * Holds the three comment lists of a goods detail page (order reviews, shared photo orders, Q&A),
 * plus the send-comment parameters for reviews and for shares.
 */
package com.obvono.biz.show.detail.entity;

import android.support.annotation.Keep;

import com.obvono.biz.show.sendcomment.SendCommentParams;

import java.util.List;

@Keep
public class CommentContainer {
    public List<GoodsDetailWrapper> commentInfo;//所有订单评论(文字)
    public List<GoodsDetailWrapper> shareOrderInfo;//分享的评论(晒图)
    public List<GoodsDetailWrapper> faqInfo;//所有问答
    public SendCommentParams commentParams;
    public SendCommentParams shareParams;

}
