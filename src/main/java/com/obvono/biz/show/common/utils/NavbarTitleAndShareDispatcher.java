/*
 * Fills a goods or box detail navbar from list data and wires up its share click. The helper is
 * built around either a ZZNavBarView or a GoodsNavbar, so methods for the other kind of bar do
 * nothing. attachData must be called before the setters, which return this for chaining. Every
 * lookup reads the banner from the first list element only, whether that element is a
 * GoodsDetailWrapper or a BoxDetailWrapper.
 */
package com.obvono.biz.show.common.utils;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.boxdetail.entity.BoxDetailWrapper;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.newdetail.GoodsNavbar;
import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.List;

/**
 * 标题与分享事件的辅助类
 */
public class NavbarTitleAndShareDispatcher<T> {

    /**
     * Only one of the two bars is set, depending on which constructor was used.
     */
    private ZZNavBarView navBarView = null;
    private GoodsNavbar mGoodsNavbar = null;
    private List<T> mDatas = null;

    public NavbarTitleAndShareDispatcher(ZZNavBarView navBarView) {
        this.navBarView = navBarView;
    }

    public NavbarTitleAndShareDispatcher(GoodsNavbar mGoodsNavbar) {
        this.mGoodsNavbar = mGoodsNavbar;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen by every
     * lookup.
     */
    public NavbarTitleAndShareDispatcher attachData(List<T> datas) {
        mDatas = datas;
        return this;
    }

    public NavbarTitleAndShareDispatcher setNavbarTitle() {
        if (mDatas != null) {
            Banner banner = getBanner();
            if (banner != null && navBarView != null) {
                navBarView.title(banner.title);
            }
        }
        return this;
    }

    public NavbarTitleAndShareDispatcher setGoodsNavbarTitle() {
        if (mDatas != null) {
            Banner banner = getBanner();
            if (banner != null && mGoodsNavbar != null) {
                mGoodsNavbar.setCenterTitle(banner.title, banner.love);
            }
        }
        return this;
    }

    /**
     * Returns null when the list is empty or its first element is neither wrapper type; other
     * elements are never examined.
     */
    private Banner getBanner() {
        Banner banner = null;
        if (mDatas != null) {
            Object obj = CollectionsUtil.getItem(mDatas, 0);
            if (obj != null) {
                if (obj instanceof GoodsDetailWrapper) {
                    GoodsDetailWrapper wrapper = (GoodsDetailWrapper) obj;
                    if (wrapper != null) {
                        banner = wrapper.getBanner();
                    }
                } else if (obj instanceof BoxDetailWrapper) {
                    BoxDetailWrapper wrapper = (BoxDetailWrapper) obj;
                    if (wrapper != null) {
                        banner = wrapper.getBanner();
                    }
                }
            }

        }
        return banner;
    }

    /**
     * Static form of the same first-element lookup, for callers that hold only a list.
     */
    public static <T> Banner getBanner(List<T> list) {
        Banner banner = null;
        if (list != null) {
            Object obj = CollectionsUtil.getItem(list, 0);
            if (obj != null) {
                if (obj instanceof GoodsDetailWrapper) {
                    GoodsDetailWrapper wrapper = (GoodsDetailWrapper) obj;
                    if (wrapper != null) {
                        banner = wrapper.getBanner();
                    }
                } else if (obj instanceof BoxDetailWrapper) {
                    BoxDetailWrapper wrapper = (BoxDetailWrapper) obj;
                    if (wrapper != null) {
                        banner = wrapper.getBanner();
                    }
                }
            }
        }
        return banner;
    }

    public NavbarTitleAndShareDispatcher setShareVisiable() {
        if (navBarView != null) {
            Banner waresBanner = getBanner();
            // This only ever makes the share icon visible; it is not hidden here when the banner
            // disallows sharing.
            if (waresBanner != null && waresBanner.isShowShare()) {
                navBarView.setRightImageViewVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public void setNavbarShareClick(final Context context, final long beginTime) {
        if (navBarView == null) {
            return;
        }

        // The banner is fetched at click time, so data attached after this call is used; the
        // tracking helpers run on every click, including clicks that do not share.
        navBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sharing needs both a banner and its share content wrapper, and only the right
                // image view triggers it.
                if (ZZNavBarView.isRightImageViewClick(v.getId())) {
                    Banner banner = getBanner();
                    if (banner != null && banner.mShareContentWrapper != null) {
                        ShowClickDispatcher.gotoSharePage(context, banner.mShareContentWrapper, beginTime);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setGoodsNavbarShareClick(final Context context, final long beginTime) {
        if (mGoodsNavbar == null) {
            return;
        }

        mGoodsNavbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final Banner banner = getBanner();
                // Here the share image id is compared directly, and only the banner is checked
                // before dispatching.
                if (v.getId() == R.id.biz_show_goods_navbar_right_share_img && banner != null) {
                    ShowClickDispatcher.gotoSharePage(context, banner.mShareContentWrapper, beginTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
