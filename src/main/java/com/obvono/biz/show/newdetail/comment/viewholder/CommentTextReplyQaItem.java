/*
 * Binds one question-and-answer row, with no click handling. It labels the row from its list
 * position and shows the question text. The answer comes from the comment's reply object.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class CommentTextReplyQaItem extends ZZBaseItem<Comment.CommentGetter> {
    protected TextView mUsernameTv, mContentTv, numTv;
    protected View rootView;

    public CommentTextReplyQaItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View itemRootView) {
        rootView = itemRootView;
        numTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_qa_num);
        mUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_qa_username_tv);
        mContentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_qa_content_tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(Comment.CommentGetter item, int position) {
        Comment comment = item.getComment();
        if (comment == null) return;
        //问题
        numTv.setText("Q" + (position + 1));
        // Despite the field name, this view shows the question's content, not a user name.
        TextUtils.setText(mUsernameTv, comment.content);

        //回答
        TextUtils.setText(mContentTv, comment.replyObj.contentObj.content);
    }
}
