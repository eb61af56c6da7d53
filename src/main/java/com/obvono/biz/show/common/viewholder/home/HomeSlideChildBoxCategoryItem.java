/*
 * Shows a row of three square category images inside a home slide section and opens a category's
 * web page when it is tapped. bindData lays out and loads the images only when the wrapper holds
 * exactly three tags, and otherwise logs an error. Each image's view id maps to an index into
 * mTags. A click opens that tag's goto address and then sends a marketing event built from the
 * section header's appTitle and the tag's fields.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeSlideHeader;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;
import com.obvono.biz.show.common.entity.mainhome.HomeTagWrapper;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.List;

public class HomeSlideChildBoxCategoryItem extends ZZBaseItem<HomeTagWrapper.HomeTagWrapperGetter> implements View.OnClickListener {
    protected View rootView;
    private HomeTagWrapper.HomeTagWrapperGetter wrapperGetter;
    private HomeTagWrapper mHomeTagWrapper;
    private List<HomeTag> mTags;
    private ImageView oneImg;
    private ImageView twoImg;
    private ImageView threeImg;
    /**
     * These dimensions are read once from the application context when the item is built, and
     * bindData uses them to compute the cell width.
     */
    private int activityMargin = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), R.dimen.biz_show_home_goods_activity_margin);
    private int appWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
    private int dp10 = DevicesUtils.dip2px(ProxyFactory.getContext(), 10);
    private Context mContext = ProxyFactory.getContext();

    public HomeSlideChildBoxCategoryItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View view) {
        rootView = view;
        oneImg = view.findViewById(R.id.biz_show_item_home_slide_item_child_box_category_one_img);
        twoImg = view.findViewById(R.id.biz_show_item_home_slide_item_child_box_category_two_img);
        threeImg = view.findViewById(R.id.biz_show_item_home_slide_item_child_box_category_three_img);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
        oneImg.setOnClickListener(this);
        twoImg.setOnClickListener(this);
        threeImg.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeTagWrapper.HomeTagWrapperGetter homeTagWrapperGetter, int pos) {
        rootView.setTag(pos);
        wrapperGetter = homeTagWrapperGetter;
        mHomeTagWrapper = homeTagWrapperGetter.getHomeTagWrapper();
        mTags = mHomeTagWrapper.tags;
        if (CollectionsUtil.isNotEmpty(mTags) && mTags.size() == 3) {
            // The horizontal space not given to cells is the activity margin on both sides plus
            // one decoration gap between each pair of the three cells.
            int leftMargin = activityMargin * 2 + wrapperGetter.getGridOption().getDecorationLefMargin() * (mTags.size() - 1);
            // This division is done in integers before widening to float. For example, with an app
            // width of 1080, a margin of 30 and a gap of 15: 1080 − (60 + 30) = 990, and 990 / 3
            // gives 330 per cell.
            float cellWidth = (appWidth - leftMargin) / mTags.size();
            // The first two images get a 10dp right margin and the last gets none, so there is no
            // trailing gap after the row.
            setImgData(mTags.get(0), oneImg, cellWidth, 0, dp10);
            setImgData(mTags.get(1), twoImg, cellWidth, 0, dp10);
            setImgData(mTags.get(2), threeImg, cellWidth, 0, 0);
        } else {
            LogUtils.e("mTags size 错误，显示错误");
        }
    }

    private void setImgData(HomeTag homeTag, ImageView imageView, float cellWidth, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Width and height are both set to the cell width, so each image is square, and the loader
        // loads it at that size.
        layoutParams.height = layoutParams.width = (int) cellWidth;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        imageView.setLayoutParams(layoutParams);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, homeTag.md5, imageView, layoutParams.width, layoutParams.height);
    }

    /**
     * 轮播页面推荐分类点击统计
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (CollectionsUtil.isNotEmpty(mTags)) {
            // Any id other than the three images, including the root view's id, keeps the default
            // index 0, so tapping the root opens the first tag.
            int position = 0;
            if (id == R.id.biz_show_item_home_slide_item_child_box_category_one_img) {
                position = 0;
            } else if (id == R.id.biz_show_item_home_slide_item_child_box_category_two_img) {
                position = 1;
            } else if (id == R.id.biz_show_item_home_slide_item_child_box_category_three_img) {
                position = 2;
            }
            // getItem's result is null-checked before navigating.
            HomeTag homeTag = CollectionsUtil.getItem(mTags, position);
            if (homeTag != null) {
                gotoUrl(homeTag);
            }
            // Tracking runs after navigation, and onTrackEvent checks for a null tag, a null
            // wrapper and a null header itself.
            onTrackEvent(homeTag,position);
        } else {
            LogUtils.e("mTags 为空，点击无效");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTrackEvent( HomeTag homeTag,int pos) {
        if (mHomeTagWrapper!=null){
            HomeSlideHeader mHomeSlideHeader = mHomeTagWrapper.mHomeSlideHeader;
            if (mHomeSlideHeader!=null){
                String subTitle =mHomeSlideHeader.appTitle;
                if (homeTag!=null){
                    // The event carries the header's appTitle, the tag's name, its discoveryTagId
                    // as a string, its goTo and the tapped index. The numeric code and the page
                    // label are fixed values.
                    ZZActivityViewScreenUtils.trackMktEvent(activity, 50003, subTitle, "首页", homeTag.name,
                           ""+homeTag.discoveryTagId,homeTag.goTo,pos);
                }
            }
        }

    }


    private void gotoUrl(HomeTag homeTag) {
        String url;
        // Nothing is opened for a tag with no goTo.
        if (homeTag != null && homeTag.goTo != null) {
            url = homeTag.goTo.url;
            ZZUIBusDispatcher.gotoWapPage("", url);
        }
    }
}
