/*
 * Shows the home page banners as an auto-scrolling carousel. initView configures the
 * InfiniteIndicator with GlideLoader for images and HomeBannerChildVH for slides, and registers
 * this item for page changes and page clicks. bindData sizes the carousel from the first banner's
 * scale, stamps that size onto every banner through createPage and hands the pages to the
 * indicator. A page click navigates through the banner's goTo and then records a marketing event.
 * Auto-scrolling starts when the item is attached to the window and stops when it is detached.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.lightsky.infiniteindicator.IndicatorConfiguration;
import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.OnPageClickListener;
import cn.lightsky.infiniteindicator.Page;
import cn.lightsky.infiniteindicator.indicator.AnimIndicator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.mainhome.HomeBanner;
import com.obvono.biz.show.common.entity.mainhome.HomeBannerWrapper;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Banner活动
 */

public class HomeBannerItem extends ZZBaseItem<HomeBannerWrapper.HomeBannerWrapperGetter> implements View.OnClickListener, OnPageClickListener, ViewPager.OnPageChangeListener {

    protected View rootView;
    protected InfiniteIndicator mInfiniteView;
    /**
     * Kept from bindData so that a banner click can derive the home block type passed to goods
     * detail.
     */
    private HomeBannerWrapper.HomeBannerWrapperGetter homeBannerGetter;
    private ViewPager mScrollViewPager;
    /**
     * Banners of the last bound wrapper. onPageClick indexes into this list by the page position.
     */
    private List<HomeBanner> mBanners;

