/*
 * Binds one comment row that has text, a quoted reply, an avatar and a grid of images. initView
 * finds the child views, builds a three-column vertical grid whose adapter starts on the shared
 * imgList, and measures the cell width once. That is why initView must run before bindData, which
 * fills the texts, sizes the grid from the comment's short image list, sets the divider and hands
 * the expand control to CommentContentMoreUtils. Tapping a grid image tags the view with its grid
 * index and stores each thumbnail's on-screen bounds into the comment's image entries. It then
 * reports the click with this row's list position.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.widget.recyclerview.RecyclerItemClickListener;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.utils.RecyclerUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentTextImgReplyItem extends ZZBaseItem<Comment.CommentGetter> implements RecyclerItemClickListener.OnItemClickListener, View.OnClickListener {
    /**
     * Pixel size from a dimension resource, used as both width and height when requesting the
     * avatar image.
     */
    private final int avatarWidth;
    private final String imgCountStr;
    protected TextView bizShowCommentTextImgReplyCountTv, commentTextImgReplyReplyUsernameTv, commentTextImgReplyReplyContentTv, contentTv, commentTextImgReplyUsernameTv, bizShowCommentTextImgReplySkuTv, mMoreTv;
    protected View rootView, mDividerView;
    protected ImageView commentTextImgReplyUserImg;
    protected RecyclerView commentTextImgReplyRecyclerView;
    private Comment mComment;
    private List<Comment.ItemCommentImg> imgList = new ArrayList<>();
    private CommentImgAdapter commentImgAdapter = null;
    /**
     * List position from the latest bindData; onItemClick reports this row index, not the index of
     * the tapped image.
     */
    private int position;
    /**
     * Cell width from RecyclerUtils.initRvWidth, taken once in initView; a value of zero or less
     * makes sestCommentImgWidth skip image binding entirely.
     */
    private int mImgWidth;
    private GridLayoutManager mGridLayoutManager;

    public CommentTextImgReplyItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        Context context = ProxyFactory.getContext();
        avatarWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_show_comment_icon_size);
        imgCountStr = context.getString(R.string.biz_show_comment_order_img_count);
    }

    @Override
    public void initView(View itemRootView) {
        rootView = itemRootView;
        commentTextImgReplyUserImg = (ImageView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_user_img);
        commentTextImgReplyUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_username_tv);
        contentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_content_tv);
        commentTextImgReplyRecyclerView = (RecyclerView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_recycler_view);
        commentTextImgReplyReplyUsernameTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_reply_username_tv);
        commentTextImgReplyReplyContentTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_reply_content_tv);
        mDividerView = itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_divider_view);
        bizShowCommentTextImgReplySkuTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_sku_tv);
        // Creates the adapter that sestCommentImgWidth later calls; if the recycler view is
        // absent, setRecycler returns early and both the adapter and grid layout manager stay
        // null.
        setRecycler();
        mImgWidth = RecyclerUtils.initRvWidth(commentTextImgReplyRecyclerView);
        bizShowCommentTextImgReplyCountTv = (TextView) itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_count_tv);
        mMoreTv = itemRootView.findViewById(R.id.biz_show_comment_text_img_reply_more_tv);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Comment.CommentGetter item, int position) {
        this.position = position;
        mComment = item.getComment();
        // An empty getter returns here, so the row keeps whatever the previous bind put into its
        // views.
        if (mComment == null) return;

        //setText
        TextUtils.setText(commentTextImgReplyUsernameTv, mComment.userName);
        TextUtils.setText(contentTv, mComment.contentObj.content);
        TextUtils.setVisibility(contentTv, mComment.contentObj.content);

        //数据
        bizShowCommentTextImgReplySkuTv.setText(mComment.optionTitle);
        TextUtils.setText(commentTextImgReplyReplyUsernameTv, mComment.contentObj.reNick);
        TextUtils.setText(commentTextImgReplyReplyContentTv, mComment.contentObj.ref.content);
        setImg(mComment);//加载头像
        // With no short image list, the grid keeps its previous list and height.
        if (null != mComment.shortItemCommentImgs) {
            sestCommentImgWidth(mComment);
        }
        // showBorder decides whether the divider under this row is drawn or removed from layout.
        int visibility = mComment.showBorder ? View.VISIBLE : View.GONE;
        mDividerView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mDividerView, visibility);

        // Passes the row position so the utility can decide the expand control's state for this
        // comment; onClick later hands the same views and comment to onMoreClick.
        CommentContentMoreUtils.setMoreShow(contentTv, mMoreTv, mComment, position);
    }

    private void setImg(Comment comment) {
        ZZImageloader.loadImageWithPlaceHolderImageViewSize(activity, fragment, comment.userImg, commentTextImgReplyUserImg,
                avatarWidth, avatarWidth, R.drawable.biz_show_comment_avatar_default);
    }

    /**
     * Sizes the grid and feeds it the comment's short image list, but only after initView has
     * produced a positive cell width.
     */
    private void sestCommentImgWidth(Comment comment) {
        if (mImgWidth > 0) {
            commentImgAdapter.setImgWidth(mImgWidth);
            // imgList is reassigned here, so computeBoundsBackward later loops over this same
            // list's size.
            imgList = comment.shortItemCommentImgs;
            LogUtils.d("img size: " + imgList.size());
            ViewGroup.LayoutParams layoutParams = commentTextImgReplyRecyclerView.getLayoutParams();
            int padding = DevicesUtils.dip2px(ProxyFactory.getContext(), 9f);

            if (layoutParams != null) {
                // Three columns means more than three images need two rows. For example, with a
                // 300 px cell and padding of 27 px, four images give 627 px and two images give
                // 300 px. More than six images still get only two rows of height.
                layoutParams.height = (imgList.size() > 3) ? mImgWidth * 2 + padding : mImgWidth;
                commentTextImgReplyRecyclerView.setLayoutParams(layoutParams);
            }
            commentImgAdapter.updateData(imgList);
        }
    }

    private void setRecycler() {
        if (commentTextImgReplyRecyclerView == null) return;
        // Three columns, stacked vertically; the 3 here is what makes the ">3" height rule above
        // mean "needs a second row".
        mGridLayoutManager = new GridLayoutManager(activity, 3);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        commentTextImgReplyRecyclerView.setLayoutManager(mGridLayoutManager);
        setDivider();
        commentImgAdapter = new CommentImgAdapter(activity, fragment, imgList);
        commentTextImgReplyRecyclerView.setAdapter(commentImgAdapter);
        // Routes taps on grid cells to onItemClick with the tapped adapter position.
        commentTextImgReplyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));
    }

    private void setDivider() {
        CommentImgDecoration commentImgDecoration = new CommentImgDecoration(commentTextImgReplyRecyclerView.getContext(), R.dimen.margin_layout_small);
        commentTextImgReplyRecyclerView.addItemDecoration(commentImgDecoration);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            // The tag carries the tapped image's grid index to whoever handles the row click.
            view.setTag(position);
            // Bounds are recorded before the listener is called, so the receiver can read them
            // from the comment at once.
            computeBoundsBackward(mGridLayoutManager.findFirstVisibleItemPosition());
            itemClickListener.onItemClickListener(this.position, R.layout.biz_show_item_comment_text_img, view.getId(), view);
        }
    }

    /**
     * Walks from the given grid position to the end of imgList. Any position whose view isn't laid
     * out gets an empty Rect, while visible cells get the global rectangle of their thumbnail
     * image. Each result is written into itemCommentImgs at the same index.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos) {
        for (int i = firstCompletelyVisiblePos; i < imgList.size(); i++) {
            View view = mGridLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView thumbView = view.findViewById(R.id.biz_show_goods_comment_img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            mComment.itemCommentImgs.get(i).setThumBounds(bounds);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the expand control toggles the content; the analytics calls around it run for every
        // click.
        if (v.getId() == R.id.biz_show_comment_text_img_reply_more_tv) {
            CommentContentMoreUtils.onMoreClick(contentTv, mMoreTv, mComment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
