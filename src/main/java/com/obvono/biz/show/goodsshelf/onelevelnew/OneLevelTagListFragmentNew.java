/*
 * Shows a two-pane goods shelf. On the left is a column of tag views, a quarter of the app width,
 * inside a ScrollView; on the right is a VerticalViewPager with one child fragment per tag. The
 * presenter answers queryTagList through onCompleteQueryTagList, which rebuilds the tag views,
 * hands the same list to the pager adapter and restores the earlier selection by tag id. A tag
 * click moves the pager, and the pager's page-selected callback then scrolls the column, moves the
 * highlight and reports the page view. leftSelectPos and leftSelectTag hold the highlighted tag.
 * Later refreshes run only after initData has issued the first query.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.HomeTabClickEvent;
import com.obvono.biz.resource.event.UpdateTitleEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.biz.show.search.SearchNavbar;
import com.obvono.biz.show.search.SearchNavbarListener;
import com.obvono.biz.show.search.SearchUtils;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own error-retry callback and as the click listener for both the tag item views and
 * the search bar.
 */
public class OneLevelTagListFragmentNew extends ZZBaseFragment<OneLevelTagListNewContact.Presenter>
        implements OneLevelTagListNewContact.View, ZZErrorView.Callback, ZZItemClickListener, View.OnClickListener {

    protected View rootView;
    protected LinearLayout mLeftTagLLayout;
    protected ScrollView mLeftScrollView;
    protected LinearLayout mContentLayout;
    protected VerticalViewPager mRightVp;
    protected SearchNavbar mSearchNavbarView;

    private OneLevelTagRightAdapter mRightVpAdapter;
    /**
     * Set at the end of initData; onStart and setUserVisibleHint refresh only once it is true, so
     * neither queries before the pager adapter exists and the first Loading query has been sent.
     */
    private boolean initDataExcuted = false;
    /**
     * Last notifyMd5 returned by the presenter; it is sent back with every later query except the
     * hybrid reload, which sends null.
     */
    private String mNotifyMd5;

    /**
     * Tag list from the last successful query, null until then; restoreLeftTag,
     * updateRigthVpSelect and updateLeftTagSelect return early while it is null.
     */
    private List<OneLevelTagWrapper> leftAllDatas;
    //当前选中的左侧标签位置
    private int leftSelectPos = 0;
    //当前选中的左侧数据
    private LevelTag leftSelectTag;
    //判断是否点击左侧标签切换
    private boolean isFromLeftClick = false;
    /**
     * Set after the first successful load has reported the current page, so that report happens
     * once per fragment instance.
     */
    private boolean isTrackChild;
    private View lineView;

    /**
     * Marks the left tag item views, so onClick can tell them from the search bar, which shares
     * the same listener.
     */
    static final String LEFT_TAG = "left_tag";

    @Subscribe
    public void onReceiveUpdateTitleEvent(UpdateTitleEvent event) {
        if (event == null) {
            return;
        }

        // Only events flagged isCategory retitle the nav bar.
        if (event.isCategory) {
            //更改货架页标题
            if (LogUtils.DEBUG) {
                LogUtils.d("更改货架页标题:" + event.title);
            }
            navBarView.title(event.title);
        }
    }

    @Subscribe
    public void onHomeTabClickEvent(HomeTabClickEvent event) {
        if (event == null) {
            return;
        }

        // Refreshes the search hint each time the shelf tab is tapped.
        if (event.isShelfTab) {
            SearchUtils.fillSearchHint(mSearchNavbarView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods only run
        // while the view exists.
        EventBus.getDefault().register(this);
        // Inflating with a null parent drops the layout root's layout_ attributes; the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(R.layout.biz_show_activity_oneleveltag_new, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reads views through getView(), so it needs the layout from onCreateView; navBarView,
     * errorView and loadingView are inherited fields filled here.
     */
    @Override
    public void initView() {
        //View拿到
        navBarView = (ZZNavBarView) getView().findViewById(R.id.biz_show_oneleveltag_navbar);
        errorView = (ZZErrorView) getView().findViewById(R.id.biz_show_oneleveltag_errorview);
        loadingView = (ZZLoadingView) getView().findViewById(R.id.biz_show_oneleveltag_loadingview);
        mLeftTagLLayout = (LinearLayout) getView().findViewById(R.id.biz_show_oneleveltag_left_tag_ll_layout);
        mLeftScrollView = (ScrollView) getView().findViewById(R.id.biz_show_oneleveltag_left_tag_scroll_view);
        lineView = getView().findViewById(R.id.biz_show_oneleveltag_new_line);
        mRightVp = (VerticalViewPager) getView().findViewById(R.id.biz_show_oneleveltag_right_vp);
        mContentLayout = (LinearLayout) getView().findViewById(R.id.biz_show_oneleveltag_content_layout);
        mSearchNavbarView = (SearchNavbar) getView().findViewById(R.id.biz_show_oneleveltag_search_navbar_view);

        //navbar初始化
        initNavBarView();
        //左边布局的宽度设置
        setLeftLayoutParams();
    }

    /**
     * Gives both the tag column and its ScrollView a quarter of the app width and full height,
     * e.g. 270 px on a 1080 px wide app; a view whose layout params are still null is left as it
     * is.
     */
    private void setLeftLayoutParams() {
        ViewGroup.LayoutParams layoutParamsT = mLeftTagLLayout.getLayoutParams();
        if (layoutParamsT != null) {
            layoutParamsT.width = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * 0.25f);
            layoutParamsT.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLeftTagLLayout.setLayoutParams(layoutParamsT);
        }

        ViewGroup.LayoutParams layoutParams = mLeftScrollView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) (DevicesUtils.getAppWidth(ProxyFactory.getContext()) * 0.25f);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLeftScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scrolls the tag column so the tag at pos stays clear of the top and bottom bands. The
     * direction comes from comparing pos with leftSelectPos, so this must run before
     * updateLeftTagSelect overwrites that field. It does nothing with no children or with pos past
     * the last child.
     */
    private void scrollLeftTagLayout(int pos) {
        int childCount = mLeftTagLLayout.getChildCount();
        if (childCount <= 0 || pos >= childCount) {
            return;
        }

        View childFirst = mLeftTagLLayout.getChildAt(0);
        View childLast = mLeftTagLLayout.getChildAt(childCount-1);
        int topY = getLocScreen(childFirst).y;
        int bottomY = getLocScreen(childLast).y;

        Point locScreen = getLocScreen(mLeftTagLLayout.getChildAt(pos));
        int x = locScreen.x;
        int y = locScreen.y;
        LogUtils.w("screen x: "+x+"; screen y: "+y);

        //判断往上滑还是往下滑
        boolean scrollTop = pos - leftSelectPos <= 0;   //往上滑

        int appHeight = DevicesUtils.getAppHeight(ProxyFactory.getContext());
        int dp150 = getDp(150);
        int dp58 = getDp(58);
        int dp48 = getDp(48);
        int statusbarHeight = getStatusbarHeight(getContainerActivity());
        // Top band ends at status bar + 58dp + 150dp from the screen top; bottom band starts 48dp
        // + 150dp above the app bottom. Only a target whose screen y falls outside these bands
        // causes a scroll.
        final int INTERSECTION_TOP = statusbarHeight + dp58 + dp150;
        final int INTERSECTION_BOTTOM = appHeight - dp48 - dp150;
        final int dp55 = getDp(55);

        if (scrollTop) {
            // The target sits where the first tag does, so the column is already at its top.
            if (topY == y) {
                LogUtils.d("。。。。。。。。。滑到了顶部");
                return;
            }

            if (y < INTERSECTION_TOP) {
                // Offset is 55dp per position, counted from one tag above the target; at density
                // 3, pos 4 gives 55 × 3 × 3 = 495 px, and pos 0 gives 0.
                mLeftScrollView.scrollTo(0, dp55 * (pos>0?pos-1:pos));
                LogUtils.e("要向上↑滑动。。。。。。。。。");
            }
        } else {
            // A target exactly on the bottom band counts as already at the bottom.
            if (INTERSECTION_BOTTOM == y) {
                LogUtils.d("。。。。。。。。。滑到了底部");
                return;
            }

            if (y > INTERSECTION_BOTTOM) {
                // Simplifies to status bar + 58dp + 55dp × pos; with a 60 px status bar at density
                // 3, pos 10 gives 60 + 174 + 1650 = 1884 px.
                mLeftScrollView.scrollTo(0, INTERSECTION_TOP - dp150 + dp55 * pos);
                LogUtils.e("要向下↓滑动。。。。。。。。。");
            }
        }
    }

    /**
     * Absolute screen coordinates, so they compare directly with bands that include the status
     * bar.
     */
    private Point getLocScreen(View childAt) {
        int[] loc = new int[2];
        childAt.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        return new Point(x, y);
    }

    /**
     * Takes the status bar height as the top edge of the decor view's visible display frame.
     */
    private int getStatusbarHeight(Activity activity){
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return (frame.top);
    }

    /**
     * Converts its argument from dp to pixels with the app context's density.
     */
    private int getDp(int pix){
        return DevicesUtils.dip2px(ProxyFactory.getContext(), pix);
    }

    /**
     * The title_only argument picks the search style; when there are no arguments it is false.
     */
    private void initNavBarView() {
        Bundle bundle = getArguments();
        boolean isSearch = false;
        if (bundle != null) {
            //搜索样式
            isSearch = bundle.getBoolean("title_only", false);
        }
        setSearchNavbar(isSearch);
    }

    /**
     * Always hides the plain nav bar and shows the search bar as view type 3. Outside the search
     * style, the bar gets zero margin, a back button and this fragment as its click listener; in
     * the search style, the back button is hidden.
     */
    private void setSearchNavbar(boolean isSearch) {
        navBarView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(navBarView, View.GONE);
        mSearchNavbarView.setViewType(3);
        if (!isSearch) {
            mSearchNavbarView.setSearchLayoutMargin(0);
            mSearchNavbarView.setOnClickListener(this);
        }
        mSearchNavbarView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mSearchNavbarView, View.VISIBLE);
        mSearchNavbarView.setBackShow(!isSearch);

        SearchUtils.fillSearchHint(mSearchNavbarView);

        mSearchNavbarView.setNavbarListener(new SearchNavbarListener() {
            @Override
            public void getSearchGetAll(String allText, int lastVisible, boolean voice) {

            }

            @Override
            public void getSearchHint(String hint) {

            }

            // The back image finishes the host activity; any other view in the bar records a click
            // and opens search with the shelf as its source.
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (view.getId() == R.id.biz_show_search_navbar_input_left_back_img) {
                    getContainerActivity().finish();
                } else {
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(getContainerActivity(), ZZSenorClickType.TYPE_mobilesort_first_class_search, null);
                    ZZUIBusDispatcher.gotoSearchActivity(ShowExtConstants.SEARCH_FROM_SHELF);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * The adapter must exist before the first query, because onCompleteQueryTagList pushes pages
     * only into a non-null mRightVpAdapter.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //给右边vp加上数据适配器
        initVpData();
        setNavbarVisiable();
        // The first query uses the Loading type; the automatic refreshes later use Backend.
        getPresenter().queryTagList(ZZRefreshType.Loading, mNotifyMd5);
        initDataExcuted = true;
        LogUtils.d();
    }

    /**
     * Re-finds the selected tag by tagId in the new list, since positions can shift between loads.
     * E.g. a tag that was at 2 and is now at 4 sets leftSelectPos to 4, and the pager and
     * highlight move there 100 ms later.
     */
    private void restoreLeftTag() {
        if (leftAllDatas == null) {
            return;
        }
        int newSelectLeftPos = -1;
        if (leftSelectTag != null) {
            String tagId = leftSelectTag.tagId;
            if (CollectionsUtil.isNotEmpty(leftAllDatas)) {
                for (int i = 0; i < leftAllDatas.size(); i++) {
                    OneLevelTagWrapper wrapper = leftAllDatas.get(i);
                    if (wrapper != null) {
                        LevelTag data = wrapper.getLevelTag();
                        if (data != null && !TextUtils.isEmpty(tagId) && tagId.equals(data.tagId)) {
                            newSelectLeftPos = i;
                            break;
                        }
                    }
                }
            }
        }

        LogUtils.w(": new == old left select pos: " + (newSelectLeftPos == leftSelectPos));
        // A tag id that no longer appears in the new list falls back to the first tag. A position
        // restored from saved state is kept while no tag has been selected yet.
        if (newSelectLeftPos == -1) {
            if (leftSelectTag != null || leftSelectPos >= leftAllDatas.size()) {
                leftSelectPos = 0;
                if (mRightVp != null) {
                    mRightVp.setCurrentItem(0, false);
                }
            }
        } else {
            leftSelectPos = newSelectLeftPos;
        }

        int size = leftAllDatas.size();
        // Position 0 and positions outside the list get no delayed update.
        if (leftSelectPos <= 0 || leftSelectPos >= size) {
            return;
        }

        // Passing 0 as the old position moves the pager and highlight off the first tag. The page
        // listener's own updateLeftTagSelect finds leftSelectPos already equal to the new page and
        // returns, so the second call here is what marks the tag.
        ProxyFactory.getAppMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateRigthVpSelect(0, leftSelectPos, false);
                updateLeftTagSelect(0, leftSelectPos);
            }
        }, 100);
    }

    /**
     * 设置：是否显示navbar
     */
    private void setNavbarVisiable() {
        // With arguments present, is_show_navbar (default true) sets the nav bar's visibility;
        // with none, nothing changes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean showNavbar = bundle.getBoolean("is_show_navbar", true);
            TextUtils.setVisibility(this.navBarView, showNavbar);
        }
    }

    /**
     * Builds the pager adapter from the child fragment manager and the pager's id. Every page
     * change, whether from a swipe or from a tag click, then goes through onPageSelected.
     */
    private void initVpData() {
        mRightVpAdapter = new OneLevelTagRightAdapter(getChildFragmentManager(), mRightVp.getId());
        mRightVp.setAdapter(mRightVpAdapter);

        mRightVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //position代表的是右边vp的选中位置 , 而leftSelectPos是左边列表的选中位置
                //手动滑动右边vp, 和点击左侧标签切换右边vp 都会走到这里
                scrollLeftTagLayout(position);
                // leftSelectPos still holds the previous page here, so the old tag is hidden and
                // the new one shown.
                updateLeftTagSelect(leftSelectPos, position);

                // Each page change reports a screen view for that page's child fragment.
                OneLevelRightChildFragment childFragment = mRightVpAdapter.getItem(position);
                if (childFragment != null) {
                    //一级货架页上报
                    trackFragment(position, childFragment);
                }
                isFromLeftClick = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.d("state: "+state);
            }
        });
    }

    /**
     * Reports the child fragment as a screen view under the fixed page name, with the tag's
     * showName as detail; a position with no tag gives a null name.
     */
    private void trackFragment(int position, Fragment childFragment) {
        ZZActivityViewScreenUtils.trackActivityOrFragment(
                childFragment, "一级货架页", getChildShowname(position));
    }

    private String getChildShowname(int position) {
        // Pages and tags share indices, because the adapter is filled from the same list as
        // leftAllDatas.
        OneLevelTagWrapper wrapper = CollectionsUtil.getItem(leftAllDatas, position);
        if (wrapper != null) {
            LevelTag levelTag = wrapper.getLevelTag();
            if (levelTag != null) {
                return levelTag.showName;
            }
        }
        return null;
    }

    //手动上报第一页
    public void onTrackFromParentView() {
        // Reports the page at leftSelectPos, and only when that position is within the adapter's
        // page count.
        if (mRightVpAdapter != null && leftSelectPos < mRightVpAdapter.getCount()) {
            OneLevelRightChildFragment childFragment = mRightVpAdapter.getItem(leftSelectPos);
            if (childFragment != null) {
                trackFragment(leftSelectPos, childFragment);
            }
        }
    }

    private void rightChildScrollToTop(int position, boolean isNotify) {
        if (leftSelectTag != null) {
            LogUtils.w("OnPageChange left click tagid: " + leftSelectTag.tagId);

            //根据position在Adapter中请求到对应的Fragment
            int fragmentCount = mRightVpAdapter.getCount();
            if (position >= 0 && position < fragmentCount) {
                OneLevelRightChildFragment childFragment = mRightVpAdapter.getItem(position);
                String rightTagId = childFragment.getTag();
                if (rightTagId != null) {
                    if (isNotify) {
                        childFragment.notifyRvData();
                    }

                    //滑到子页面，scrollview重置回顶部
                    childFragment.scrollToTop();
                    LogUtils.e("OnPageChange right click tagid: " + rightTagId);
                }
            }
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {
        // Only leftSelectPos survives recreation. After the next load, restoreLeftTag keeps it
        // while it is in range, because no tag has been selected yet.
        leftSelectPos = bundle.getInt("leftSelectPos", 0);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("leftSelectPos", leftSelectPos);
    }

    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView zzMvpView) {
        // Child pages of type OneLevelRightChildFragment each get a new
        // OneLevelRightChildPresenter; other views fall back to the base class.
        if (zzMvpView instanceof OneLevelRightChildFragment) {
            return new OneLevelRightChildPresenter();
        }
        return super.createChildFragmentPresenter(zzMvpView);
    }

    @Override
    public void onCompleteQueryTagList(ZZNetErrorType errorType, ZZRefreshType refreshType, List<OneLevelTagWrapper> oneLevelTagWrapperList, String notifyMd5, boolean result) {
        this.mNotifyMd5 = notifyMd5;
        int size = 0;
        if (oneLevelTagWrapperList != null) {
            size = oneLevelTagWrapperList.size();
        }
        int selfSize = 0;
        if (leftAllDatas != null){
            selfSize = leftAllDatas.size();
        }
        // A failed query is judged by the count already shown: e.g. 12 loaded tags and a network
        // error pass 12, not 0, to the error handling.
        handleErrorViewStatus(errorType, result ? size : selfSize, 0, null,this);

        //出提示时, 隐藏线条
        if (errorView.getVisibility() == View.VISIBLE){
            lineView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(lineView, View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lineView, View.VISIBLE);
        }

        if (!result) {
            return;
        }

        // Replaces the list reference as a whole; the views below are rebuilt from scratch rather
        // than diffed.
        leftAllDatas = oneLevelTagWrapperList;

        if (mLeftTagLLayout != null) {
            if (mLeftTagLLayout.getChildCount() > 0){
                mLeftTagLLayout.removeAllViews();
            }

            //左边标签栏添加标签
            for (int i = 0; i < oneLevelTagWrapperList.size(); i++) {
                OneLevelTagWrapper wrapper = oneLevelTagWrapperList.get(i);
                final LevelTag data = wrapper.getLevelTag();
                if (data == null) {
                    continue;
                }

                OneLevelLeftTagItemView itemView = new OneLevelLeftTagItemView(getContainerActivity());
                itemView.setId(i + 10000);
                itemView.setTag(LEFT_TAG);
                itemView.inidData(data);
                itemView.setOnClickListener(this);
                mLeftTagLLayout.addView(itemView);
            }
        }

        if (mRightVpAdapter != null) {
            //右边vp适配器更新数据
            mRightVpAdapter.updateFragmentsByWrapper(oneLevelTagWrapperList);
        }

        //恢复左侧标签位置
        restoreLeftTag();

        if (!isTrackChild) {
            onTrackFromParentView();
            isTrackChild = true;
        }
    }

    @Override
    public void onItemClickListener(int group, int position, int viewType, View view) {}

    @Override
    public void onClick(View view) {
        // Only views carrying LEFT_TAG go through tag selection; the search bar's clicks fall
        // through to the click tracking alone.
        VdsAgent.onClick(this, view);
        if (view instanceof OneLevelLeftTagItemView
                && view.getTag() instanceof String
                && LEFT_TAG.equals(view.getTag())){
            //左边标签栏点击事件
            int newSelectPos = view.getId() - 10000;
            // Runs while leftSelectPos still holds the old position, so the scroll direction is
            // correct.
            scrollLeftTagLayout(newSelectPos);
            isFromLeftClick = true;

            OneLevelTagWrapper wrapper = CollectionsUtil.getItem(leftAllDatas, newSelectPos);
            if (wrapper != null) {
                LevelTag levelTag = wrapper.getLevelTag();
                if (levelTag != null) {
                    String showName = levelTag.showName;
                    // The marketing event carries the tag's showName, a GoTo of REF_TAG with its
                    // tagId, and the position.
                    Box.GoTo to = new Box.GoTo(GlobalConstants.REF_TAG, levelTag.tagId);
                    ZZActivityViewScreenUtils.trackMktEvent(getContainerActivity(),
                            ZZSenorMtkEventType.TYPE_mobilesort_first_class, showName, null, to, newSelectPos);
                }
            }

            //更新右侧vp的选中位置
            updateRigthVpSelect(leftSelectPos, newSelectPos, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes in the background each time the fragment becomes visible, passing the last
        // md5.
        if (isVisibleToUser && isAdded() && initDataExcuted) {
            getPresenter().queryTagList(ZZRefreshType.Backend, mNotifyMd5);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded() && initDataExcuted) {
            // Also refreshes in the background each time the fragment starts again after initData
            // has run.
            getPresenter().queryTagList(ZZRefreshType.Backend, mNotifyMd5);
        }
    }

    @Override
    public void onRetryClickListener() {
        // A retry shows loading again rather than refreshing silently.
        getPresenter().queryTagList(ZZRefreshType.Loading, mNotifyMd5);
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        // Only target actions aimed at goodsshelf are handled, and only the reload action. It
        // re-queries with the Loading type and a null md5.
        if (!event.isTargetAction || event.targetAction == null) {
            return;
        }
        ZZHybridTargetAction targetAction = event.targetAction;
        if ("goodsshelf".equals(targetAction.target)) {
            for (String action : targetAction.actions) {
                switch (action) {
                    case "reload":
                        getPresenter().queryTagList(ZZRefreshType.Loading, null);
                        break;
                }
            }
        }
    }

    /**
     * Moves the pager to the tag's page. It does nothing when the positions are equal, when no
     * list is loaded, or when the new position is outside the adapter's pages. Both callers pass
     * smoothScroll false.
     */
    private void updateRigthVpSelect(int leftOldSelectPos, int leftNewSelectPos, boolean smoothScroll) {
        if (leftOldSelectPos == leftNewSelectPos) {
            return;
        }
        if (leftAllDatas == null) {
            return;
        }

        int fragmentCount = mRightVpAdapter.getCount();
        if (leftNewSelectPos < 0
                || leftNewSelectPos >= fragmentCount) {
            return;
        }

        if (mRightVp != null) {
            if (smoothScroll) {
                mRightVp.setCurrentItem(leftNewSelectPos);  //会执行vp.OnPageChangeListener
            } else {
                mRightVp.setCurrentItem(leftNewSelectPos, smoothScroll);
            }
        }
    }

    /**
     * Returns early when no list is loaded or the position is unchanged. Otherwise it walks every
     * tag once, so only the tag at the new position ends with selected set to true.
     */
    private void updateLeftTagSelect(int leftOldSelectPos, int leftNewSelectPos) {
        if (leftAllDatas == null) {
            return;
        }

        if (leftOldSelectPos == leftNewSelectPos) {
            LogUtils.d("两个类型一样");
            return;
        }

        LogUtils.e("start notif left.......");
        if (CollectionsUtil.isNotEmpty(leftAllDatas)) {
            for (int i = 0; i < leftAllDatas.size(); i++) {
                OneLevelTagWrapper wrapper = leftAllDatas.get(i);
                if (wrapper != null) {
                    LevelTag data = wrapper.getLevelTag();
                    if (data != null) {
                        // The new tag becomes the selected one: it is recorded as leftSelectPos
                        // and leftSelectTag, marked as tapped and persisted, and shown with
                        // AnimType.SHOW.
                        if (i == leftNewSelectPos) {
                            data.selected = true;
                            leftSelectPos = leftNewSelectPos;
                            leftSelectTag = data;
                            data.newIcon = false;
                            GoodsShelfConfig.writeTagHadTaped(data);
                            data.animType = LevelTag.AnimType.SHOW;
                            //让显示
                            if (leftNewSelectPos < mLeftTagLLayout.getChildCount()) {
                                OneLevelLeftTagItemView childAt = (OneLevelLeftTagItemView) mLeftTagLLayout.getChildAt(leftNewSelectPos);
                                if (childAt != null) {
                                    childAt.setSelectViewVisable(data.animType, true, false);
                                }
                            }
                        } else {
                            data.selected = false;
                            // The previously selected tag is marked tapped, set to AnimType.HIDE
                            // and hidden; every other tag gets AnimType.NONE.
                            if (i == leftOldSelectPos) {
                                data.newIcon = false;
                                GoodsShelfConfig.writeTagHadTaped(data);
                                //设置动画结束标记
                                data.animType = LevelTag.AnimType.HIDE;
                                //让隐藏
                                if (leftOldSelectPos < mLeftTagLLayout.getChildCount()) {
                                    OneLevelLeftTagItemView childAt = (OneLevelLeftTagItemView) mLeftTagLLayout.getChildAt(leftOldSelectPos);
                                    if (childAt != null) {
                                        childAt.setSelectViewVisable(data.animType, false, false);
                                    }
                                }
                            } else {
                                data.animType = LevelTag.AnimType.NONE;
                            }
                        }
                    }
                }
            }
            LogUtils.e("end notif left.......");
        }
    }
}
