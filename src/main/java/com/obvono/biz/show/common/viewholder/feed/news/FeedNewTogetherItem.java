/*
 * Binds a feed entry into one grid cell holding a square image, a title, a bold name line, a
 * description and a more/less button. bindData fills the three texts, sizes the image from the
 * grid's column count and horizontal margin in setImg, then sets the cell's own width to one
 * column with no margin and its height to wrap content. The button is hidden without child feeds
 * or button text, and animates once when the feed's click flag is set. Taps on the button reach
 * onClick.
 */
package com.obvono.biz.show.common.viewholder.feed.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FeedNewTogetherItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView mBgImg;
    protected TextView mTitleTv;
    protected TextView mNameTv;
    protected TextView mDescTv;
    protected MoreLessView mMoreTv;
    protected LinearLayout mLayout;
    private Feed mFeed;

    public FeedNewTogetherItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        rootView = v;
        mBgImg = v.findViewById(R.id.biz_show_new_feed_together_bg_img);
        mTitleTv = v.findViewById(R.id.biz_show_new_feed_together_title_tv);
        mNameTv = v.findViewById(R.id.biz_show_new_feed_together_name_tv);
        mDescTv = v.findViewById(R.id.biz_show_new_feed_together_desc_tv);
        mMoreTv = v.findViewById(R.id.biz_show_new_feed_together_more_tv);
        mLayout = v.findViewById(R.id.biz_show_new_feed_together_layout);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        mFeed = getter.getFeed();
        // Returning here on null leaves the previous content and width in place.
        if (mFeed == null) return;
        //文案
        TextUtils.setText(mTitleTv, mFeed.title);
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        TextUtils.setText(mNameTv, mFeed.bold);
        TextUtils.setVisibility(mNameTv, mFeed.bold);
        TextUtils.setText(mDescTv, mFeed.desc);
        TextUtils.setVisibility(mDescTv, mFeed.desc);
        //图片
        setImg(mFeed, getter);
        //计算列数，没有外面边距，大小为栏宽度
        int allScreenColumn = getter.getGridOption().getMaxColumn();
        ViewGroup.LayoutParams lp = ImageUtils.setColumnImageScaleNoMargin(activity, fragment, rootView, allScreenColumn);
        // The root's existing params object is changed in place rather than replaced; the width
        // comes from the no-margin column calculation.
        updateLayoutParams(rootView.getLayoutParams(), lp.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //查看更多
        mMoreTv.setTag(position);
        String goodsTitle = GoodsDetailUtils.getGoodsTitle(activity);
        mMoreTv.setText(goodsTitle, mFeed.button_desc);
        // Hidden when there are no child feeds or the button text is empty; the text set just
        // above stays on the hidden view.
        if (mFeed.isNullChildFeed() || TextUtils.isEmpty(mFeed.button_desc)) {
            mMoreTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mMoreTv, View.GONE);
        } else {
            mMoreTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mMoreTv, View.VISIBLE);
            boolean moreLessFlag = mFeed.getMoreLessFlag(); //展开（true）/收起（false）
            // Clearing the flag first limits the animation to this one bind; later rebinds draw
            // the expanded or collapsed state without it.
            if (mFeed.getMoreLessClick()) { // 有动效
                mFeed.setMoreLessClick(false); // 还原为原生样式
                mMoreTv.setFlagWithAnim(moreLessFlag, mFeed.button_desc);
            } else { // 无动效
                mMoreTv.setFlagNoAnim(moreLessFlag, mFeed.button_desc);
            }
        }
    }

    /**
     * Writes width and height into the given params and does nothing when they are null.
     */
    private void updateLayoutParams(ViewGroup.LayoutParams lp, int width, int height) {
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        }
    }

    /**
     * Uses the same column count as bindData plus the grid's horizontal margin, and loads the
     * image at the width and height the sizing call returns.
     */
    private void setImg(Feed data, Feed.FeedGetter getter) {
        int horizontalBothMargin = getter.getGridOption().getHorizontalMargin();
        int allScreenColumn = getter.getGridOption().getMaxColumn();
        float scaleInView = 1f;
        //按栅格列数与左右边距计算图片大小，宽高比为1
        ViewGroup.LayoutParams lp = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, allScreenColumn, horizontalBothMargin, scaleInView);
        int w = lp.width;
        int h = lp.height;
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.md5, mBgImg, w, h);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_feed_together);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
