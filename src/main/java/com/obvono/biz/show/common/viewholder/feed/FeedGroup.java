/*
 * Creates the item for a feed row from its layout id and constructs it with the group's activity
 * and fragment. It has thirteen branches, one per layout, covering the older feed rows (text, text
 * with image, video preview, title) and the newer feed rows. The layout id is also the id that
 * some items, such as FeedImgItem, report back on clicks, so a layout and its item class must stay
 * paired.
 */
package com.obvono.biz.show.common.viewholder.feed;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.viewholder.feed.news.FeedJCVideoItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewChildCartItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewChildImgItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewQualityItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewSeparateItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewTextImgItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewTogetherItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedNewVideoItem;
import com.obvono.biz.show.common.viewholder.feed.news.FeedTipsItem;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItem;

public class FeedGroup extends ZZBaseItemGroup {

    public FeedGroup(int[][] args) {
        super(args);
    }

    @Override
    public ZZItem createItem(int innerViewType) {
        // The layout ids are distinct, so the order of the branches does not matter. Each call
        // returns a new instance.
        if (innerViewType == R.layout.biz_show_item_feed_text) {
            return new FeedTextItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_feed_text_img) {
            return new FeedImgItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_feed_video_preview) {
            return new FeedVideoItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_feed_title) {
            return new FeedTitleItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_video) {
            return new FeedNewVideoItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_jc_video) {
            return new FeedJCVideoItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_together) {
            return new FeedNewTogetherItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_separate) {
            return new FeedNewSeparateItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_text_img) {
            return new FeedNewTextImgItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_quality) {
            return new FeedNewQualityItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_tips) {
            return new FeedTipsItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_child_text_img_two) {
            return new FeedNewChildImgItem(activity, fragment);
        } else if (innerViewType == R.layout.biz_show_item_new_feed_child_text_img) {
            return new FeedNewChildCartItem(activity, fragment);
        }
        // Any layout id not listed returns null rather than throwing.
        return null;
    }
}
