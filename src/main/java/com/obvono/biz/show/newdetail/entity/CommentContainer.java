/*
 * Groups the comment row lists and send parameters for each comment kind. CommentCount picks from
 * it by selected type: commentInfo and commentParams for TALKS, faqInfo for FAQ, and
 * shareOrderInfo and shareParams for SHARE.
 */
package com.obvono.biz.show.newdetail.entity;

import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.sendcomment.SendCommentParams;

import java.util.List;

public class CommentContainer {
    public SendCommentParams shareParams;
    public SendCommentParams commentParams;
    public List<GoodsDetailWrapper> shareOrderInfo;
    public List<GoodsDetailWrapper> faqInfo;
    public List<GoodsDetailWrapper> commentInfo;
    public int totalImgCount;
}
