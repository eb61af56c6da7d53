/*
 * Binds a plain text comment row. bindData sets the user name, the comment text and the option
 * title, loads the avatar at a fixed square size, and lets CommentContentMoreUtils decide the
 * expand control. The expand control is the only view given a click listener. A tap on it hands
 * the same content view, control and bound comment back to CommentContentMoreUtils.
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

public class CommentTextItem extends ZZBaseItem<Comment.CommentGetter> implements View.OnClickListener {
    private final Drawable tanningDrawable = ProxyFactory.getProxy()
            .getContext().getResources().getDrawable(R.drawable.biz_show_comment_tanning_tag);
    private final int avatarWidth;
    protected TextView bizShowGoodsCommentUsernameTv, contentTv, bizShowCommentContentSkuTv, mMoreTv;
    protected ImageView bizShowGoodsCommentUserImg;
    private Comment mComment;
    protected View rootView, mDividerView;

    public CommentTextItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        // A Drawable has empty bounds until set; this gives it its minimum width and height.
        tanningDrawable.setBounds(0, 0, tanningDrawable.getMinimumWidth(), tanningDrawable.getMinimumHeight());
        Context context = ProxyFactory.getContext();
        avatarWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_show_comment_icon_size);
    }

    @Override
    public void initView(View itemRootView) {
        rootView = itemRootView;
        bizShowGoodsCommentUserImg = (ImageView) itemRootView.findViewById(R.id.biz_show_comment_user_img);
        bizShowGoodsCommentUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_username_tv);
        contentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_content_tv);
        mDividerView = itemRootView.findViewById(R.id.biz_show_comment_divider_view);
        bizShowCommentContentSkuTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_content_sku_tv);
        mMoreTv = itemRootView.findViewById(R.id.biz_show_comment_text_more_tv);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Comment.CommentGetter item, int position) {
        mComment = item.getComment();
        // A missing comment returns early, leaving earlier bound values on screen.
        if (mComment == null) return;

        //username
        TextUtils.setText(bizShowGoodsCommentUsernameTv, mComment.userName);
        //setText
        TextUtils.setText(contentTv, mComment.contentObj != null ? mComment.contentObj.content : mComment.content);

        //数据:SKU
        bizShowCommentContentSkuTv.setText(mComment.optionTitle);
        //setImg
        setImg(mComment);
        // Runs after the content is set; mComment must hold the bound comment, because onClick
        // hands it to onMoreClick.
        CommentContentMoreUtils.setMoreShow(contentTv, mMoreTv, mComment, position);
    }

    private void setImg(Comment comment) {
        ZZImageloader.loadImageWithPlaceHolderImageViewSize(activity, fragment, comment.userImg, bizShowGoodsCommentUserImg,
                avatarWidth, avatarWidth, R.drawable.biz_show_comment_avatar_default);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the expand control toggles the text; both analytics calls run for any click routed
        // here.
        if (v.getId() == R.id.biz_show_comment_text_more_tv) {
            CommentContentMoreUtils.onMoreClick(contentTv, mMoreTv, mComment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
