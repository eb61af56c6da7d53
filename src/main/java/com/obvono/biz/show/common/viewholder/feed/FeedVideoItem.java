/*
 * Renders a feed entry as a video preview tile: a poster image sized to one grid column, with a
 * play icon on top. Taps on the poster go to the list's shared item click handling. The base item
 * calls initView to find the views and setListener to register this item as the poster's click
 * listener. bindData then runs for each position and stores that position in the poster's tag,
 * which is how a later click is mapped back to its row.
 */
package com.obvono.biz.show.common.viewholder.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Feed;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.image.ImageUtils;

public class FeedVideoItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {

    protected View rootView;
    protected ImageView bizShowFeedVideoPreviewImg;
    protected ImageView bizShowFeedVideoPlayBtn;

    public FeedVideoItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        bizShowFeedVideoPreviewImg = root.findViewById(R.id.biz_show_feed_video_preview_img);
        bizShowFeedVideoPlayBtn = root.findViewById(R.id.biz_show_feed_video_play_btn);
    }

    @Override
    public void setListener() {
        bizShowFeedVideoPreviewImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {

        // The position tag is what the shared click handling reads to know which row the tapped
        // poster belongs to.
        bizShowFeedVideoPreviewImg.setTag(position);
        Feed feed = getter.getFeed();
        String url;
        if (feed.poster != null && (feed.poster.startsWith("http") || feed.poster.startsWith("https"))) {
            url = feed.poster;
        } else {
            url = feed.poster;
        }

        // The poster is laid out as a single column, reduced by the grid's horizontal margin and
        // scaled by the feed's video ratio. The width and height that come back are then used as
        // the exact decode size for the poster load.
        int margin = getter.getGridOption().getHorizontalMargin();
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScaleMargin(activity, fragment, bizShowFeedVideoPreviewImg, 1, margin, feed.getVideoScale());

        ZZImageloader.loadImageWithImageViewSize(activity, fragment, url, bizShowFeedVideoPreviewImg, layoutParams.width, layoutParams.height);
        // The play icon drawable is assigned again on every bind, not once in initView.
        bizShowFeedVideoPlayBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.biz_show_play));
    }

    @Override
    public void onClick(View view) {
        // The analytics hooks wrap the shared click handling, and the layout id passed in tells
        // the handler which item type was clicked.
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_feed_video_preview);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
