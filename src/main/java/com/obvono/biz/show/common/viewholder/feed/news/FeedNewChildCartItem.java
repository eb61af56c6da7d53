/*
 * Shows one child entry of a feed as an optional image with a title and description. Its padding
 * depends on whether the entry stands alone or sits among sub-entries. bindData hides the image
 * when md5 is empty; otherwise it sizes the image from the feed's own width and height under the
 * grid option and then loads it. A preview badge appears when canViewLargeImg is set. Tapping the
 * image opens the image viewer with only this feed when large view is allowed; unlike the other
 * items here, the click does not go through the shared item click handler.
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

public class FeedNewChildCartItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {

    protected View rootView;
    protected ImageView bizShowFeedImg;
    protected TextView bizShowFeedTvTitle;
    protected TextView bizShowFeedTvDesc;
    private ImageView bizShowFeedPreviewImg;
    private RelativeLayout mChildImgLayout;
    private LinearLayout mChildContentLayout;
    //大的间距
    private final int mLargeMarginSize30 = DevicesUtils.dip2px(ProxyFactory.getContext(), 30);
    //间距
    private final int activityPadding = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_item_activity_margin);
    /**
     * Holds the last bound feed so onClick can read canViewLargeImg; it stays null until the first
     * bindData.
     */
    private Feed mFeed;

    public FeedNewChildCartItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        bizShowFeedImg = root.findViewById(R.id.biz_show_new_feed_child_img);
        bizShowFeedPreviewImg = root.findViewById(R.id.biz_show_new_feed_child_preview_img);
        bizShowFeedTvTitle = root.findViewById(R.id.biz_show_new_feed_child_tv_title);
        bizShowFeedTvDesc = root.findViewById(R.id.biz_show_new_feed_child_tv_desc);
        mChildImgLayout = root.findViewById(R.id.biz_show_new_feed_child_img_layout);
        mChildContentLayout = root.findViewById(R.id.biz_show_new_feed_child_content_layout);
    }

    @Override
    public void setListener() {
        bizShowFeedImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        // The position is tagged before the feed is read, so it is set even for entries without an
        // image.
        bizShowFeedImg.setTag(position);

        // getFeed must return a non-null feed here, because its fields are read directly with no
        // check.
        mFeed = getter.getFeed();
        TextUtils.setText(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setVisibility(bizShowFeedTvTitle, mFeed.title);
        TextUtils.setText(bizShowFeedTvDesc, mFeed.desc);
        TextUtils.setVisibility(bizShowFeedTvDesc, mFeed.desc);

        // An empty md5 means there is no image: the view is hidden and setImg is skipped, so
        // nothing is resized or loaded.
        if (TextUtils.isEmpty(mFeed.md5)) {
            bizShowFeedImg.setVisibility(View.GONE);
        } else {
            bizShowFeedImg.setVisibility(View.VISIBLE);
            setImg(getter, mFeed);
        }
        // The badge follows canViewLargeImg, the same flag onClick checks, so the badge shows
        // exactly when a tap will open the viewer.
        bizShowFeedPreviewImg.setVisibility(mFeed.canViewLargeImg ? View.VISIBLE : View.GONE);

        //在业务系统中 适配包含子业务的形式
        //当前是单一的实体 总体上是没有间距的
        if (mFeed.isNoChild) {
            // Standalone entry: the image block has no padding, and the text block ends with a
            // 30dp gap below it.
            mChildContentLayout.setPadding(activityPadding, 0, activityPadding, mLargeMarginSize30);
            mChildImgLayout.setPadding(0, 0, 0, 0);
        } else {
            // Entry among children: the 30dp gap moves above the image, and the image gains the
            // activity margin on both sides. The text block then has no bottom gap.
            mChildContentLayout.setPadding(activityPadding, 0, activityPadding, 0);
            mChildImgLayout.setPadding(activityPadding, mLargeMarginSize30, activityPadding, 0);
        }
    }

    private void setImg(Feed.FeedGetter getter, Feed feed) {
        // The displayed size is derived from feed.width and feed.height against the grid option,
        // and the image is then decoded at that size.
        ViewGroup.LayoutParams layoutParams = ItemUtils.setImageParams(activity, bizShowFeedImg, feed.width, feed.height, getter.getGridOption());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, feed.md5, bizShowFeedImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        //直接进行点击提示大图
        if (mFeed != null && mFeed.canViewLargeImg) {
            // The feed itself is passed as a one-item image list, opened at index 0, which
            // requires Feed to be usable as a BaseImg.
            ZZUIBusDispatcher.gotoImageViewActivity(activity, Arrays.asList((BaseImg) mFeed), 0, false);
        }
        // The click is reported to analytics whether or not the viewer was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
