/*
 * Pager adapter for a looping strip of SKU images. It reports two extra pages, one before the
 * first image and one after the last, each showing the image from the opposite end, so scrolling
 * past either end shows a matching image. Pages are plain ImageViews created on demand and removed
 * when destroyed.
 */
package com.obvono.biz.show.common.viewholder.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.List;

public class BannerTopImgAdapter extends PagerAdapter {

    private List<SkuImg> mSkuImgList;
    private Activity activity;
    private Fragment fragment;

    public BannerTopImgAdapter(List<SkuImg> bannerEntityList, Activity activity, Fragment fragment) {
        this.mSkuImgList = bannerEntityList;
        this.activity = activity;
        this.fragment = fragment;
    }


    public void updateData(List<SkuImg> bannerEntityList) {
        mSkuImgList = bannerEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Real size plus the two wrap pages: 3 images give 5 pages, while an empty list gives 0
        // rather than 2. The list must not be null, since size() is called directly.
        return mSkuImgList.size() == 0 ? 0 : mSkuImgList.size() + 2;
    }

    public int getRealCount() {
        return mSkuImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int pos = mapPagerPositionToModelPosition(position);
        // The image loads at the SKU's own width and height. A null item leaves the page blank,
        // but the view is still added so the pager has a page.
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SkuImg skuImg = CollectionsUtil.getItem(mSkuImgList, pos);
        if (skuImg != null) {
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, skuImg.img, iv, skuImg.width, skuImg.height);
        }

        container.addView(iv);
        return iv;
    }


    /**
     * Maps pager positions to list indexes: with 3 images, positions 0, 1, 2, 3 and 4 map to 2, 0,
     * 1, 2 and 0.
     */
    private int mapPagerPositionToModelPosition(int position) {
        if (position == 0) {
            return getRealCount() - 1;
        } else if (position == getRealCount() + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
