/*
 * Shows a feed row with a title, a description and an optional image. The title and description
 * each get their visibility from TextUtils.setVisibility on the same string they display. The
 * image appears only when the feed's md5 is non-empty. ItemUtils.setImageParams sizes it from the
 * feed's width and height and the getter's grid option. Only the image is clickable. Its tag
 * carries the position, and onClick reports it straight to itemClickListener with the
 * biz_show_item_feed_text_img layout id, which FeedGroup maps to this class.
 */
package com.obvono.biz.show.common.viewholder.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

public class FeedImgItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {
    protected ImageView bizShowGoodsFeedImg;
    protected TextView bizShowFeedTvTitle;
    protected TextView bizShowFeedTvDesc;
    protected View rootView;

    public FeedImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowGoodsFeedImg = (ImageView) rootView.findViewById(R.id.biz_show_feed_img);
        bizShowFeedTvTitle = (TextView) rootView.findViewById(R.id.biz_show_feed_tv_title);
        bizShowFeedTvDesc = (TextView) rootView.findViewById(R.id.biz_show_feed_tv_desc);
    }

    @Override
    public void setListener() {
        bizShowGoodsFeedImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter data, int position) {
        bizShowGoodsFeedImg.setTag(position);
        Feed mFeed = data.getFeed();
        TextUtils.setText(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setVisibility(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setText(bizShowFeedTvDesc, mFeed.desc);
        TextUtils.setVisibility(bizShowFeedTvDesc, mFeed.desc);
        // The md5 is the image key handed to the loader. An empty one hides the image with GONE,
        // so it takes no space in the row.
        if (TextUtils.isEmpty(mFeed.md5)) {
            bizShowGoodsFeedImg.setVisibility(View.GONE);
        } else {
            bizShowGoodsFeedImg.setVisibility(View.VISIBLE);
            setImg(data, mFeed);
        }
    }

    private void setImg(Feed.FeedGetter feedGetter, Feed data) {
        // The loader requests the size from the params setImageParams returns. For example, a feed
        // declared 600 by 400 is requested at whatever width and height those params hold after
        // the grid option is applied.
        ViewGroup.LayoutParams layoutParams = ItemUtils.setImageParams(activity, bizShowGoodsFeedImg, data.width, data.height, feedGetter.getGridOption());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.md5, bizShowGoodsFeedImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Unlike the designer items, this calls the listener directly and also passes the clicked
        // view's id.
        if (itemClickListener != null) {
            Object tag = v.getTag();
            // A tap on an image that was never bound has no Integer tag and is ignored.
            if (tag != null && tag instanceof Integer && itemClickListener != null) {
                int position = (int) tag;
                itemClickListener.onItemClickListener(position, R.layout.biz_show_item_feed_text_img, v.getId(), v);
            }
        }
        // The Sensors Analytics click is tracked even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
