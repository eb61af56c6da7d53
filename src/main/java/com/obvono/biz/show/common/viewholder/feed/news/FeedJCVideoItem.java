/*
 * Binds a feed entry to an inline video player row: a title above an embedded player whose size
 * follows the feed's video ratio. The thumbnail is loaded into the player's own thumb image.
 * initView finds the views, gives the player the host activity's uuid and makes the preview
 * overlay visible. bindData keeps the feed in mFeed, tags the clickable views with the position
 * and calls setImg to size the player and set it up. Clicks on either the whole row or the player
 * reach the shared item click handler along with this layout id.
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
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.multimedia.video.ZZJCVideoPlayerStandard;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 视频
 */
public class FeedJCVideoItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {

    protected View rootView;
    protected TextView mTitleTv;
    private RelativeLayout mPlayerLayout;
    protected ViewGroup mPreviewLayout;
    protected ImageView mPlayImg;
    protected ZZJCVideoPlayerStandard mJcVideoPlayerView;
    private Feed mFeed;

    public FeedJCVideoItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        mTitleTv = root.findViewById(R.id.biz_show_item_new_feed_jc_video_title_tv);
        mPlayerLayout = root.findViewById(R.id.biz_show_item_new_feed_jc_video_player_layout);
        mPlayImg = root.findViewById(R.id.biz_show_new_feed_vedio_play_img);
        mJcVideoPlayerView = root.findViewById(R.id.biz_show_item_new_feed_jc_video_player_view);
        // The host activity must be a ZZBaseActivity; any other FragmentActivity fails this cast
        // with a ClassCastException while the views are being set up.
        ZZBaseActivity zzActivity = (ZZBaseActivity) activity;
        mJcVideoPlayerView.setActivityUuid(zzActivity.getUuid());
        mPreviewLayout = root.findViewById(R.id.biz_show_new_feed_preview_layout);
        // The preview overlay is shown from the start, and the visibility change is also reported
        // to the analytics agent.
        mPreviewLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mPreviewLayout, View.VISIBLE);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        mJcVideoPlayerView.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        mFeed = getter.getFeed();
        // A null feed returns before anything is touched, so the views keep whatever the previous
        // bind left in them.
        if (mFeed == null) {
            return;
        }
        // The player, the row and the play image all carry the same position, so a click on any of
        // them resolves to this row.
        mJcVideoPlayerView.setTag(position);
        rootView.setTag(position);
        mPlayImg.setTag(position);
        TextUtils.setText(mTitleTv, mFeed.title);
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        setImg(mFeed);
    }

    private void setImg(Feed feed) {
        if (mJcVideoPlayerView != null) {
            // The size is one full-width column with zero margin, scaled by the video ratio. The
            // same width and height are applied to both the player and its parent so the two stay
            // the same size.
            ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, mJcVideoPlayerView, 1, 0, feed.getVideoScale());
            mJcVideoPlayerView.setLayoutParams(layoutParams);
            // The parent gets LinearLayout params, so the view that contains it must be a
            // LinearLayout.
            mPlayerLayout.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));
            // The mp4 address and the title go to the player; the title is the same text shown in
            // mTitleTv.
            mJcVideoPlayerView.setUp(feed.mp4, 1, feed.title);
            try {
                mJcVideoPlayerView.widthRatio = 0;
                mJcVideoPlayerView.heightRatio = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The thumbnail address comes from feed.md5 and is decoded at the player's computed
            // width and height.
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, feed.md5, mJcVideoPlayerView.thumbImageView, layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_new_feed_jc_video);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
