/*
 * Renders a quality section header: a full-width background image scaled by the feed's ratio, a
 * title, and an expand/collapse control for the description. The control is shown only when the
 * feed has child wrappers and a non-empty description. Clicking it goes to the shared item click
 * handler with this layout id. The expanded or collapsed flag is read from the Feed on every bind,
 * not from the view.
 */
package com.obvono.biz.show.common.viewholder.feed.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.widget.button.MoreLessView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 品质
 */
public class FeedNewQualityItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {

    protected View rootView;
    protected ImageView mBgImg;
    protected TextView mTitleTv;
    protected MoreLessView mMoreTv;
    private Feed mFeed;

    public FeedNewQualityItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        mBgImg = root.findViewById(R.id.biz_show_new_feed_quality_bg_img);
        mTitleTv = root.findViewById(R.id.biz_show_new_feed_quality_title_tv);
        mMoreTv = root.findViewById(R.id.biz_show_new_feed_quality_more_tv);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        mFeed = getter.getFeed();
        // A null feed returns early and leaves the views as the previous bind set them.
        if (mFeed == null) {
            return;
        }
        TextUtils.setText(mTitleTv, mFeed.title);
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        setImg(mFeed);
        // The position is stored on the control, which is the only view that has a click listener
        // here.
        mMoreTv.setTag(position);
        mMoreTv.setText(GoodsDetailUtils.getGoodsTitle(activity), mFeed.desc);
        // Both conditions must hold: for example, a feed with three child wrappers but an empty
        // desc keeps the control hidden.
        int moreVisibility = (mFeed.childWrapperList != null && !mFeed.childWrapperList.isEmpty() && !TextUtils.isEmpty(mFeed.desc)) ? View.VISIBLE : View.GONE;
        mMoreTv.setVisibility(moreVisibility);
        VdsAgent.onSetViewVisibility(mMoreTv, moreVisibility);
        // A pending click flag is used only once: it is cleared on the feed and the state change
        // is animated. Any later bind of that feed draws the same state without animation.
        if (mFeed.getMoreLessClick()) {
            mFeed.setMoreLessClick(false);
            mMoreTv.setFlagTransparentBgWithAnim(mFeed.getMoreLessFlag());
        } else {
            mMoreTv.setFlagTransparentBgNoAnim(mFeed.getMoreLessFlag());
        }
    }

    private void setImg(Feed feed) {
        // The image is one column with zero margin, using getScale rather than the video ratio the
        // video items use.
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, 1, 0, feed.getScale());
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, feed.md5, mBgImg, layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_feed_quality);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
