/*
 * Binds a feed entry into a row with a full-width background image, a title, a description and an
 * expandable more/less button. The list framework calls initView to look up the child views,
 * setListener to wire the button, then bindData for each position. bindData keeps the feed in
 * mFeed, fills both texts, sizes and loads the image through setImg, and decides whether the
 * button shows and whether it animates. A tap on the button goes through onClick to the base class
 * click handling and both analytics SDKs.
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

public class FeedNewSeparateItem extends ZZBaseItem<Feed.FeedGetter> implements View.OnClickListener {
    protected View rootView;
    protected ImageView mBgImg;
    protected TextView mTitleTv;
    protected TextView mDescTv;
    protected MoreLessView mMoreTv;
    protected LinearLayout mLayout;
    /**
     * Set on every bind, even to null; when null, bindData returns before touching any view, so
     * the row keeps whatever the previous bind put there.
     */
    private Feed mFeed;

    public FeedNewSeparateItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View v) {
        rootView = v;
        mBgImg = v.findViewById(R.id.biz_show_new_feed_separate_bg_img);
        mTitleTv = v.findViewById(R.id.biz_show_new_feed_separate_title_tv);
        mDescTv = v.findViewById(R.id.biz_show_new_feed_separate_desc_tv);
        mMoreTv = v.findViewById(R.id.biz_show_new_feed_separate_more_tv);
        mLayout = v.findViewById(R.id.biz_show_new_feed_separate_layout);
    }

    @Override
    public void setListener() {
        mMoreTv.setOnClickListener(this);
    }

    @Override
    public void bindData(Feed.FeedGetter getter, int position) {
        mFeed = getter.getFeed();
        if (mFeed == null) return;
        //文案
        TextUtils.setText(mTitleTv, mFeed.title);
        TextUtils.setVisibility(mTitleTv, mFeed.title);
        TextUtils.setText(mDescTv, mFeed.desc);
        TextUtils.setVisibility(mDescTv, mFeed.desc);
        //图片
        setImg(mFeed);
        //查看更多
        mMoreTv.setTag(position);
        String goodsTitle = GoodsDetailUtils.getGoodsTitle(activity);
        mMoreTv.setText(goodsTitle, mFeed.button_desc);
        //展开更多与箭头，有子节点且配置有更多描述时，展示
        if (mFeed.isNullChildFeed() || TextUtils.isEmpty(mFeed.button_desc)) {
            mMoreTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mMoreTv, View.GONE);
        } else {
            mMoreTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mMoreTv, View.VISIBLE);
            boolean moreLessFlag = mFeed.getMoreLessFlag(); //展开（true）/收起（false）
            // The click flag is cleared before animating, so the animation plays on this bind only
            // and a later rebind of the same feed draws the state without it.
            if (mFeed.getMoreLessClick()) { // 有动效
                mFeed.setMoreLessClick(false); // 还原为原生样式
                mMoreTv.setFlagWithAnim(moreLessFlag, mFeed.button_desc);
            } else { // 无动效
                mMoreTv.setFlagNoAnim(moreLessFlag, mFeed.button_desc);
            }
        }
    }


    /**
     * The width and height returned for one full-width column are reused as the request size, so
     * the image loads at the size the view is laid out with.
     */
    private void setImg(Feed data) {
        //底图图片，一行显示，占满
        ViewGroup.LayoutParams lp = ImageUtils.setColumnImageScaleMargin(activity, fragment, mBgImg, 1, 0, data.getScale());
        int w = lp.width;
        int h = lp.height;
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.md5, mBgImg, w, h);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handleItemClickListener(view, R.layout.biz_show_item_new_feed_separate);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