    public HomeBannerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View inflateView) {
        this.rootView = inflateView;
        mInfiniteView = (InfiniteIndicator) inflateView.findViewById(R.id.biz_show_item_home_banner_infinite_view);

        // Page clicks come back to onPageClick; page changes reach the ViewPager callbacks below,
        // whose bodies are empty.
        IndicatorConfiguration configuration = new IndicatorConfiguration.Builder()
                .imageLoader(new GlideLoader(this.activity))//图片加载器
                .isAutoScroll(true)//自动轮播
                .isStopWhileTouch(true)//触摸停止自动轮播
                .viewBinder(new HomeBannerChildVH())//设置ViewBinder
                .onPageChangeListener(this)//设置page监听器
                .onPageClickListener(this)//设置page点击监听器
                .position(IndicatorConfiguration.IndicatorPosition.Center_Bottom)
                .build();
        mInfiniteView.init(configuration);

        ((AnimIndicator) mInfiniteView.getPagerIndicator()).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The library's inner ViewPager, which bindData resizes to the image height alone.
        mScrollViewPager = (ViewPager) mInfiniteView.findViewById(R.id.view_pager);
    }

    @Override
    public void onViewAttachedToWindow(View holder) {
        super.onViewAttachedToWindow(holder);
        if (mInfiniteView != null) {
            // Resumes the carousel each time the item is attached to the window.
            mInfiniteView.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        if (mInfiniteView != null) {
            // Stops the carousel when the item leaves the window.
            mInfiniteView.stop();
        }
    }

    @Override
    public void setListener() {
        // A click on the whole item goes through onClick; the position tag set in bindData stays
        // on this view.
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(HomeBannerWrapper.HomeBannerWrapperGetter resource, int position) {
        // The tag is set before the null check, so the root view carries its position even when
        // there is no banner data.
        rootView.setTag(position);

        homeBannerGetter = resource;
        HomeBannerWrapper mHomeBanner = resource.getHomeBanner();
        if (mHomeBanner == null) {
            return;
        }

        // Only the first banner is checked for null. A null first banner returns before any size
        // or page is applied.
        mBanners = mHomeBanner.banners;
        if (CollectionsUtil.isNotEmpty(mBanners)) {
            HomeBanner mBanner = mBanners.get(0);
            if (mBanner == null) {
                return;
            }
            //设置图片大小
            float scale = mBanner.getScale();

            // The helper works with one column and this scale and returns params for the indicator
            // view, whose width and height become the image size.
            ViewGroup.LayoutParams mLayoutParams = ImageUtils.setColumnImageScaleNoMarginScale(activity, fragment, mInfiniteView, 1, scale);

            int width = mLayoutParams.width;
            int height = mLayoutParams.height;

            //需要重新计算关联的样式
            List<Page> mPages = createPage(width, height);

            //留出底部指示器的空间
            mLayoutParams.height += ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_show_home_banner_bottom);
            // The image size goes to the pages and the ViewPager, and the extra strip goes to the
            // indicator alone. For example, with an image height of 400 px and a bottom dimension
            // of 30 px, the indicator becomes 430 px tall while the ViewPager is set to 400 px,
            // leaving 30 px for the dots.
            mInfiniteView.setLayoutParams(mLayoutParams);

            // Pages are pushed after the indicator's new size is set.
            mInfiniteView.notifyDataChange(mPages);

            //设置ViewPager的大小
            RelativeLayout.LayoutParams mPagerLayoutParams = (RelativeLayout.LayoutParams) mScrollViewPager.getLayoutParams();
            mPagerLayoutParams.height = height;//动态计算之后的图片高度
            mScrollViewPager.setLayoutParams(mPagerLayoutParams);
        }
    }

    /**
     * Returns 0 for a single page; otherwise it returns 15 dp converted to pixels by
     * DevicesUtils.dip2px.
     */
    private int getIndicatorHeight(List<Page> mPages) {
        if (mPages.size() == 1) {
            return 0;
        } else {
            return DevicesUtils.dip2px(ProxyFactory.getContext(), 15.0F);
        }
    }

    /**
     * 1.创建Page
     * 2.创建埋点数据
     */
    private List<Page> createPage(int width, int height) {
        // Collects page objects and, alongside them, the banner descriptions for GrowingIO banner
        // tracking.
        List<String> bannerNames = new ArrayList<>();
        List<Page> pages = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(mBanners)) {
            for (int i = 0; i < mBanners.size(); i++) {
                HomeBanner mBanner = mBanners.get(i);
                // A null banner gets no page and no tracking name.
                if (mBanner != null) {
                    // Every banner receives the same width and height. GlideLoader and
                    // HomeBannerChildVH read these params when they size the image or WebView.
                    mBanner.setParams(new ViewGroup.LayoutParams(width, height));
                    Page page = new Page(mBanner);
                    pages.add(page);

                    if (StringUtils.isNotEmpty(mBanner.desc)) {
                        bannerNames.add(mBanner.desc);
                    }
                }
            }
        }

        // Tracking runs only when at least one banner has a non-empty desc.
        if (bannerNames.size() > 0) {
            GrowingHelper.trackBanner(mScrollViewPager, bannerNames);
        }

        return pages;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Forwards the root click to the base item handler, keyed by the biz_show_item_img layout
        // id.
        this.handleItemClickListener(v, R.layout.biz_show_item_img);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageClick(int position, Page page) {
        // Clicks are ignored when there are no banners or the position falls outside mBanners.
        if (!CollectionsUtil.isNotEmpty(mBanners)) {
            return;
        }
        if (position < 0 || position >= mBanners.size()) {
            return;
        }

        HomeBanner mBanner = mBanners.get(position);
        if (mBanner != null) {
            Box.GoTo mGoTo = mBanner.goTo;
            if (mGoTo != null) {
                // ref REF_ITEM opens goods detail and also passes the home block type. Every other
                // ref goes to the generic dispatcher.
                if (mGoTo.ref == GlobalConstants.REF_ITEM) {
                    //将首页区块类型一并传递过去
                    String homeBlockType = GoodsDetailUtils.getHomeBlockType(homeBannerGetter);
                    // Goods detail receives the ref, the refId, the banner desc as a title, and
                    // the home block type derived from the bound getter.
                    ZZUIBusDispatcher.gotoGoodsDetail(mGoTo.ref, mGoTo.refId, mBanner.desc, homeBlockType);
                } else {
                    // Every ref other than REF_ITEM is routed by the generic goto dispatcher.
                    ShowClickDispatcher.handleGotoClick(mGoTo);
                }

                // Tracking runs after navigation and only for banners with a goTo.
                String idString = ZZActivityViewScreenUtils.getItemOrBoxId(mGoTo);
                // A non-blank item or box id is always wrapped as a REF_ITEM GoTo for the event; a
                // blank id sends null.
                Box.GoTo referToGoTo = StringUtils.isNotBlank(idString) ? new Box.GoTo(GlobalConstants.REF_ITEM, idString) : null;
                String adName = mBanner.desc;
                String adUrl = null;
                // The event carries the banner desc as the ad name, a null ad URL and the clicked
                // page position.
                ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_main_banner, adName, adUrl, referToGoTo, position);
            }
        }
    }
}
