package com.obvono.biz.show.sendcomment;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.ordercomment.OrderCommentBaseContact;

public interface SendCommentContact {
    /**
     * A null comment means sending failed. outline may then carry the reason, and the fragment
     * falls back to a generic message when it is empty.
     */
    interface View extends OrderCommentBaseContact.View {
        /**
         * 发送评论回调
         *
         * @param comment 返回的评论
         * @param outline 出错原因
         */
        void onSendCommentCompleted(Comment comment, String outline);
    }

    interface Presenter extends OrderCommentBaseContact.Presenter<View, SendCommentParams> {
        /**
         * 发送评论
         *
         * @param requireParams 父界面传递的参数
         * @param replyComment  回复的评论
         * @param commentText   评论的文本
         */
        void sendComment(SendCommentParams requireParams, Comment replyComment, String commentText);
    }
}
