/*
 * Binds a video feed entry into a row with a cover image sized by the feed's video scale, a title
 * and a play icon. The whole row is the click target: setListener attaches onClick to the root
 * view, and bindData stores the position as the tag of both the root and the play icon before
 * filling the title and loading the cover.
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
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 视频详情
 */
public class FeedNewVideoItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView mBgImg;
    protected TextView mTitleTv;
    protected ImageView mPlayImg;

    public FeedNewVideoItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        rootView = v;
        mBgImg = v.findViewById(R.id.biz_show_new_feed_vedio_bg_img);
        mTitleTv = v.findViewById(R.id.biz_show_new_feed_vedio_title_tv);
        mPlayImg = v.findViewById(R.id.biz_show_new_feed_vedio_play_img);
    }

    @Override
    public void setListener() {
        //点击图片及播放按钮，都出发详情，集中定义到根布局处处理
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        Feed data = getter.getFeed();
        // The feed is held only in a local, so nothing here outlives the bind; a null feed leaves
        // the previous tags and content.
        if (data == null) return;

        //tag绑定为当前位置
        rootView.setTag(position);
        mPlayImg.setTag(position);

        TextUtils.setText(mTitleTv, data.title); // 标题设置
        TextUtils.setVisibility(mTitleTv, data.title);
        setImg(data); // 图片设置
    }

    /**
     * Uses getVideoScale instead of the general scale, across one full-width column with no
     * margin, and loads the cover at the returned size.
     */
    private void setImg(Feed data) {
        ViewGroup.LayoutParams lp = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, 1, 0, data.getVideoScale());
        int w = lp.width;
        int h = lp.height;
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.md5, mBgImg, w, h);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_feed_video);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
