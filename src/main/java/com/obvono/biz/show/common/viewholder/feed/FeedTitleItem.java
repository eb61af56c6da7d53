/*
 * Shows a title row with the feed's title and its desc in the slogan view. Each view's visibility
 * is set from its own string. Unlike FeedTextItem, it applies no grid-option gravity, and it has
 * no click handling.
 */
package com.obvono.biz.show.common.viewholder.feed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 一个标题view
 */
public class FeedTitleItem extends ZZBaseItem<Feed.FeedGetter> {
    protected View rootView;
    protected TextView mTitleTv;
    protected TextView mSolganTv;

    public FeedTitleItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mTitleTv = (TextView) rootView.findViewById(R.id.biz_show_feed_title_title_tv);
        mSolganTv = (TextView) rootView.findViewById(R.id.biz_show_feed_title_solgan_tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(Feed.FeedGetter data, int position) {
        // There is no null check. The getter must return a feed, or the title read throws.
        Feed mFeed = data.getFeed();
        TextUtils.setText(mTitleTv, mFeed.title);
        // Visibility is set right after the text, so the view follows the string it now shows,
        // even on a recycled row.
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        TextUtils.setText(mSolganTv, mFeed.desc);
        TextUtils.setVisibility(mSolganTv, mFeed.desc);
    }
}
