/*
 * Shows a text-only feed row. The title shows the feed's title and the slogan view shows its desc.
 * Each view's gravity is set from the getter's grid option, and each view's visibility comes from
 * TextUtils.setVisibility on its string. setListener is empty, so this row registers no click
 * handling of its own.
 */
package com.obvono.biz.show.common.viewholder.feed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.biz.show.common.utils.ShowDisplayUtils;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class FeedTextItem extends ZZBaseItem<Feed.FeedGetter> {

    protected TextView bizShowGoodsFeedTitleTv;
    protected TextView bizShowGoodsFeedSloganTv;
    protected LinearLayout bizShowFeedTextLayout;
    protected View rootView;

    public FeedTextItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowGoodsFeedTitleTv = (TextView) rootView.findViewById(R.id.biz_show_feed_title_tv);
        bizShowGoodsFeedSloganTv = (TextView) rootView.findViewById(R.id.biz_show_feed_slogan_tv);
        bizShowFeedTextLayout = (LinearLayout) rootView.findViewById(R.id.biz_show_feed_text_layout);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(Feed.FeedGetter data, int position) {
        Feed mFeed = data.getFeed();
        // Gravity is reapplied on every bind because a recycled view may carry an earlier row's
        // alignment. Both text views use the same grid option.
        ShowDisplayUtils.setGravity(bizShowGoodsFeedTitleTv, data.getGridOption());
        ShowDisplayUtils.setGravity(bizShowGoodsFeedSloganTv, data.getGridOption());
        TextUtils.setText(bizShowGoodsFeedTitleTv, mFeed.title);
        // Visibility is decided after setText, from the same string that was just displayed.
        TextUtils.setVisibility(bizShowGoodsFeedTitleTv, mFeed.title);
        TextUtils.setText(bizShowGoodsFeedSloganTv, mFeed.desc);
        TextUtils.setVisibility(bizShowGoodsFeedSloganTv, mFeed.desc);
    }
}
