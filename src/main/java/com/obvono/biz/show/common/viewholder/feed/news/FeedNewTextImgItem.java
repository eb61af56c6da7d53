/*
 * Binds a feed entry into a row with a title, a description and a full-width image, and drops the
 * bottom margin under the text block when both texts are empty. bindData fills the text, adjusts
 * the margin of mTextImgLayout, then sizes and loads the image through setImg. The bottom margin
 * that the layout had is remembered in mTextImgBottomMargin the first time it is removed, so a
 * recycled row can get it back.
 */
package com.obvono.biz.show.common.viewholder.feed.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 文字图片详情
 */
public class FeedNewTextImgItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {
    protected View rootView;
    protected TextView mTitleTv;
    protected TextView mDescTv;
    protected ImageView mBgImg;
    protected LinearLayout mTextImgLayout;
    private Feed mFeed;
    /**
     * Null until the first bind with no text; after that it holds the layout's original bottom
     * margin, captured once, which later binds with text restore.
     */
    private Integer mTextImgBottomMargin;

    public FeedNewTextImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        rootView = v;
        mTitleTv = v.findViewById(R.id.biz_show_new_feed_text_img_title_tv);
        mDescTv = v.findViewById(R.id.biz_show_new_feed_text_img_desc_tv);
        mBgImg = v.findViewById(R.id.biz_show_new_feed_text_img_bg_img);
        mTextImgLayout = v.findViewById(R.id.biz_show_new_feed_text_img_layout);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        mFeed = getter.getFeed();
        // A null feed returns before any view changes, so the row keeps the previous bind's
        // content.
        if (mFeed == null) return;
        //文案
        TextUtils.setText(mTitleTv, mFeed.title);//标题
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        TextUtils.setText(mDescTv, mFeed.desc);//描述
        TextUtils.setVisibility(mDescTv, mFeed.desc);
        //无文字，删除下边距
        if (TextUtils.isEmpty(mFeed.title) && TextUtils.isEmpty(mFeed.desc)) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTextImgLayout.getLayoutParams();
            // This runs only when both title and desc are empty. The layout's own margin is kept
            // so a later bind with text can set it back.
            if (mTextImgBottomMargin == null) mTextImgBottomMargin = llp.bottomMargin;
            llp.bottomMargin = 0;
            mTextImgLayout.setLayoutParams(llp);
        } else if (mTextImgBottomMargin != null) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTextImgLayout.getLayoutParams();
            llp.bottomMargin = mTextImgBottomMargin;
            mTextImgLayout.setLayoutParams(llp);
        }
        //图片
        setImg(mFeed);
    }

    /**
     * Sized as one full-width column with no margin using the feed's own scale, and the returned
     * width and height are passed to the loader as the request size.
     */
    private void setImg(Feed data) {
        //底图图片，一行显示，占满
        ViewGroup.LayoutParams lp = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, 1, 0, data.getScale());
        int w = lp.width;
        int h = lp.height;
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.md5, mBgImg, w, h);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_feed_text_img);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
