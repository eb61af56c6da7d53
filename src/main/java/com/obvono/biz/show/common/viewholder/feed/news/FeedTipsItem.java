/*
 * Binds a tips entry into a row of an icon, a title and a content text, with no click handling.
 */
package com.obvono.biz.show.common.viewholder.feed.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.FeedTips;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.system.DevicesUtils;

public class FeedTipsItem extends ZZBaseItem<FeedTips.FeedTipsGetter> {

    protected View rootView;
    protected ImageView bizShowItemNewFeedTipImg;
    protected TextView bizShowItemNewFeedTipTitleTv;
    protected TextView bizShowItemNewFeedTipContentTv;

    /**
     * The icon's side in pixels, converted from 40 dp once in the constructor so each bind reuses
     * it.
     */
    private final int iconSize;

    public FeedTipsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        iconSize = DevicesUtils.dip2px(activity, 40);
    }

    @Override
    public void initView(View v) {
        bizShowItemNewFeedTipImg = v.findViewById(R.id.biz_show_item_new_feed_tip_img);
        bizShowItemNewFeedTipTitleTv = v.findViewById(R.id.biz_show_item_new_feed_tip_title_tv);
        bizShowItemNewFeedTipContentTv = v.findViewById(R.id.biz_show_item_new_feed_tip_content_tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(FeedTips.FeedTipsGetter getter, int position) {
        // The getter must return a non-null FeedTips, as its fields are read without a check.
        FeedTips feedTips = getter.getFeedTips();

        bizShowItemNewFeedTipTitleTv.setText(feedTips.title);
        bizShowItemNewFeedTipContentTv.setText(feedTips.content);

        // Requests a square icon image at iconSize by iconSize pixels, matching the fixed size
        // computed at construction.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, feedTips.md5, bizShowItemNewFeedTipImg, iconSize, iconSize);
    }
}
