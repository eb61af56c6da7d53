/*
 * Loads home banner images for the carousel library. It ignores any resource that is not a
 * HomeBanner and loads the banner's md5 image at the size held in its mParams, as an animated GIF
 * when isGif is set.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.lightsky.infiniteindicator.ImageLoader;

import com.obvono.biz.show.common.entity.mainhome.HomeBanner;
import com.obvono.lib.imageloader.ZZImageloader;

/**
 * 首页-活动Banner图加载器
 */

public class GlideLoader implements ImageLoader {
    private FragmentActivity activity;

    public GlideLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void load(Context context, ImageView img, Object res) {
        if (res == null || !(res instanceof HomeBanner)) {
            return;
        }
        HomeBanner mBanner = (HomeBanner) res;
        if (mBanner != null) {
            ViewGroup.LayoutParams mParams = mBanner.mParams;
            if (mBanner.isGif) {
                // Loading uses the activity given at construction, not the passed context. Width
                // and height come from the params that HomeBannerItem.createPage sets on every
                // banner.
                ZZImageloader.loadGif(img, activity, mBanner.md5, mParams.width, mParams.height);
            } else {
                ZZImageloader.loadImageWithImageViewSizeNotDidLoad(activity, null, mBanner.md5, img, mParams.width, mParams.height);
            }
        }
    }
}
