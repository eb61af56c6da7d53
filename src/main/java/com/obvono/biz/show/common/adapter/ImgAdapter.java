/*
 * RecyclerView adapter that shows a list of image URLs as squares that all share one side length.
 * setImgWidth sets that length, onCreateViewHolder applies it to each new holder's ImageView, and
 * onBindViewHolder loads the URL at the position at that size. updateData swaps in a new list and
 * redraws every row.
 */
package com.obvono.biz.show.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;

import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ImgVH> {

    private Activity mActivity;
    private Fragment mFragment;
    private List<String> imgList;
    protected View rootView;
    /**
     * Side length in pixels for every image; it stays 0 until setImgWidth is called.
     */
    private int mImgWidth;

    public ImgAdapter(Activity activity, Fragment fragment, List<String> imgList) {
        mActivity = activity;
        mFragment = fragment;
        this.imgList = imgList;
    }

    /**
     * The list reference is stored as given, not copied, and every row is then rebound.
     */
    public void updateData(List<String> list) {
        imgList = list;
        notifyDataSetChanged();
    }

    @Override
    public ImgVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.biz_show_item_img, null);
        ImgVH imgVH = new ImgVH(view);

        ViewGroup.LayoutParams lp = imgVH.mChildImg.getLayoutParams();
        if (lp != null){
            // The size is read when a holder is created, so setImgWidth should come before the
            // first rows are made; holders that already exist keep the size they were built with.
            lp.width = lp.height = mImgWidth;
            imgVH.mChildImg.setLayoutParams(lp);
        }

        return imgVH;
    }

    public void setImgWidth(int imgWidth){
        mImgWidth = imgWidth;
    }

    @Override
    public void onBindViewHolder(ImgVH holder, int position) {
        String url = imgList.get(position);
        bindData(holder,url,mImgWidth);
    }

    public void bindData(ImgVH imgVH,String url,int imgWidth){
        // With a width of 0 or less, such as before setImgWidth, the image is cleared instead of
        // loaded, so a recycled row does not keep an old picture.
        if (imgWidth > 0){
            ZZImageloader.loadImageWithImageViewSize(mActivity, mFragment, url, imgVH.mChildImg, imgWidth, imgWidth);
        }else {
            imgVH.mChildImg.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the constructor and updateData accept null.
        return imgList == null ? 0 : imgList.size();
    }

    public static class ImgVH extends RecyclerView.ViewHolder{

        protected View mView;
        protected ImageView mChildImg;

        public ImgVH(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mView = itemView;
            mChildImg = (ImageView) itemView.findViewById(R.id.biz_show_item_img);
        }
    }
}
