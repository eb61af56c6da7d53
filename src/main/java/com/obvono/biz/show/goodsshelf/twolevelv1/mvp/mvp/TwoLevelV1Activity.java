/*
 * Drives a goods-shelf screen with a collapsible image header, a filter bar and a paged goods
 * list. initData asks the presenter for the header content. onTopContentCallback lays out the
 * header, builds the sort and filter overlay panels and starts the first list fetch. List pages
 * arrive through onDidCompleted. The default grid or list layout is applied only once, after both
 * the header and the first list page have arrived. Sort and filter choices are kept in orderSoftId
 * and mTagParams, and every later fetch reuses them. Header expand and collapse, nav bar tinting
 * and the overlay panels are run by animators that share the isOpenTop, isExpandClick and
 * first-show flags.
 */
package com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.dispatcher.ShowClickDispatcher;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListWrapper;
import com.obvono.biz.show.goodsshelf.goodslist.viewholder.GoodsListGroup;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelBox;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.color.ColorUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ViewUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;
import com.obvono.lib.widget.refresh.ZZSmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the MVP view for TwoLevelV1Contact. It also listens to app bar offsets, view clicks,
 * refresh-layout callbacks and item clicks from all three adapters (goods list, sort panel, filter
 * panel), so each callback has to tell its sources apart by view identity or by layout resource.
 */
