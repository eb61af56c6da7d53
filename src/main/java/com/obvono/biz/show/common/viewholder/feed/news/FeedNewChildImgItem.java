/*
 * Shows one child image entry of a feed, with a title and description shown only when their text
 * is present. The padding depends on whether the entry stands alone or has sub-entries. bindData
 * hides the image when md5 is empty, sizes it from the feed's width and height under the grid
 * option, and toggles a preview badge from canViewLargeImg. A tap on the image opens the image
 * viewer with this feed as its only picture when large view is allowed. The binding and click
 * steps match the child cart item in this package line for line.
 */
package com.obvono.biz.show.common.viewholder.feed.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.utils.ItemUtils;

import java.util.Arrays;

public class FeedNewChildImgItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {

    protected View rootView;
    protected ImageView bizShowFeedImg;
    protected TextView bizShowFeedTvTitle;
    protected TextView bizShowFeedTvDesc;
    protected ImageView bizShowFeedPreviewImg;
    protected RelativeLayout mChildImgLayout;//最外层的布局 没有内部的子业务时 没有间距
    private LinearLayout mChildContentLayout;
    //大的间距
    private final int mLargeMarginSize30 = DevicesUtils.dip2px(ProxyFactory.getContext(), 30);
    //间距
    private final int activityPadding = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_item_activity_margin);
    /**
     * Holds the last bound feed for onClick; it stays null until bindData has run at least once.
     */
    private Feed mFeed;
    //小的间距
    private final int descTopPadding = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.margin_layout_mini);

    public FeedNewChildImgItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        bizShowFeedImg = root.findViewById(R.id.biz_show_new_feed_child_img);
        bizShowFeedTvTitle = root.findViewById(R.id.biz_show_new_feed_child_tv_title);
        bizShowFeedTvDesc = root.findViewById(R.id.biz_show_new_feed_child_tv_desc);
        bizShowFeedPreviewImg = root.findViewById(R.id.biz_show_new_feed_child_preview_img);
        mChildImgLayout = root.findViewById(R.id.biz_show_new_feed_child_img_layout);
        mChildContentLayout = root.findViewById(R.id.biz_show_new_feed_child_content_layout);
    }

    @Override
    public void setListener() {
        bizShowFeedImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        // The image is tagged with the position first, before any feed field is read.
        bizShowFeedImg.setTag(position);
        // The feed must be non-null, since title, desc and md5 are read from it without a check.
        mFeed = getter.getFeed();
        TextUtils.setText(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setVisibility(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setText(bizShowFeedTvDesc, mFeed.desc);
        TextUtils.setVisibility(bizShowFeedTvDesc, mFeed.desc);

        // When md5 is empty the image view is hidden and setImg never runs, so no layout change or
        // load happens.
        if (TextUtils.isEmpty(mFeed.md5)) {
            bizShowFeedImg.setVisibility(View.GONE);
        } else {
            bizShowFeedImg.setVisibility(View.VISIBLE);
            setImg(getter, mFeed);
        }
        // The preview badge is driven by the same flag onClick tests before opening the viewer.
        bizShowFeedPreviewImg.setVisibility(mFeed.canViewLargeImg ? View.VISIBLE : View.GONE);
        //在业务系统中 适配包含子业务的形式
        //当前是单一的实体 总体上是没有间距的
        if (mFeed.isNoChild) {
            // No sub-entries: the outer image layout keeps no padding, and the 30dp gap sits under
            // the text block.
            mChildContentLayout.setPadding(activityPadding, 0, activityPadding, mLargeMarginSize30);
            mChildImgLayout.setPadding(0, 0, 0, 0);
        } else {
            // With sub-entries, the 30dp gap goes above the image, so a row among children shows
            // 30dp of space over its picture and none under its text.
            mChildContentLayout.setPadding(activityPadding, 0, activityPadding, 0);
            mChildImgLayout.setPadding(activityPadding, mLargeMarginSize30, activityPadding, 0);
        }
    }

    private void setImg(Feed.FeedGetter getter, Feed feed) {
        // The width and height come from the feed's own dimensions under the grid option, and that
        // size is also used to decode the image.
        ViewGroup.LayoutParams layoutParams = ItemUtils.setImageParams(activity, bizShowFeedImg, feed.width, feed.height, getter.getGridOption());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, feed.md5, bizShowFeedImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //直接进行点击提示大图
        if (mFeed != null && mFeed.canViewLargeImg) {
            // A single-item list holding the feed cast to BaseImg is opened at index 0, without
            // the extra option passed as false.
            ZZUIBusDispatcher.gotoImageViewActivity(activity, Arrays.asList((BaseImg) mFeed), 0, false);
        }
        // Analytics records the tap even when the feed does not allow large view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
