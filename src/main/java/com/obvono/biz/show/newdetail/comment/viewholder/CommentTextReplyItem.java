/*
 * Binds a text comment that quotes another message. It shows the commenter's name, text, avatar
 * and option title, plus the quoted nickname and quoted content. A divider is shown or removed
 * according to showBorder. bindData dereferences getComment(), its contentObj and contentObj.ref
 * without checks, so all three must be present. The expand control is wired to
 * CommentContentMoreUtils as in the other comment rows.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.TextUtils;

public class CommentTextReplyItem extends ZZBaseItem<Comment.CommentGetter> implements View.OnClickListener {
    private final Drawable tanningDrawable;
    private final int avatarWidth;
    protected TextView commentTextReplyUsernameTv, contentTv, commentTextReplyReplyUsernameTv, commentTextReplyReplyContentTv, bizShowCommentTextReplySkuTv, mMoreTv;
    protected View rootView, mDividerView;
    protected ImageView commentTextReplyUserImg;
    private Comment mComment;

    public CommentTextReplyItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        Context context = ProxyFactory.getContext();
        // Loaded through the proxy context rather than the activity, then sized to its minimum
        // dimensions, since a Drawable has empty bounds until set.
        tanningDrawable = context.getResources().getDrawable(R.drawable.biz_show_comment_tanning_tag);
        tanningDrawable.setBounds(0, 0, tanningDrawable.getMinimumWidth(), tanningDrawable.getMinimumHeight());
        // Used for both sides of the avatar request, so the avatar is loaded as a square.
        avatarWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_show_comment_icon_size);
    }

    @Override
    public void initView(View itemRootView) {
        rootView = itemRootView;
        commentTextReplyUserImg = (ImageView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_user_img);
        commentTextReplyUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_username_tv);
        contentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_content_tv);
        commentTextReplyReplyUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_reply_username_tv);
        commentTextReplyReplyContentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_reply_content_tv);
        mDividerView = itemRootView.findViewById(R.id.biz_show_comment_text_reply_divider_view);

        bizShowCommentTextReplySkuTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_reply_sku_tv);
        mMoreTv = itemRootView.findViewById(R.id.biz_show_comment_text_reply_more_tv);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Comment.CommentGetter item, int position) {
        mComment = item.getComment();
        TextUtils.setText(commentTextReplyUsernameTv, mComment.userName);

        TextUtils.setText(contentTv, mComment.contentObj.content);

        setImg(mComment);

        bizShowCommentTextReplySkuTv.setText(mComment.optionTitle);
        // Nickname of the person being replied to, read from contentObj.
        TextUtils.setText(commentTextReplyReplyUsernameTv, mComment.contentObj.reNick);
        // Text of the quoted message, taken from contentObj.ref.
        TextUtils.setText(commentTextReplyReplyContentTv, mComment.contentObj.ref.content);
        // GONE, not INVISIBLE, so a hidden divider takes no space in the row.
        int visibility = mComment.showBorder ? View.VISIBLE : View.GONE;
        mDividerView.setVisibility(visibility);
        // Reports the visibility change to the GrowingIO agent alongside the real setVisibility
        // call.
        VdsAgent.onSetViewVisibility(mDividerView, visibility);

        // Runs last, after contentTv holds the final text, and passes the row position through.
        CommentContentMoreUtils.setMoreShow(contentTv, mMoreTv, mComment, position);
    }

    private void setImg(Comment comment) {
        ZZImageloader.loadImageWithPlaceHolderImageViewSize(activity, fragment, comment.userImg, commentTextReplyUserImg,
                avatarWidth, avatarWidth, R.drawable.biz_show_comment_avatar_default);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the expand control's id triggers the toggle; analytics runs for every click.
        if (v.getId() == R.id.biz_show_comment_text_reply_more_tv) {
            CommentContentMoreUtils.onMoreClick(contentTv, mMoreTv, mComment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
