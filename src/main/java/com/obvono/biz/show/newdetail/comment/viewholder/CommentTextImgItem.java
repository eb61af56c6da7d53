/*
 * A list row that shows one comment: avatar, name, text with a "more" toggle, SKU title and a
 * thumbnail grid in a three-column RecyclerView. initView builds the grid, its adapter and its
 * decoration once per item. Each bindData then fills the text views, and when the comment has
 * short images it loads them into the adapter and sizes the grid to one or two rows. A tap on a
 * thumbnail first stores each thumbnail's on-screen bounds on the comment's image entries, then
 * reports the click with this row's position to the item click listener.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.app.Activity;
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

public class CommentTextImgItem extends ZZBaseItem<Comment.CommentGetter> implements RecyclerItemClickListener.OnItemClickListener, View.OnClickListener {
    protected View rootView;

    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            view.setTag(position);
            computeBoundsBackward(mGridLayoutManager.findFirstVisibleItemPosition());
            itemClickListener.onItemClickListener(this.position, R.layout.biz_show_item_comment_text_img, view.getId(), view);
        }
    }

    // Stores the on-screen bounds of each thumbnail from the first visible one onward
    private void computeBoundsBackward(int firstVisibleItemPosition) {
        // Walks from the first visible thumbnail to the end of the shown list; a thumbnail without
        // a laid-out view gets an empty Rect. Index i of the shown list addresses
        // mComment.itemCommentImgs, so with the first visible at 0 and 4 images, entries 0 to 3
        // receive bounds.
        for (int i = firstVisibleItemPosition; i < imgList.size(); i++) {
            View itemView = mGridLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.biz_show_goods_comment_img);
                thumbView.getGlobalVisibleRect(bounds);
            }
            mComment.itemCommentImgs.get(i).setThumBounds(bounds);
        }
    }

    protected ImageView commentTextImgUserImg;
    protected TextView commentTextImgUsernameTv;
    protected TextView contentTv;

    protected RecyclerView commentTextImgImgRv;

    protected View mDividerView;

    protected TextView mMoreTv;

    protected TextView bizShowCommentTextImgSkuTv;

    protected TextView bizShowCommentTextImgCountTv;

    private CommentImgAdapter commentImgAdapter = null;

    private Comment mComment;

    /**
     * The list row from bindData, separate from the thumbnail position used in onItemClick.
     */
    private int position;

    /**
     * Starts empty for the adapter and is replaced by the comment's shortItemCommentImgs in
     * setCommentImgRecycler.
     */
    private List<Comment.ItemCommentImg> imgList = new ArrayList<>();

    private CommentImgDecoration imageDecoration = null;

    /**
     * The avatar size comes from a dimension resource and is used for both the loaded image's
     * width and height.
     */
    private final int avatarWidth ;
    private final String imgCountStr;

    private GridLayoutManager mGridLayoutManager;

    /**
     * Thumbnail width derived from the RecyclerView; when it is 0 or less, setCommentImgRecycler
     * loads no images.
     */
    private int mImgWidth;

    public CommentTextImgItem(FragmentActivity activity,Fragment fragment) {
        super(activity,fragment);
        Context context = ProxyFactory.getContext();
        avatarWidth = context.getResources().getDimensionPixelSize(R.dimen.biz_show_comment_icon_size);
        imgCountStr = context.getString(R.string.biz_show_comment_order_img_count);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        commentTextImgUserImg = rootView.findViewById(R.id.biz_show_comment_text_img_user_img);
        commentTextImgUsernameTv = rootView.findViewById(R.id.biz_show_comment_text_img_username_tv);
        contentTv = rootView.findViewById(R.id.biz_show_comment_text_img_content_tv);
        commentTextImgImgRv = rootView.findViewById(R.id.biz_show_comment_text_img_img_recycler_view);
        mDividerView = rootView.findViewById(R.id.biz_show_comment_text_img_divider_view);
        bizShowCommentTextImgSkuTv = rootView.findViewById(R.id.biz_show_comment_text_img_sku_tv);
        bizShowCommentTextImgCountTv = rootView.findViewById(R.id.biz_show_comment_text_img_count_tv);
        setRecycler(activity, fragment);
        mImgWidth = RecyclerUtils.initRvWidth(commentTextImgImgRv);
        mMoreTv = rootView.findViewById(R.id.biz_show_comment_text_img_more_tv);
    }

    private void setRecycler(Activity activity, Fragment fragment) {
        // Three columns laid out vertically; the height set in setCommentImgRecycler allows room
        // for at most two rows.
        mGridLayoutManager = new GridLayoutManager(activity, 3);
        mGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        commentTextImgImgRv.setLayoutManager(mGridLayoutManager);
        setDivider();
        commentImgAdapter = new CommentImgAdapter(activity, fragment, imgList);
        commentTextImgImgRv.setAdapter(commentImgAdapter);

        commentTextImgImgRv.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));
    }

    private void setDivider() {
        // The decoration is built once and kept; both branches add it to the RecyclerView.
        if (imageDecoration == null) {
            imageDecoration = new CommentImgDecoration(commentTextImgImgRv.getContext(), R.dimen.margin_layout_small);
            commentTextImgImgRv.addItemDecoration(imageDecoration);
        } else {
            commentTextImgImgRv.addItemDecoration(imageDecoration);
        }
    }


    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Comment.CommentGetter t, int position) {
        this.position = position;
        commentTextImgImgRv.setTag(position);
        mComment = t.getComment();
        // A null comment returns early, so every view keeps the previous row's content.
        if(mComment == null){
            return;
        }
        TextUtils.setText(commentTextImgUsernameTv, mComment.userName);
        TextUtils.setText(contentTv, mComment.content);
        TextUtils.setVisibility(contentTv, mComment.content);
        bizShowCommentTextImgSkuTv.setText(mComment.optionTitle);
        setImg(mComment);
        // The grid is refreshed only when the comment has at least one short image.
        if (mComment.shortItemCommentImgs != null && !mComment.shortItemCommentImgs.isEmpty()) {
            setCommentImgRecycler(mComment);
        }
        int dividerVisibility = mComment.showBorder ? View.VISIBLE : View.GONE;
        mDividerView.setVisibility(dividerVisibility);
        VdsAgent.onSetViewVisibility(mDividerView, dividerVisibility);
        CommentContentMoreUtils.setMoreShow(contentTv, mMoreTv, mComment, position);
    }

    private void setImg(Comment comment) {
        ZZImageloader.loadImageWithPlaceHolderImageViewSize(activity, fragment, comment.userImg,
                commentTextImgUserImg, avatarWidth, avatarWidth, R.drawable.biz_show_comment_avatar_default);
    }

    private void setCommentImgRecycler(Comment comment) {
        if(mImgWidth > 0){
            commentImgAdapter.setImgWidth(mImgWidth);
            imgList = comment.shortItemCommentImgs;
            LogUtils.d("img size: " + imgList.size());
            ViewGroup.LayoutParams layoutParams = commentTextImgImgRv.getLayoutParams();
            int divider = DevicesUtils.dip2px(ProxyFactory.getContext(), 9f);
            if(layoutParams != null){
                // More than three images get two rows plus a 9dp gap, otherwise one row; for
                // example, a width of 200px with 5 images at a density of 3 gives 200*2+27 =
                // 427px, and 3 images give 200px.
                layoutParams.height = imgList.size() > 3? mImgWidth * 2 + divider: mImgWidth;
                commentTextImgImgRv.setLayoutParams(layoutParams);
            }
            commentImgAdapter.updateData(imgList);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // Only the "more" view toggles the content text, through CommentContentMoreUtils; every
        // click is still reported for tracking afterwards.
        if(id == R.id.biz_show_comment_text_img_more_tv){
            CommentContentMoreUtils.onMoreClick(contentTv, mMoreTv, mComment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