public class TwoLevelV1Activity extends ZZBaseRefreshActivity<GoodsListWrapper, TwoLevelV1Contact.Presenter>
        implements TwoLevelV1Contact.View, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, ZZSmartRefreshLayout.Callback, ZZItemClickListener {

    /**
     * Computed once, at class load, from the ProxyFactory context. At a density of 3 this is
     * 150px. setFilterVisiable uses it both as the filter bar height and as the amount taken off
     * the app bar and toolbar heights.
     */
    private static int FILTER_BAR_HEIGHT = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
    /**
     * The 180dp base header height (540px at a density of 3). In setFilterVisiable the toolbar
     * becomes 180 - 2*50 = 80dp and the app bar becomes 180 - 50 = 130dp.
     */
    private static int TOP_APPBAR_HEIGHT = DevicesUtils.dip2px(ProxyFactory.getContext(), 180);
    /**
     * The app bar scroll distance, 80dp, over which the nav bar colours blend in onNavbarScroll
     * and over which onOffsetChanged shrinks and lifts the title.
     */
    final int topScrollHeight = DevicesUtils.dip2px(ProxyFactory.getContext(), 80);
    protected ImageView mTopImg;
    protected ImageView mTopCoverImg;
    protected TextView mTopTitleTv;
    protected TextView mTopDescTv;
    protected ImageView mTopExpandImg;
    protected RelativeLayout mTopLayout;
    protected RelativeLayout mTitleTopLayout;
    protected ImageView mFilterGridImg;
    protected ImageView mFilterListImg;
    protected TextView mFilterSortTv;
    protected TextView mFilterFilterTv;
    protected RelativeLayout mFilterLayout;
    protected CoordinatorLayout mCoordinatorLayout;
    protected ZZNavBarView mBizResNavBarView;
    protected NestedScrollView mContentLayout;
    protected CollapsingToolbarLayout mToolbarLayout;
    protected AppBarLayout mAppbarLayout;
    protected FrameLayout mRootLayout;
    protected ZZLoadingView mRefreshLoadview;
    /**
     * The last offset reported by onOffsetChanged. It is 0 when the app bar is fully shown and
     * negative once it has scrolled up. onClick reads it to decide whether expanding is allowed
     * and how the panels scroll to the top.
     */
    private int mVerticalOffset;
    /**
     * True while the header is in its expanded state. onExpandAnim flips it as soon as an
     * animation starts, not when the animation ends.
     */
    private boolean isOpenTop;
    /**
     * Set by the header-content callback. isBottomSucc is set by the list-completion callback.
     * switchDevRvLM needs both, plus isFirstNetCallback, before it applies the default layout.
     */
    private boolean isTopSucc;
    private boolean isBottomSucc;
    /**
     * True only when the model's imgType is 0. Only in that case do the grid and list buttons
     * update isSelectGrid.
     */
    private boolean isShowTwoLayout;
    /**
     * When a subtitle is present, the title moves a shorter distance (21dp rather than 30dp) while
     * the app bar collapses.
     */
    private boolean isShowSubTitle;
    /**
     * Holds the inverse of what its name suggests. True means the next tap on the sort button
     * opens the panel. onClick flips it after each tap, and a filter tap or a sort item click sets
     * it back to true. isFilterOpen works the same way for the filter button.
     */
    private boolean isSortOpen = true;
    private boolean isFilterOpen = true;
    /**
     * Makes switchDevRvLM apply the server's default grid or list choice only once per activity
     * instance.
     */
    private boolean isFirstNetCallback = true;

    private int mHeaderHeight;

    private ZZErrorView mZZErrorView;
    private RelativeLayout errorLayout;
    private int detailId;
    private int frameId;//二级货架id

    //Filter view data
    private View mFilterRootView;
    private RecyclerView mFilterRv;
    private RelativeLayout mFilterRvLayout;
    private List<TwoLevelFilterData> mFilterRvList;
    /**
     * While true, the next setFilterViewVisiable call only hides the panel, with no animation, and
     * clears the flag. This is how the panel starts hidden right after it is built.
     * isFirstShowSortLayout plays the same role for the sort panel.
     */
    private boolean isFirstShowFilterLayout;
    private ZZBaseAdapter mFilterAdapter;
    private LoadMoreCircleFooter mFilterCircleLoadinView;
    private View mFilterLeftShadowView;
    /**
     * The open width of the filter drawer: half the app width plus 3dp. With a 1080px width and a
     * density of 3 this is 540 + 9 = 549px.
     */
    private int mFilterLayoutWidth;
    //Sort view data
    private View mSortRootView;
    private RecyclerView mSortRv;
    private View mSortBottomShadowView;
    private List<TwoLevelFilterData> mSortRvList;
    private ZZBaseAdapter mSortAdapter;
    private boolean isFirstShowSortLayout;
    private View mSortDividerView;
    private View mTopSortBlankView;
    private View mTopFilterBlankView;

    /**
     * The chosen filter names joined for display and tracking, for example "A,B-C". It is rebuilt
     * on every filter item click and sent under the "mkt_choice" key.
     */
    private StringBuilder mDataFilterParams;
    //网络传数据，筛选参数字符串
    private String mTagParams;

    //用来请求排序筛选接口的参数
    private int orderSoftId = 0;
    private TwoLevelModel twoLevelV;

    /**
     * The header image height in pixels: the app width divided by the image scale. Every expand
     * and collapse height in onExpandAnim is derived from it, and setTopExpandImg uses it for the
     * close button position.
     */
    private int mRealHeaderHeight;

    private int mHeaderScrollHeight;

    private int mStatusBarHeight;

    /**
     * The title's left edge minus 36dp, recorded when the expand animation starts. The title then
     * slides left by this amount so that it lines up at 36dp from the left. descLeft does the same
     * for the subtitle.
     */
    private int titleLeft, titleTop;

    /**
     * Set while an expand or collapse animation owns the title's translation, so that
     * onOffsetChanged does not reset the title's Y translation to 0 in the middle of the
     * animation.
     */
    private boolean isExpandClick;

    /**
     * The visible name of the chosen sort. Tracking events append it to the page label with a
     * leading "-".
     */
    private String mSortSelectName = null;

    private LevelTag levelTag;
    /**
     * The column mode used when list results arrive. onDidCompleted reapplies it through setRvLM
     * once the header has loaded.
     */
    private boolean isSelectGrid;
    private int descLeft;
    private int descTop;

    @Override
    protected String getErrorText() {
        return getString(R.string.biz_show_twolevel_error);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.biz_show_activity_twolevel_v1);
        mRootLayout = (FrameLayout) findViewById(R.id.biz_show_activity_twolevel_v1_root_layout);
        mBizResNavBarView = (ZZNavBarView) findViewById(R.id.biz_res_nav_bar_view);
        mTopImg = (ImageView) findViewById(R.id.biz_show_activity_twolevel_v1_top_img);
        mTopCoverImg = (ImageView) findViewById(R.id.biz_show_activity_twolevel_v1_top_conver_img);
        mTopTitleTv = (TextView) findViewById(R.id.biz_show_activity_twolevel_v1_top_title_tv);
        mTopDescTv = (TextView) findViewById(R.id.biz_show_activity_twolevel_v1_top_desc_tv);
        mTopExpandImg = (ImageView) findViewById(R.id.biz_show_activity_twolevel_v1_top_expand_img);

        mTopLayout = (RelativeLayout) findViewById(R.id.biz_show_activity_twolevel_v1_top_layout);
        mTitleTopLayout = (RelativeLayout) findViewById(R.id.biz_show_activity_twolevel_v1_title_top_layout);

        mFilterGridImg = (ImageView) findViewById(R.id.biz_show_activity_twolevel_v1_filter_grid_img);
        mFilterListImg = (ImageView) findViewById(R.id.biz_show_activity_twolevel_v1_filter_list_img);
        mFilterSortTv = (TextView) findViewById(R.id.biz_show_activity_twolevel_v1_filter_sort_tv);
        mFilterFilterTv = (TextView) findViewById(R.id.biz_show_activity_twolevel_v1_filter_filter_tv);
        mFilterLayout = (RelativeLayout) findViewById(R.id.biz_show_activity_twolevel_v1_filter_layout);

        mContentLayout = (NestedScrollView) findViewById(R.id.biz_show_activity_twolevel_v1_content_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.biz_show_activity_twolevel_v1_content_error_layout);
        mZZErrorView = (ZZErrorView) findViewById(R.id.biz_show_activity_twolevel_v1_content_error_view);
        refreshLayout = (ZZSmartRefreshLayout) findViewById(R.id.biz_show_activity_twolevel_v1_content_rv_Layout);
        refreshLayout.setCallback(this);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.white));
        setAdapter();

        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.biz_show_activity_twolevel_v1_coordinator_layout);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.biz_show_activity_twolevel_v1_toolbar_layout);
        mAppbarLayout = (AppBarLayout) findViewById(R.id.biz_show_activity_twolevel_v1_appbar_layout);

        mStatusBarHeight = DevicesUtils.getStatusBarHeight(this);
        LogUtils.d("dfasfjasljl mStatusBarHeight: " + mStatusBarHeight);

        setNavbar();

        setTopExpandImg(false);

        loadingView = (ZZLoadingView) findViewById(R.id.biz_show_activity_twolevel_v1_refresh_loadview);
        // Turns on the base class's circular loading style; loadingView was assigned just above.
        isUseCircleLoading = true;

        mFilterLayoutWidth = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) / 2.0f) + DevicesUtils.dip2px(ProxyFactory.getContext(), 3);

        // Collapses an expanded header as soon as the user scrolls the content up.
        // NestedScrollView keeps only one scroll-change listener, so the listener set in
        // setListener replaces this one once setListener runs.
        mContentLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dy = scrollY - oldScrollY;
                if (dy > 0 && isOpenTop) {//上滑
                    if (mTopExpandImg != null) {
                        mTopExpandImg.performClick();
                    }
                }
            }
        });
    }

    /**
     * With isShow true, the list gets a 10dp top padding and the filter bar, toolbar and app bar
     * get fixed heights derived from the two static constants. With a density of 3: the filter bar
     * is 150px with a 150px top margin, the toolbar is 540 - 300 = 240px and the app bar is 540 -
     * 150 = 390px. With isShow false, only the padding is cleared.
     */
    private void setFilterVisiable(boolean isShow) {
        if (isShow) {
            recyclerView.setPadding(0, DevicesUtils.dip2px(ProxyFactory.getContext(), 10), 0, 0);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mFilterLayout.getLayoutParams();
            params.height = FILTER_BAR_HEIGHT;
            params.topMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 50);
            mFilterLayout.setLayoutParams(params);

            ViewGroup.LayoutParams toolParams = mToolbarLayout.getLayoutParams();
            toolParams.height = TOP_APPBAR_HEIGHT - FILTER_BAR_HEIGHT * 2;
            mToolbarLayout.setLayoutParams(toolParams);

            ViewGroup.LayoutParams appbarParams = mAppbarLayout.getLayoutParams();
            appbarParams.height = TOP_APPBAR_HEIGHT - FILTER_BAR_HEIGHT;
            mAppbarLayout.setLayoutParams(appbarParams);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Moves the expand/close button and swaps its icon. When open, it sits 35dp above the bottom
     * of the header image (mRealHeaderHeight - 35dp). When closed, it sits at a fixed 95dp from
     * the top.
     */
    private void setTopExpandImg(boolean isOpen) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopExpandImg.getLayoutParams();

        if (isOpen) {
            params.topMargin = mRealHeaderHeight - getDp(35);
            mTopExpandImg.setImageResource(R.drawable.biz_show_twolevel_v2_close_iconv2);
        } else {
            params.topMargin = getDp(95);
            mTopExpandImg.setImageResource(R.drawable.biz_show_twolevel_v2_open_iconv2);
        }
        mTopExpandImg.setLayoutParams(params);
    }

    /**
     * Wires the back button to finish. It pushes the header and title containers down by the
     * status bar height by editing their layout params in place, so the new margins only take
     * effect on the next layout pass.
     */
    private void setNavbar() {
        mBizResNavBarView.initViewWithType((byte) 7);
        mBizResNavBarView.setBackViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) mTopLayout.getLayoutParams();
        topParams.topMargin = mStatusBarHeight;

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) mTitleTopLayout.getLayoutParams();
        titleParams.topMargin = mStatusBarHeight;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A LevelTag extra supplies detailId by default. A non-zero "detailId" int extra takes
        // priority and also brings its companion "id" extra as frameId.
        levelTag = getIntent().getParcelableExtra("levelTag");
        if (levelTag != null) {
            detailId = levelTag.detailId;
        }
        int tmpId = getIntent().getIntExtra("detailId", 0);//通过push等传参数进入二级货架
        int tmpFrameId = getIntent().getIntExtra("id", 0);//就是frame_id

        if (tmpId != 0) {
            detailId = tmpId;
            frameId = tmpFrameId;
        }
        // Only the header is requested here. The first list request is sent from
        // onTopContentCallback, so the initial sort id can come from the header's sort groups.
        getPresenter().getTopContent(detailId);
    }

    //用默认的排序id，获取第一次的list
    private void getFirstBoxList(int sortId) {
        // Uses the Loading refresh type for the first page. Sort and filter changes later fetch
        // with Backend, and trackFilterAndrSort reports only those Backend results.
        getPresenter().getFilterList(detailId, sortId, mTagParams, false).fetchListData(ZZRefreshType.Loading);
    }

    //底部列表
    private void setAdapter() {
        // Each pair gives GoodsListGroup an item layout and the number that goes with it. The
        // twolevel_shelfgoods layout is the one whose clicks onItemClickListener handles.
        final int[][] itemLayouts = {{R.layout.biz_show_item_img, 1}, {R.layout.biz_show_item_shelfgoods, 2}, {R.layout.biz_show_item_twolevel_shelfgoods, 2}};
        final ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new GoodsListGroup(itemLayouts)};

        // The adapter is created only once and is bound to the base class's allDatas list. Later
        // calls only re-attach its layout manager and the adapter itself.
        if (adapter == null) {
            adapter = new ZZBaseAdapter<>(this, null, allDatas, itemGroups);
        }
        GridLayoutManager gridLm = adapter.getLayoutManager();
        gridLm.setSmoothScrollbarEnabled(true);
        gridLm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh is turned off and load-more is turned on. Nested scrolling is disabled
        // on the list, and setListener's scroll listener on the surrounding NestedScrollView also
        // triggers load-more when it reaches the bottom.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.enableLoadMore();

        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setListener() {
        // The same activity handles clicks on the expand button, the filter bar, both layout
        // icons, both filter-bar buttons and the nav bar. onClick tells them apart by view
        // identity.
        super.setListener();
        mTopExpandImg.setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        mFilterGridImg.setOnClickListener(this);
        mFilterListImg.setOnClickListener(this);
        mFilterSortTv.setOnClickListener(this);
        mFilterFilterTv.setOnClickListener(this);
        mBizResNavBarView.setOnClickListener(this);

        // Keeps the collapse-on-scroll-up rule and adds load-more. When scrollY equals the child's
        // height minus the viewport height, the content is scrolled to the very bottom. If the
        // view has no child, getChildAt(0) returns null, and the exception that follows is caught
        // and printed.
        mContentLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dy = scrollY - oldScrollY;
                if (dy > 0 && isOpenTop) {//上滑
                    if (mTopExpandImg != null) {
                        mTopExpandImg.performClick();
                    }
                }
                try {
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        onLoadMoreBegin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is registered only while the activity is resumed and is removed in
        // onPause, so header animations are not driven while the screen is in the background.
        mAppbarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppbarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        LogUtils.d("verticalOffset: " + verticalOffset);
        mVerticalOffset = verticalOffset;
        onNavbarScroll(verticalOffset, topScrollHeight);

        int height = appBarLayout.getLayoutParams().height;

        float absFraction = (-(float) verticalOffset) / topScrollHeight;
        int titleOffsetY = DevicesUtils.dip2px(ProxyFactory.getContext(), isShowSubTitle ? 21 : 30);

        int titleStartSz = DevicesUtils.dip2px(ProxyFactory.getContext(), 24);
        int titleEndSz = DevicesUtils.dip2px(ProxyFactory.getContext(), 16);

        mTopTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleStartSz - (titleStartSz - titleEndSz) * absFraction);
        int moveY = (int) (-absFraction * titleOffsetY);
        // While the app bar is scrolled up, the expand button is hidden. At offset 0 the button is
        // shown again, setOnShowExpand then hides it if the model disallows expanding, and the
        // title's Y translation is reset unless an expand animation is running.
        if (verticalOffset < 0) {
            mTopTitleTv.setTranslationY(moveY);
            mTopExpandImg.setVisibility(View.GONE);
        } else {
            if (!isExpandClick) {
                mTopTitleTv.setTranslationY(0);
            }
            mTopExpandImg.setVisibility(View.VISIBLE);
            setOnShowExpand(twoLevelV);
        }
    }

    /**
     * scrollY is the app bar offset, which is 0 or negative. Over the first scrollHeight pixels,
     * the nav bar background blends from transparent white to white, the back icon and title text
     * from white to black, and the centre text from transparent white to black. Past that
     * distance, fixed white and black are applied and the bottom divider is shown.
     */
    private void onNavbarScroll(int scrollY, int scrollHeight) {//根据滚动改变颜色
        int absScrollY = -scrollY;

        if (absScrollY < scrollHeight) {
            // getCurrentColorFraction clamps the fraction to 0..1. For example, 120px of a 240px
            // range gives 0.5, halfway between the start and end colours.
            final float percent = getCurrentColorFraction(absScrollY, scrollHeight);

            int newColor = ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext()
                    , percent, R.color.white_transparent, R.color.lib_widget_white);
            mBizResNavBarView.setBackgroundColor(newColor);

            newColor = ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext()
                    , percent, R.color.lib_widget_white, R.color.lib_widget_black);
            mBizResNavBarView.setBackDrawableAndFilter(newColor);

            mBizResNavBarView.setTitleViewVisibilty(View.VISIBLE);
            // The header title takes the same white-to-black colour as the back icon. The else
            // branch leaves it at the last blended colour.
            mTopTitleTv.setTextColor(newColor);

            newColor = ColorUtil.getNewColorByStartEndColor(ProxyFactory.getContext()
                    , percent, R.color.white_transparent, R.color.lib_widget_black);
            mBizResNavBarView.setCenterTextColor(newColor);
            mBizResNavBarView.setBottomDividerShowStatus(false);
        } else {
            mBizResNavBarView.setCenterTextColor(Color.BLACK);
            mBizResNavBarView.setBackgroundColor(Color.WHITE);
            mBizResNavBarView.setBackDrawableAndFilter(ContextCompat.getColor(ProxyFactory.getContext(), R.color.lib_widget_black));
            mBizResNavBarView.setBottomDividerShowStatus(true);
            mBizResNavBarView.setTitleViewVisibilty(View.VISIBLE);
        }
    }

    @Override
    protected TwoLevelV1Contact.Presenter createPresenter() {
        return new TwoLevelV1Presenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        LogUtils.d();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        LogUtils.d();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        LogUtils.d("Click: " + (isOpenTop ? "收缩" : "展开"));

        int scrollTopDist = mVerticalOffset;
        if (v == mFilterSortTv) {//排序按钮
            onClickFilterScrollToTop(scrollTopDist, mTopSortBlankView);
            setSortViewVisiable(isSortOpen);//是否可见
            setFilterViewVisiable(false);
            isSortOpen = !isSortOpen;
            isFilterOpen = true;
        } else if (v == mFilterFilterTv) {//筛选按钮
            onClickFilterScrollToTop(scrollTopDist, mTopFilterBlankView);
            setFilterViewVisiable(isFilterOpen);
            setSortViewVisiable(false);
            isSortOpen = true;
            isFilterOpen = !isFilterOpen;
        } else if (v == mFilterGridImg) {
            mFilterGridImg.setImageResource(R.drawable.biz_show_twolevel_v2_grid_iconv2);
            mFilterListImg.setImageResource(R.drawable.biz_show_twolevel_v2_lin_list_gray_iconv2);
            setRvLM(true);
            if (isShowTwoLayout) {
                isSelectGrid = true;
            }
        } else if (v == mFilterListImg) {
            mFilterGridImg.setImageResource(R.drawable.biz_show_twolevel_v2_grid_gray_iconv2);
            mFilterListImg.setImageResource(R.drawable.biz_show_twolevel_v2_lin_list_iconv2);
            setRvLM(false);
            if (isShowTwoLayout) {
                isSelectGrid = false;
            }
        } else if (v == mAppbarLayout || v == mTopExpandImg) {//展开收起
            // Expanding or collapsing is refused while the app bar is scrolled, because the height
            // animation assumes an offset of 0.
            if (scrollTopDist < 0) {
                LogUtils.e("正在滚动, 不折叠动画");
                return;
            }
            isExpandClick = true;
            onExpandAnim();
        }

    }

    /**
     * Animates the app bar and toolbar heights over 350ms and slides the title and subtitle.
     * Opening grows the app bar from 180dp to mRealHeaderHeight + 50dp and the toolbar from 80dp
     * to mRealHeaderHeight - 50dp. Closing reverses both ranges exactly. With a header of 1200px
     * at a density of 3, the app bar goes 540 -> 1350 and the toolbar 240 -> 1050.
     */
    private void onExpandAnim() {
        if (isOpenTop) {//是打开的，收起动画
            mTopExpandImg.setVisibility(View.GONE);
            ValueAnimator posAnim = ValueAnimator.ofFloat(0, 1);
            posAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();

                    ViewGroup.LayoutParams aHeParams = mAppbarLayout.getLayoutParams();
                    aHeParams.height = (int) (mRealHeaderHeight + getDp(50)
                            - (mRealHeaderHeight - getDp(130)) * percent);
                    mAppbarLayout.setLayoutParams(aHeParams);

                    ViewGroup.LayoutParams tHeParams = mToolbarLayout.getLayoutParams();
                    tHeParams.height = (int) (mRealHeaderHeight - getDp(50)
                            - (mRealHeaderHeight - getDp(130)) * percent);
                    mToolbarLayout.setLayoutParams(tHeParams);
                    //进行平移动画
                    mTopTitleTv.setTranslationX(-titleLeft + titleLeft * percent);
                    // The 80 here is raw pixels, not dp, and undoes the 80px drop applied by the
                    // opening animation.
                    mTopTitleTv.setTranslationY(80 - (80 * percent));
                    mTopDescTv.setTranslationX(-descLeft + descLeft * percent);
                    mTopDescTv.setTranslationY(80 - (80 * percent));
                }
            });
            posAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mTopExpandImg.setVisibility(View.VISIBLE);
                    setTopExpandImg(false);
                    isExpandClick = false;
                    // Once fully collapsed, the app bar children scroll again. The opening
                    // animation pins them with flags 0, so the expanded header cannot be scrolled
                    // away.
                    onSetAppBarScroll(true);
                }
            });
            posAnim.setDuration(350);
            posAnim.setInterpolator(new DecelerateInterpolator());
            posAnim.start();
        } else {
            // The offsets are captured once at the start of opening, from the current left
            // positions. Closing reuses the same values to slide back to the original spot.
            titleLeft = mTopTitleTv.getLeft() - getDp(36);

            descLeft = mTopDescTv.getLeft() - getDp(36);

            ValueAnimator valAnim = ValueAnimator.ofFloat(0, 1);
            valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();

                    ViewGroup.LayoutParams params = mAppbarLayout.getLayoutParams();
                    params.height = (int) (getDp(180) + (mRealHeaderHeight - getDp(130)) * percent);
                    mAppbarLayout.setLayoutParams(params);

                    ViewGroup.LayoutParams tHeParams = mToolbarLayout.getLayoutParams();
                    tHeParams.height = (int) (getDp(80) + (mRealHeaderHeight - getDp(130)) * percent);
                    mToolbarLayout.setLayoutParams(tHeParams);

                    //进行平移动画
                    mTopTitleTv.setTranslationX(-titleLeft * percent);
                    mTopTitleTv.setTranslationY(80 * percent);
                    mTopDescTv.setTranslationX(-descLeft * percent);
                    mTopDescTv.setTranslationY(80 * percent);
                }
            });
            valAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setTopExpandImg(true);
                    onSetAppBarScroll(false);
                }
            });
            valAnim.setDuration(350);
            valAnim.setInterpolator(new DecelerateInterpolator());
            valAnim.start();
        }
        // The flag flips right away. During the 350ms animation it already holds the target state,
        // so a scroll in that window sees the new value.
        isOpenTop = !isOpenTop;
    }

    /**
     * Takes true for two columns and false for one.
     */
    private void setRvLM(boolean isGrid) {
        onChangeRvLm(isGrid);
    }

    /**
     * Applies the flags to every direct child of the app bar. SCROLL with EXIT_UNTIL_COLLAPSED
     * lets a child scroll until it reaches its minimum height. Flags of 0 keep it fixed.
     */
    private void onSetAppBarScroll(boolean isScroll) {
        final int childCount = mAppbarLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mAppbarLayout.getChildAt(i);

            AppBarLayout.LayoutParams childParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
            if (isScroll) {
                childParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            } else {
                childParams.setScrollFlags(0);
            }
            child.setLayoutParams(childParams);
        }
    }

    //点击后回顶
    private void onClickFilterScrollToTop(int verticalOffset, View blankView) {
        // When the app bar is already scrolled, it is snapped to an offset of -220dp through its
        // behaviour, and the panel's top blank space becomes status bar + 50dp. Otherwise an open
        // header is collapsed and the blank space becomes status bar + 130dp. For a 72px status
        // bar at a density of 3, that is 222px or 462px.
        if (verticalOffset < 0) {
            CoordinatorLayout.LayoutParams barLp = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = barLp.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(getDp(-220));
                }
            }
            if (blankView != null) {
                // The height is written into the existing params object without calling
                // setLayoutParams, so it is picked up on the panel's next layout.
                ViewGroup.LayoutParams params = blankView.getLayoutParams();
                params.height = mStatusBarHeight + getDp(50);
            }
        } else {
            if (isOpenTop) {
                onExpandAnim();
            }
            if (blankView != null) {
                ViewGroup.LayoutParams params = blankView.getLayoutParams();
                params.height = mStatusBarHeight 
                        + getDp(130);
            }
        }
        int statusBarHeight = DevicesUtils.getStatusBarHeight(this);
        LogUtils.d("statusBarHeight: " + statusBarHeight);
    }

    /**
     * 主页切换格子和列表
     * true：格子；false：列表
     */
    private void onChangeRvLm(boolean isSetLM) {
        // Sets every loaded wrapper's maxColumn to 2 or 1. Re-setting the adapter makes the
        // RecyclerView rebind with the new spans. Wrappers loaded later keep their own option
        // until onDidCompleted calls setRvLM again.
        if (this.adapter != null) {
            final List<GoodsListWrapper> dataList = this.adapter.getDataList();
            if (dataList != null) {
                for (GoodsListWrapper goodsListWrapper : dataList) {
                    goodsListWrapper.option.maxColumn(isSetLM ? 2 : 1);
                }
            }
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private int getDp(int dps) {
        return DevicesUtils.dip2px(ProxyFactory.getContext(), dps);
    }

    @Override
    public void onTopContentCallback(TwoLevelModel twoLevelV) {
        isTopSucc = true;
        TwoLevelFilterData sortFirstItem = null;
        if (twoLevelV != null) {
            this.twoLevelV = twoLevelV;

            String title = twoLevelV.getTitle();
            String subTitle = twoLevelV.getSubTitle();
            mTopTitleTv.setText(title);
            mTopDescTv.setText(subTitle);
            isShowSubTitle = !StringUtils.isEmpty(subTitle);

            //头图
            int screenWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
            BaseImg headCoverImgLong = twoLevelV.getHeadCoverImgLong();
            if (headCoverImgLong != null) {
                // The header height follows the image aspect. A 1080px width with a scale of 0.9
                // gives 1200px. The header image, mTopLayout and mRealHeaderHeight all take this
                // value.
                int screenHeight = (int) (screenWidth / headCoverImgLong.getScale());
                mTopImg.getLayoutParams().width = screenWidth;
                mTopImg.getLayoutParams().height = screenHeight;

                mRealHeaderHeight = screenHeight;
                mHeaderHeight = screenHeight - getDp(75);

                final int top = mFilterLayout.getTop();
                mHeaderScrollHeight = screenHeight - getDp(270);
                LogUtils.d("header width: " + screenWidth + "；"
                        + " height: " + screenHeight + "；"
                        + " filter top: " + top);
                ZZImageloader.loadImageWithImageViewSize(this, null, headCoverImgLong.md5,
                        mTopImg, screenWidth, screenHeight);
                final ViewGroup.LayoutParams params = mTopLayout.getLayoutParams();
                if (params != null) {
                    params.height = screenHeight;
                    mTopLayout.setLayoutParams(params);
                }
            }
            //覆膜覆盖图
            BaseImg headCoverImg = twoLevelV.getHeadCoverImg();
            if (headCoverImg != null) {
                int marginLeft = 36;
                // The cover image is inset 36dp on each side. At a density of 3 and a width of
                // 1080, that is 1080 - 216 = 864px wide, and 432px tall for a scale of 2. It is
                // pinned 54dp above the bottom of its parent.
                int coverWidth = screenWidth - getDp(marginLeft) * 2;
                int coverHeight = (int) (coverWidth / headCoverImg.getScale());

                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopCoverImg.getLayoutParams();
                if (params != null) {
                    params.width = coverWidth;
                    params.height = coverHeight;
                    params.bottomMargin = getDp(54);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mTopCoverImg.setLayoutParams(params);
                }

                String md5 = headCoverImg.md5;
                String imageUrl = ZZImageloader.getImageUrl(md5, coverWidth, coverHeight, 90, "png");
                ZZImageloader.loadImageWithImageViewSize(this, null, imageUrl, mTopCoverImg, coverWidth, coverHeight);
            }

            int headImgType = twoLevelV.headImgType;
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTopTitleTv.getLayoutParams();

            // Both header types give the same layout: without a subtitle, the title drops to 51dp
            // and the subtitle view is hidden; with one, the title sits at 35dp. In both cases the
            // app bar children become scrollable.
            if (headImgType == 1) {//高款覆蓋铺底图
                if (StringUtils.isEmpty(subTitle)) {
                    titleParams.topMargin = getDp(51);
                    mTopDescTv.setVisibility(View.GONE);
                } else {
                    titleParams.topMargin = getDp(35);
                }
                onSetAppBarScroll(true);
            } else {
                if (StringUtils.isEmpty(subTitle)) {
                    titleParams.topMargin = getDp(51);
                    mTopDescTv.setVisibility(View.GONE);
                } else {
                    titleParams.topMargin = getDp(35);
                }
                onSetAppBarScroll(true);
            }
            mTopTitleTv.setLayoutParams(titleParams);

            /**
             * 设置格子和列表
             */
            int imgType = twoLevelV.getImgType();
            // imgType 0 keeps both layout icons and lets the user switch. 1 hides them and locks
            // one column. 2 hides them and locks two columns. Other values change nothing here.
            if (imgType == 0) {
                isShowTwoLayout = true;
            } else if (imgType == 1) {//一张大图
                mFilterGridImg.setVisibility(View.GONE);
                mFilterListImg.setVisibility(View.GONE);
                setRvLM(false);
                isSelectGrid = false;
            } else if (imgType == 2) {//两张小图
                mFilterGridImg.setVisibility(View.GONE);
                mFilterListImg.setVisibility(View.GONE);
                setRvLM(true);
                isSelectGrid = true;
            }
            setOnShowExpand(twoLevelV);
            int hasSort = twoLevelV.hasSort;//是否显示排序
            int hasSift = twoLevelV.hasSift;//是否显示筛选

            mFilterSortTv.setVisibility(hasSort == 1 ? View.VISIBLE : View.GONE);
            mFilterFilterTv.setVisibility(hasSift == 1 ? View.VISIBLE : View.GONE);

            List<TwoLevelFilterData> sortGroups = twoLevelV.sortGroups;
            TwoLevelFilterData[][] siftGroups = twoLevelV.siftGroups;
            // Builds both overlay panels from the model. Each call inflates new panel views and
            // adds them to mRootLayout.
            showSortView(sortGroups, siftGroups);
            if (hasSort == 1) {//有排序
                /**
                 * 默认取第一项，并且把按钮上文字改为第一项内容
                 */
                sortFirstItem = CollectionsUtil.getItem(sortGroups, 0);
                if (sortFirstItem != null) {
                    sortFirstItem.isSelect = true;  // 给第一项的默认选中属性赋值
                    mSortSelectName = sortFirstItem.showName;
                    mFilterSortTv.setText(sortFirstItem.showName);  // 设置结果文字
                }
            }

            // The compact filter-bar layout applies only when there is no sort, no filter and a
            // fixed layout, for example hasSort 0, hasSift 0 and imgType 1. Any other combination
            // only clears the list padding.
            setFilterVisiable(hasSort != 0 || hasSift != 0 || imgType == 0 ? false : true);
        }

        if (sortFirstItem != null) {
            getFirstBoxList(sortFirstItem.id);
        } else {
            getFirstBoxList(0);
        }

        switchDevRvLM();
    }

    /**
     * Follows the model's isCanHeaderOpen. onOffsetChanged also calls this whenever the app bar
     * returns to offset 0, so the button is not re-shown for headers that cannot open.
     */
    private void setOnShowExpand(TwoLevelModel twoLevelV) {
        if (twoLevelV == null) {
            return;
        }
        final boolean canHeaderOpen = twoLevelV.isCanHeaderOpen();
        if (!canHeaderOpen) {
            mTopExpandImg.setVisibility(View.GONE);
        } else {
            mTopExpandImg.setVisibility(View.VISIBLE);
        }
    }

    private void showSortView(List<TwoLevelFilterData> sortGroups, TwoLevelFilterData[][] siftGroups) {
        mSortRootView = View.inflate(this, R.layout.biz_show_twolevel_list_sort_layout, null);
        onCreateSortView(sortGroups);

        mFilterRootView = View.inflate(this, R.layout.biz_show_twolevel_list_filter_layout, null);
        onCreateFilterView(siftGroups);
    }

    /**
     * Flattens the filter groups into one list and records each item's group index in parentType.
     * An item gets isShowDivider when the next item belongs to a different group, and the final
     * item gets isLast. For groups [[a,b],[c]]: b gets the divider, and c is last and in group 1.
     * Null groups and null items are skipped.
     */
    private void onCreateFilterView(TwoLevelFilterData[][] siftGroups) {
        mFilterRvList = new ArrayList<>();
        for (int i = 0; i < siftGroups.length; i++) {
            TwoLevelFilterData[] groups = siftGroups[i];
            if (groups == null) {
                continue;
            }
            for (int j = 0; j < groups.length; j++) {
                TwoLevelFilterData item = groups[j];
                if (item == null) {
                    continue;
                }
                item.parentType = i;
                mFilterRvList.add(item);
            }
        }

        if (mFilterRvList != null) {
            for (int i = 0; i < mFilterRvList.size(); i++) {
                final TwoLevelFilterData filterData = mFilterRvList.get(i);
                final TwoLevelFilterData filterData2 = CollectionsUtil.getItem(mFilterRvList, i + 1);
                if (filterData2 != null && filterData.parentType != filterData2.parentType && i < mFilterRvList.size()) {
                    filterData.isShowDivider = true;
                }

                filterData.isLast = i == mFilterRvList.size() - 1;
                if (filterData != null) {
                    filterData.layoutType = TwoLevelFilterData.LayoutType.TYPE_FILTER;
                    filterData.initFields();
                    filterData.option.itemType(R.layout.biz_show_twolevel_sort_item).maxColumn(1);
                }
            }
        }
        mFilterRvLayout = (RelativeLayout) mFilterRootView.findViewById(R.id.biz_show_twolevel_list_filter_rv_layout);
        mFilterRv = (RecyclerView) mFilterRootView.findViewById(R.id.biz_show_twolevel_list_filter_rv);
        mFilterCircleLoadinView = (LoadMoreCircleFooter) mFilterRootView.findViewById(R.id.biz_show_twolevel_list_filter_circle_loading_view);
        mFilterLeftShadowView = mFilterRootView.findViewById(R.id.biz_show_twolevel_list_filter_bottom_shadow_view);
        mTopFilterBlankView = mFilterRootView.findViewById(R.id.biz_show_twolevel_list_filter_top_blank_view);

        // Tapping the shadow beside the drawer closes both panels. The top blank view gets an
        // empty click listener so that taps on it are consumed there.
        mFilterLeftShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterViewVisiable(false);
                setSortViewVisiable(false);
            }
        });

        mTopFilterBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The filter's loading footer is sized to the drawer's open width.
        RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) mFilterCircleLoadinView.getLayoutParams();
        if (refreshParams != null) {
            refreshParams.width = mFilterLayoutWidth;
            mFilterCircleLoadinView.setLayoutParams(refreshParams);
        }

        final int[][] itemLayouts = {{R.layout.biz_show_twolevel_sort_item, 1}};
        final ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new ShowTwoLevelListGroup(itemLayouts)};

        mFilterAdapter = new ZZBaseAdapter<>(this, null, mFilterRvList, itemGroups);
        GridLayoutManager gridLm = mFilterAdapter.getLayoutManager();
        mFilterRv.setLayoutManager(gridLm);
        mFilterRv.setAdapter(mFilterAdapter);

        mFilterRv.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.white));
        RelativeLayout.LayoutParams sortRootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sortRootParams.addRule(RelativeLayout.ALIGN_RIGHT);
        // Added with match-parent width and wrap-content height. The first-show flag makes the
        // next call only hide the panel, so it starts out invisible.
        mRootLayout.addView(mFilterRootView, sortRootParams);
        isFirstShowFilterLayout = true;
        setFilterViewVisiable(false);//刚进来时
    }

    /**
     * Builds the sort panel only if its root view was inflated. Sort entries are marked TYPE_SORT
     * and shown one per row. orderSoftId defaults to the first entry's id, and a null sortGroups
     * leaves the panel empty.
     */
    private void onCreateSortView(List<TwoLevelFilterData> sortGroups) {
        if (mSortRootView != null) {
            mSortRvList = new ArrayList<>();
            if (sortGroups != null) {
                TwoLevelFilterData twoLevelFilterData = CollectionsUtil.getItem(sortGroups, 0);
                if (twoLevelFilterData != null) {
                    this.orderSoftId = twoLevelFilterData.id;
                }
                for (int i = 0; i < sortGroups.size(); i++) {
                    TwoLevelFilterData item = sortGroups.get(i);
                    if (item != null) {
                        item.layoutType = TwoLevelFilterData.LayoutType.TYPE_SORT;
                        item.initFields();
                        item.option.itemType(R.layout.biz_show_twolevel_sort_item).maxColumn(1);
                        item.isLast = i == sortGroups.size() - 1;
                        mSortRvList.add(item);
                    }
                }
            }

            mSortRv = (RecyclerView) mSortRootView.findViewById(R.id.biz_show_twolevel_list_sort_rv);
            mSortBottomShadowView = mSortRootView.findViewById(R.id.biz_show_twolevel_list_sort_bottom_shadow_view);
            mTopSortBlankView = mSortRootView.findViewById(R.id.biz_show_twolevel_list_sort_top_blank_view);
            mSortDividerView = mSortRootView.findViewById(R.id.biz_show_twolevel_list_sort_top_divider_view);


            // A tap on the shadow under the sort list closes both panels, the same way the filter
            // drawer's shadow does.
            mSortBottomShadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortViewVisiable(false);
                    setFilterViewVisiable(false);
                }
            });

            mTopSortBlankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            final int[][] itemLayouts = {{R.layout.biz_show_twolevel_sort_item, 1}};
            final ZZBaseItemGroup[] itemGroups = new ZZBaseItemGroup[]{new ShowTwoLevelListGroup(itemLayouts)};

            mSortAdapter = new ZZBaseAdapter<>(this, null, mSortRvList, itemGroups);
            GridLayoutManager gridLm2 = mSortAdapter.getLayoutManager();
            mSortRv.setLayoutManager(gridLm2);
            mSortRv.setAdapter(mSortAdapter);

            mSortAdapter.setDatas(mSortRvList);

            mSortRv.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.white));
            RelativeLayout.LayoutParams sortRootParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The sort panel fills the root layout and, like the filter panel, is hidden
            // immediately through its first-show flag.
            mRootLayout.addView(mSortRootView, sortRootParams);
            isFirstShowSortLayout = true;
            setSortViewVisiable(false);
        }

    }

    @Override
    public void onFliterListCallback(List<GoodsListWrapper> wrappers) {
    }

    @Override
    public void onPullDownBegin(float yMove) {
        getPresenter().getFilterList(detailId, orderSoftId, mTagParams, false);
        super.onPullDownBegin(yMove);
    }

    @Override
    public void onRefreshBegin() {
        getPresenter().getFilterList(detailId, orderSoftId, mTagParams, false);
        super.onRefreshBegin();
    }

    @Override
    public void onLoadMoreBegin() {
        getPresenter().getFilterList(detailId, orderSoftId, mTagParams, true);
        super.onLoadMoreBegin();
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errType, ZZRefreshType refreshType, List<GoodsListWrapper> succList
            , List<GoodsListWrapper> failedList, int currentPage) {
        super.onDidCompleted(errType, refreshType, succList, failedList, currentPage);
        LogUtils.d("refreshType: " + refreshType + "; page: " + currentPage);
        if (CollectionsUtil.isNotEmpty(succList)) {
            errorLayout.setVisibility(View.GONE);
            mZZErrorView.setVisibility(View.GONE);
            trackFilterAndrSort(true, refreshType);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            mZZErrorView.setVisibility(View.VISIBLE);
            mZZErrorView.errorText(getString(R.string.biz_show_twolevel_error));
            trackFilterAndrSort(false, refreshType);
        }
        isBottomSucc = true;
        switchDevRvLM();
        if (isTopSucc) {
            setRvLM(isSelectGrid);
        }

    }

    /**
     * Runs from both network callbacks. Whichever one arrives second finds both flags true, clicks
     * the grid or list icon that matches the model's isDefGrid, and clears isFirstNetCallback so
     * this happens only once. performClick needs the click listeners from setListener to be in
     * place.
     */
    private void switchDevRvLM() {
        if (isTopSucc && isBottomSucc && isFirstNetCallback) {
            if (twoLevelV != null) {
                if (twoLevelV.isDefGrid()) {
                    if (mFilterGridImg != null) {
                        mFilterGridImg.performClick();
                    }
                } else {
                    if (mFilterListImg != null) {
                        mFilterListImg.performClick();
                    }
                }
            }

            isFirstNetCallback = false;
        }
    }

    @Override
    public void onItemClickListener(int position, int resId, int reLayoutType, View view) {
        if (resId == R.layout.biz_show_twolevel_sort_item) {
            Object layoutTypeTag = view.getTag(R.id.biz_show_twolevel_layout_type);
            if (layoutTypeTag != null && (layoutTypeTag instanceof Integer)) {
                int tagType = (Integer) layoutTypeTag;
                if (TwoLevelFilterData.LayoutType.TYPE_SORT == tagType) {
                    onSortItemClick(position);
                } else if (TwoLevelFilterData.LayoutType.TYPE_FILTER == tagType) {
                    onFilterItemClick(position);
                }
            }
            // A click in either panel leaves the sort button ready to open the panel on the next
            // tap.
            isSortOpen = true;
        } else if (resId == R.layout.biz_show_item_twolevel_shelfgoods) {
            GoodsListWrapper wrapper = adapter.getItem(position);
            if (wrapper != null) {
                TwoLevelBox twoLevelBox = wrapper.getTwoLevelBox();
                if (twoLevelBox != null) {
                    Box box = new Box();
                    box.goTo = twoLevelBox.goTo;
                    // When the target carries a positive subrefId, subref is set to 20 before
                    // dispatch.
                    if (box.goTo.subrefId > 0) {
                        box.goTo.subref = 20;
                    }

                    ShowClickDispatcher.handleBoxClick(box);
                    try {
                        Map<String, String> mkt = new HashMap<>();
                        String dataParams = null;
                        if (mDataFilterParams != null) {
                            dataParams = mDataFilterParams.toString();
                        }
                        if (dataParams != null) {
                            mkt.put("mkt_choice", dataParams);
                        }

                        String nowSort = StringUtils.isNotBlank(mSortSelectName) ? "-" + mSortSelectName : "";
                        ZZActivityViewScreenUtils.trackMktEvent(this, 0, twoLevelV.getTitle() + "-"
                                        + (isSelectGrid ? "小图" : "大图") + nowSort,
                                "新版二级货架页面", twoLevelBox.title, twoLevelV.getId() + "", twoLevelBox.goTo, position, mkt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Toggles the tapped item and collects all selected items in list order. For selections a(type
     * 1, ref 5, group 0), b(1, 6, group 0) and c(2, 9, group 1), mTagParams becomes "1-5,1-6|2-9,"
     * and mDataFilterParams becomes "aName,bName-cName". The last item always ends with "," in
     * mTagParams.
     */
    private void onFilterItemClick(int position) {
        StringBuilder sbParams = new StringBuilder();
        mDataFilterParams = new StringBuilder();
        List<TwoLevelFilterData> selectList = new ArrayList<>();
        int selectNum = 0;
        if (CollectionsUtil.isNotEmpty(mFilterRvList)) {
            final int size = mFilterRvList.size();
            for (int i = 0; i < size; i++) {
                TwoLevelFilterData item = CollectionsUtil.getItem(mFilterRvList, i);
                if (item == null) {
                    continue;
                }
                if (i == position) {
                    item.isSelect = !item.isSelect;
                }
                if (item.isSelect) {//选择所有的id
                    selectList.add(item);
                    selectNum++;
                }
            }

            int selectDataSize = selectList.size();
            for (int i = 0; i < selectDataSize; i++) {
                TwoLevelFilterData item1 = CollectionsUtil.getItem(selectList, i);
                TwoLevelFilterData item2 = CollectionsUtil.getItem(selectList, i + 1);
                if (item2 != null) {
                    if (item1.parentType != item2.parentType) {
                        sbParams.append(item1.type + "-" + item1.refId + "|");

                        if (i < selectDataSize - 1) {
                            mDataFilterParams.append(item1.name + "-");
                        } else {
                            mDataFilterParams.append(item1.name);
                        }
                    } else {
                        sbParams.append(item1.type + "-" + item1.refId + ",");

                        if (i < selectDataSize - 1) {
                            mDataFilterParams.append(item1.name + ",");
                        } else {
                            mDataFilterParams.append(item1.name);
                        }
                    }
                } else {
                    sbParams.append(item1.type + "-" + item1.refId + ",");

                    mDataFilterParams.append(item1.name);
                }
            }
            mTagParams = sbParams.toString();

            //处理筛选结果按钮文字改变
            if (mFilterAdapter != null) {
                // The filter button shows the number of selected items in parentheses, or its
                // plain label when nothing is selected.
                if (selectNum > 0) {
                    mFilterFilterTv.setText("筛选(" + selectNum + ")");
                } else {
                    mFilterFilterTv.setText("筛选");
                }

                mFilterAdapter.notifyDataSetChanged();

                // Shows the drawer's loading footer, then refetches the first page with the new
                // tags and the current sort, using the Backend refresh type.
                onShowFilterLoading(true);
                getPresenter().getFilterList(detailId, orderSoftId, mTagParams, false).fetchListData(ZZRefreshType.Backend);
            }
        }
    }

    //筛选和排序目前列表是否有数据的神策统计
    private void trackFilterAndrSort(boolean isHasData, ZZRefreshType type) {
        if (!isBottomSucc || type != ZZRefreshType.Backend) {
            return;
        }
        Map<String, String> mkt = new HashMap<>();
        if (mDataFilterParams != null) {
            mkt.put("mkt_choice", mDataFilterParams.toString());
        }

        String nowSort = StringUtils.isNotBlank(mSortSelectName) ? "-" + mSortSelectName : "";
        ZZActivityViewScreenUtils.trackMktEvent(this, 0, twoLevelV.getTitle() + "-"
                        + (isSelectGrid ? "小图" : "大图") + nowSort,
                "新版二级货架页面", isHasData ? "有" : "无", twoLevelV.getFrameId() + "", null, -2, mkt);
    }

    @Override
    public void onShowFilterLoading(boolean isShow) {
        if (isShow) {
            if (mFilterCircleLoadinView != null) {
                mFilterCircleLoadinView.setVisibility(View.VISIBLE);
                mFilterCircleLoadinView.show();
            }
        } else {
            if (mFilterCircleLoadinView != null) {
                mFilterCircleLoadinView.setVisibility(View.GONE);
                mFilterCircleLoadinView.dismiss();
            }
            dismissLoading();
        }
    }

    /**
     * Single selection: the tapped entry is selected, its name goes on the button and into
     * mSortSelectName, and its id becomes orderSoftId. Every other entry is deselected. The panel
     * then closes and the list reloads with the Backend refresh type, keeping the current filter
     * tags.
     */
    private void onSortItemClick(int position) {

        if (CollectionsUtil.isNotEmpty(mSortRvList)) {
            final int size = mSortRvList.size();
            for (int i = 0; i < size; i++) {
                TwoLevelFilterData item = CollectionsUtil.getItem(mSortRvList, i);
                if (item != null) {
                    if (i == position) {//选择了之后，其他都取消选中
                        mFilterSortTv.setText(item.showName);
                        mSortSelectName = item.showName;
                        item.isSelect = true;
                        orderSoftId = item.id;
                    } else {
                        item.isSelect = false;
                    }
                }
            }

            if (mSortAdapter != null) {
                mSortAdapter.notifyDataSetChanged();

                setSortViewVisiable(false);
                showLoading();
                //根据排序id刷新数据列表
                getPresenter().getFilterList(detailId, orderSoftId, mTagParams, false).fetchListData(ZZRefreshType.Backend);
            }
        }
    }

    /**
     * The first call after the panel is built only hides it and clears the flag. Later calls
     * animate the panel and swap the sort button's icon between its close and open states.
     */
    private void setSortViewVisiable(boolean isShow) {
        if (isFirstShowSortLayout) {//刚打开时，不显示
            mSortRootView.setVisibility(View.GONE);
            isFirstShowSortLayout = false;
            return;
        }
        if (mSortRootView != null) {
            setSortAnim(mSortRv, isShow);

            if (isShow) {
                mFilterSortTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_show_twolevel_v2_filter_close_icon, 0, 0, 0);
            } else {
                mFilterSortTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_show_twolevel_v2_filter_open_icon, 0, 0, 0);
            }
        }
    }

    /**
     * Opening runs in steps: show the root, hide the list, fade in the shadow, and only when the
     * fade ends, show the divider and expand the list. Closing runs in reverse: collapse the list,
     * fade out the shadow, then hide the root. The divider is recoloured at the start of each
     * direction.
     */
    private void setSortAnim(View rv, boolean isShow) {
        if (isShow) {//是不是展开
            mSortDividerView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_show_twolevel_filter_divider));
            mSortRootView.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            onSortShadowVisiable(true);
        } else {
            mSortDividerView.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_white));
            collapse(rv);
        }
    }

    private void onSortShadowVisiable(boolean isShow) {
        ObjectAnimator animator;
        // The isShow parameter is captured by the end listener, which chooses whether to expand
        // the list or hide the whole panel once the 150ms fade is over.
        if (isShow) {
            animator = ObjectAnimator.ofFloat(mSortBottomShadowView, "alpha", 0, 1);
        } else {
            animator = ObjectAnimator.ofFloat(mSortBottomShadowView, "alpha", 1, 0);
        }
        animator.setDuration(150).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShow) {
                    mSortDividerView.setVisibility(View.VISIBLE);
                    expand(mSortRv);
                } else {
                    if (mSortRootView != null) {
                        mSortRootView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 展开动画
     */
    public void expand(final View v) {
        final int targetHeight = ViewUtils.getMearseHeight(v);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);
        valueAnimator.setDuration(300);//设置这个影响动画时长
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = value;
                v.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * 折叠动画
     */
    public void collapse(View v) {
        final int ist = ViewUtils.getMearseHeight(v);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, ist);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = ist - value;
                v.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onSortShadowVisiable(false);
            }
        });
        valueAnimator.start();
    }

    /**
     * 显示筛选弹出
     */
    private void setFilterViewVisiable(boolean isOpen) {
        if (isFirstShowFilterLayout) {//刚打开时，不显示
            mFilterRootView.setVisibility(View.GONE);
            isFirstShowFilterLayout = false;
            return;
        }

        if (mFilterRootView != null) {
            setFilterAnim(mFilterRvLayout, isOpen);

            if (isOpen) {
                mFilterFilterTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_show_twolevel_v2_filter_clear_icon, 0, 0, 0);
            } else {
                mFilterFilterTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_show_twolevel_v2_filter_iconv2, 0, 0, 0);
            }
        }
    }

    /**
     * 显示筛选窗 动画
     */
    private void setFilterAnim(View rv, boolean isOpen) {
        // Opening shows the root before the width animation, so the drawer is visible while it
        // grows. On close, the root is hidden by onFilterCollapse at the end of the shrink.
        if (isOpen) {//是不是展开
            mFilterRootView.setVisibility(View.VISIBLE);
            onFilterShadowVisiable(true);
            onFilterExpand(rv);
        } else {
            onFilterShadowVisiable(false);
            onFilterCollapse(rv);
        }
    }

    /**
     * 筛选展开动画
     */
    public void onFilterExpand(final View v) {
        v.getLayoutParams().width = 0;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LogUtils.d("interpolatedTime: " + interpolatedTime);
                v.getLayoutParams().width = interpolatedTime == 1 ?
                        mFilterLayoutWidth : (int) (mFilterLayoutWidth * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);//设置这个影响动画时长
        v.startAnimation(anim);
    }

    /**
     * 筛选的折叠动画
     */
    public void onFilterCollapse(final View v) {
        final int ist = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) / 2.0f);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    if (mFilterRootView != null) {
                        mFilterRootView.setVisibility(View.GONE);
                    }
                } else {
                    v.getLayoutParams().width = ist - (int) (ist * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    /**
     * Fades the drawer's shadow over 150ms. Unlike the sort shadow, its end listener does nothing
     * else, because the drawer's own collapse animation hides the root.
     */
    private void onFilterShadowVisiable(boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            animator = ObjectAnimator.ofFloat(mFilterLeftShadowView, "alpha", 0, 1);
        } else {
            animator = ObjectAnimator.ofFloat(mFilterLeftShadowView, "alpha", 1, 0);
        }
        animator.setDuration(150).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * 背景颜色改变比例
     */
    private float getCurrentColorFraction(int scrollY, int heightMax) {
        // Clamps scrollY to 0..heightMax and returns it as a fraction of heightMax, or 0 when
        // heightMax is not positive. For example, scrollY 300 with heightMax 240 gives 1.0, and
        // scrollY 60 gives 0.25.
        float scrollMaxY = heightMax;
        if (scrollMaxY <= 0) {
            return 0.0f;
        }

        float currentScrollY;
        if (scrollY > scrollMaxY) {
            currentScrollY = scrollMaxY;
        } else if (scrollY >= 0) {
            currentScrollY = scrollY;
        } else {
            currentScrollY = 0;
        }

        return (currentScrollY / scrollMaxY);
    }

    @Override
    protected int getErrorImage() {
        // Returns 0 as the error image resource for the base class.
        return 0;
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }
}
