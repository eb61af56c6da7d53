/*
 * Shows a comment's images in a RecyclerView, with one square cell per image. The list comes from
 * the constructor or updateData, and setImgWidth gives the cell side. Until that side is positive,
 * bindData clears the image instead of loading one. For each position the image's own width and
 * height are turned into a request size for the loader, while the cell itself stays square.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.image.ImageUtils;

import java.util.List;

public class CommentImgAdapter extends RecyclerView.Adapter<CommentImgAdapter.CommentImgVH> {
    private Activity activity;
    private Fragment fragment;
    private List<Comment.ItemCommentImg> imgList;
    /**
     * Side of each square cell in pixels; it is 0 until setImgWidth is called.
     */
    int mImgWidth;
    protected View rootView;

    public CommentImgAdapter(Activity activity, Fragment fragment, List<Comment.ItemCommentImg> imgList) {
        this.activity = activity;
        this.fragment = fragment;
        this.imgList = imgList;
    }

    public void updateData(List<Comment.ItemCommentImg> imgList) {
        // Replaces the list reference and redraws every cell rather than applying a diff.
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public CommentImgVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; bindData supplies the cell's layout params once the width is
        // known.
        View view = LayoutInflater.from(activity).inflate(R.layout.biz_show_item_goods_comment_img, null);
        return new CommentImgVH(view);
    }

    public void setImgWidth(int imgWidth) {
        this.mImgWidth = imgWidth;
    }

    @Override
    public void onBindViewHolder(CommentImgVH holder, int position) {
        Comment.ItemCommentImg itemCommentImg = imgList.get(position);
        float scale = ImageUtils.getScale(itemCommentImg.width, itemCommentImg.height);
        int width, height;
        // Example with mImgWidth 200: scale 0.5 gives width 200 and height 400, and scale 2 gives
        // height 200 and width 400. Which side is fixed at mImgWidth depends on which side of 1
        // the scale falls.
        if (scale <= 1) {
            width = mImgWidth;
            height = (int) (width / scale);
        } else {
            height = mImgWidth;
            width = (int) (height * scale);
        }

        bindData(holder, itemCommentImg.md5, width, height);
    }

    public void bindData(CommentImgVH holder, String url, int width, int height) {
        // A width of 0 or less clears the bitmap, so a recycled cell does not keep an old picture.
        if (mImgWidth > 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mImgWidth, mImgWidth);
            holder.mBizShowGoodsCommentImg.setLayoutParams(layoutParams);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, url, holder.mBizShowGoodsCommentImg, width, height);
        } else {
            holder.mBizShowGoodsCommentImg.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 items.
        return imgList.isEmpty() ? 0 : imgList.size();
    }

    public static class CommentImgVH extends RecyclerView.ViewHolder {

        protected View mView;
        protected ImageView mBizShowGoodsCommentImg;

        public CommentImgVH(View view) {
            super(view);
            mView = view;
            initView(view);
        }

        private void initView(View view) {
            mBizShowGoodsCommentImg = (ImageView) view.findViewById(R.id.biz_show_goods_comment_img);

        }
    }
}
