/*
 * Shows a second-level goods shelf: a title bar, a sliding tab strip with one tab per child of a
 * first-level tag, and a ViewPager of goods-list fragments. The tag either arrives whole in the
 * intent or is fetched by the presenter from an id. Once it is known, the private initData sets
 * the title, pager and tabs and jumps to the selected tab. NEW badges come from the ids stored by
 * GoodsShelfConfig; they are cleared when a tab is opened and re-checked by a background query on
 * each onStart and child refresh. Page views and tab selections are reported to analytics.
 */
package com.obvono.biz.show.goodsshelf.container;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.config.GoodsShelfConfig;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListFragment;
import com.obvono.biz.show.goodsshelf.goodslist.GoodsListPresenter;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TwoLevelTagUpdateEvent;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GoodsListContainerActivity extends ZZBaseActivity<GoodsListContainerContact.Presenter>
        implements GoodsListContainerContact.View,
        OnTabSelectListener,
        ViewPager.OnPageChangeListener,
        ZZErrorView.Callback, GoodsListFragment.TabRefreshListener {

    protected SlidingTabLayout mainTab;
    private View tabLineView;
    protected ViewPager mainVp;

    /**
     * The first-level tag on screen. Its twoLevelTags list is indexed in step with the tabs, the
     * pager pages and mTabTitles, so index i names the same child everywhere. Only a non-Backend
     * query result replaces it.
     */
    private LevelTag levelTag;
    /**
     * Id sent with every presenter query, taken from levelTag.tagId or from the intent.
     */
    private String oneLevelTagId;
    /**
     * Child tag to open first when loading by id; it is not read when the LevelTag came in the
     * intent.
     */
    private String twoLevelTagId;
    private String[] mTabTitles;

    /**
     * Last selected tab or page, used by onResume to report the visible fragment again.
     */
    private int position;
    private GoodsListContainerPagerAdapter tabPagerAdapter;
    /**
     * Set at the end of initData(Bundle), so onRefreshTabNewStatus sends no query before
     * oneLevelTagId has been read.
     */
    private boolean initDataExcuted = false;
    /**
     * True after gotoSelectedTab moved the pager; trackMtk then drops the one onPageSelected that
     * the jump causes instead of reporting it as a selection.
     */
    private boolean isFirstSelect = false;
    /**
     * Stays false until the first onResume, and trackFragment does nothing before that, so pages
     * selected during setup are reported only once the screen is resumed.
     */
    private boolean isOnResume = false;
    private int firstSelectPos = 0;

    /**
     * Unhooks the tab listener and the pager adapter and empties the adapter's fragment list
     * before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        mainTab.setOnTabSelectListener(null);
        mainVp.setAdapter(null);
        if (tabPagerAdapter != null) {
            tabPagerAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected GoodsListContainerContact.Presenter createPresenter() {
        return new GoodsListContainerPresenter();
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        // Only goods-list fragments get a presenter, a new GoodsListPresenter each time; any other
        // view gets null.
        if (view instanceof GoodsListFragment) {
            return new GoodsListPresenter();
        }
        return null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_activity_toptab);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_show_toptab_navbar);
        mainTab = (SlidingTabLayout) findViewById(R.id.biz_show_toptab_tab);
        tabLineView = findViewById(R.id.biz_show_toptab_tab_line_view);
        // The line under the tabs starts invisible. Each visibility change in this class is also
        // passed to VdsAgent with the same value.
        tabLineView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tabLineView, View.INVISIBLE);
        mainVp = (ViewPager) findViewById(R.id.biz_show_toptab_vp);
        navBarView.initViewWithType((byte) 2);
        navBarView.setBottomDividerShowStatus(false);
        loadingView = (ZZLoadingView) findViewById(R.id.biz_show_toptab_loadingview);
        errorView = (ZZErrorView) findViewById(R.id.biz_show_toptab_errorview);


    }

    @Override
    public void setListener() {
        super.setListener();
        mainTab.setOnTabSelectListener(this);
        mainVp.addOnPageChangeListener(this);
    }

    @Override
    public void onRetryClickListener() {
        // Retry repeats the initial non-Backend query, so a success rebuilds the whole screen
        // through onQueryTagInfoCompleted.
        getPresenter().queryTagInfo(oneLevelTagId);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // There are two entry modes. A parcelable "levelTag" builds the UI at once. Otherwise the
        // ids "oneLevel_tagId" and "twoLevel_tagId" are read and the tag is fetched, and nothing
        // is built until the result arrives. If the one-level id is empty, no query is sent.
        levelTag = (LevelTag) this.getIntent().getParcelableExtra("levelTag");
        if (levelTag != null) {
            initData();
            oneLevelTagId = levelTag.tagId;
        } else {
            oneLevelTagId = getIntent().getStringExtra("oneLevel_tagId");
            twoLevelTagId = getIntent().getStringExtra("twoLevel_tagId");
            if (StringUtils.isNotEmpty(oneLevelTagId)) {
                getPresenter().queryTagInfo(oneLevelTagId);
            }
        }
        initDataExcuted = true;
    }

    /**
     * initTabData hands the pager to the tab strip, so the adapter is set before it.
     * gotoSelectedTab runs last, once the pages exist to jump to.
     */
    private void initData() {
        setTitle();
        setAdapter();
        initTabData();
        gotoSelectedTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        // The activity page-view event is posted 100 ms later and only when a tag is known. The
        // fragment at the current position is reported right away.
        if (levelTag != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZZActivityViewScreenUtils.trackActivityOrFragment(GoodsListContainerActivity.this, "二级货架页-" + levelTag.showName + "页面");
                }
            }, 100);
        }
        trackFragment(position);
    }

    /**
     * Opens the first child flagged selected. Example: with the selected child at index 2 while
     * the pager shows 0, isFirstSelect becomes true and the pager jumps without animation. If
     * index 0 is selected, no page change happens and the flag stays false.
     */
    private void gotoSelectedTab() {
        if (levelTag == null || levelTag.twoLevelTags == null) {
            return;
        }
        int pos = 0;
        for (LevelTag tag : levelTag.twoLevelTags) {
            if (tag.selected) {
                isFirstSelect = pos != mainVp.getCurrentItem();
                firstSelectPos = pos;
                mainVp.setCurrentItem(pos, false);
                break;
            }
            pos++;
        }
    }

    private void setTitle() {
        if (levelTag != null) {
            navBarView.title(levelTag.showName);
        }
    }

    private void setAdapter() {
        tabPagerAdapter = new GoodsListContainerPagerAdapter(getSupportFragmentManager(), mainVp.getId(), levelTag);
        mainVp.setAdapter(tabPagerAdapter);
    }

    private void initTabData() {
        // Each child's newIcon is first corrected against the stored ids; then the child names
        // become the tab titles.
        if (levelTag.twoLevelTags != null && levelTag.twoLevelTags.size() > 0) {
            int tabSize = levelTag.twoLevelTags.size();
            mTabTitles = new String[tabSize];

            int pos = 0;
            for (LevelTag tag : levelTag.twoLevelTags) {
                GoodsShelfConfig.synNewIconStatus(tag);
                if (tag != null) {
                    mTabTitles[pos] = tag.showName;
                }
                pos++;
            }
            int padding = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_show_twoleveltag_text_new_padding);
            mainTab.setTabPadding(padding);
            mainTab.setViewPager(mainVp, mTabTitles);

            //初始化new显示
            for (int i = 0; i < levelTag.twoLevelTags.size(); i++) {
                // Tab i gets a small red "NEW" label when child i still has newIcon set after the
                // sync above.
                LevelTag curTag = levelTag.twoLevelTags.get(i);
                if (curTag.newIcon) {
                    TextView msgView = mainTab.getCustomMsgView(i);
                    msgView.setTextSize(8f);
                    msgView.setTextColor(getResources().getColor(R.color.biz_show_red));
                    msgView.setPadding(0, 0, 0, DevicesUtils.dip2px(this, 5));
                    msgView.setText("NEW");
                    msgView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(msgView, View.VISIBLE);
                }
            }

        } else {
            // Without child tags the tab strip is hidden, and the pager holds the single page the
            // adapter builds for that case.
            mainTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mainTab, View.GONE);
        }
    }

    @Override
    public void onQueryTagInfoCompleted(ZZNetErrorType errorType, ZZRefreshType refreshType, LevelTag levelTag) {
        // Backend results, requested by onRefreshTabNewStatus, only update the badges on the
        // existing tabs; they never replace this.levelTag or rebuild the pager. Any other refresh
        // type is the first load or a retry, and it builds the screen.
        if (refreshType == ZZRefreshType.Backend) {
            //热加载 实时更新 new小角标
            if (levelTag != null && CollectionsUtil.isNotEmpty(levelTag.twoLevelTags)) {
                for (LevelTag tag : levelTag.twoLevelTags) {
                    GoodsShelfConfig.synNewIconStatus(tag);
                }
                // The presenter compares the fresh tag with the one on screen, and badges are
                // redrawn only when it returns true. Index i of the fresh list is applied to tab
                // i, so both lists must be in the same order.
                boolean isOnUpdateNew = getPresenter().isOnUpdateNew(levelTag, this.levelTag);
                if (isOnUpdateNew) {
                    ArrayList<LevelTag> tags = levelTag.twoLevelTags;
                    for (int i = 0; i < tags.size(); i++) {
                        LevelTag curTag = CollectionsUtil.getItem(tags, i);
                        if (curTag != null && curTag.newIcon) {
                            TextView msgView = mainTab.getCustomMsgView(i);
                            msgView.setTextSize(8f);
                            msgView.setTextColor(getResources().getColor(R.color.biz_show_red));
                            msgView.setPadding(0, 0, 0, DevicesUtils.dip2px(this, 5));
                            msgView.setText("NEW");
                            msgView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(msgView, View.VISIBLE);
                        } else {
                            // Children without newIcon lose their badge, but only for an index
                            // within the current tab count.
                            if (mainTab != null) {
                                int tabCount = mainTab.getTabCount();
                                if (i >= 0 && i < tabCount) {
                                    mainTab.hideCustomMsgView(i);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Passes 1 when a tag arrived and 0 otherwise to the base error-view handling. The
            // screen is built only when there is a tag.
            handleErrorViewStatus(errorType, levelTag != null ? 1 : 0, 0, null, this);
            if (levelTag != null) {
                this.levelTag = levelTag;
                // Selection flags are set before initData, so that gotoSelectedTab opens the child
                // named in the intent.
                selectTwoLevelTag();
                initData();
            }
        }
    }

    private void selectTwoLevelTag() {
        // Marks only the child whose tagId equals twoLevelTagId as selected and clears every other
        // child. With no id, the flags from the server stay as they are.
        if (levelTag.twoLevelTags == null || StringUtils.isEmpty(twoLevelTagId)) {
            return;
        }
        for (LevelTag tag : levelTag.twoLevelTags) {
            if (twoLevelTagId.equals(tag.tagId)) {
                tag.selected = true;
            } else {
                tag.selected = false;
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // A tab tap only records the position and clears the badge; page tracking is left to
        // onPageSelected.
        this.position = position;
        hideMsg(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes, from swipes or taps, clear the badge and report both the page view and the
        // tab selection.
        this.position = position;
        hideMsg(position);
        trackFragment(position);
        trackMtk(position);
    }

    private void trackMtk(int position) {
        if (levelTag == null) {
            return;
        }
        // The first page change after gotoSelectedTab only resets the flag, so the programmatic
        // jump is not reported as a selection.
        if (isFirstSelect) {
            isFirstSelect = false;
            return;
        }
        ArrayList<LevelTag> twoLevelTags = levelTag.twoLevelTags;
        if (CollectionsUtil.isNotEmpty(twoLevelTags)) {
            LevelTag tag = CollectionsUtil.getItem(twoLevelTags, position);
            if (levelTag != null) {
                // The event carries the child's tagId as a tag goto target, the parent's name and
                // id, and the tab index.
                Box.GoTo goTo = new Box.GoTo(GlobalConstants.REF_TAG, tag.tagId);
                ZZActivityViewScreenUtils.trackMktEvent(this, ZZSenorMtkEventType.TYPE_mobilesort_second_class_second, levelTag.showName + "-移动端二级分类", "移动端二级货架页", tag.showName, levelTag.tagId, goTo, position);
            }
        }
    }

    /**
     * Reports the fragment at position as a page view, titled from the tag's showName and
     * mTabTitles[position]. It is skipped before the first onResume and until the adapter, titles
     * and tag exist.
     */
    private void trackFragment(int position) {
        if (!isOnResume) {
            return;
        }
        if (tabPagerAdapter != null) {
            Fragment fragment = tabPagerAdapter.getItem(position);
            if (mTabTitles != null && levelTag != null) {
                ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, "二级货架页-" + levelTag.showName, mTabTitles[position]);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void hideMsg(int position) {
        if (levelTag.twoLevelTags == null) {
            return;
        }
        int size = levelTag.twoLevelTags.size();
        if (position >= 0 && position < size) {
            LevelTag tag = levelTag.twoLevelTags.get(position);
            // Opening a tab with newIcon clears the flag and the badge, posts a
            // TwoLevelTagUpdateEvent with the child's id, and stores its current ids through
            // writeTagHadTaped. The next synNewIconStatus with the same ids then sets newIcon to
            // false again.
            if (tag.newIcon) {
                tag.newIcon = false;
                mainTab.hideCustomMsgView(position);
                // 发消息告知one level tag 刷新列表
                EventBus.getDefault().post(new TwoLevelTagUpdateEvent(true, tag.tagId));
                GoodsShelfConfig.writeTagHadTaped(tag);
            }
        }
    }

    @Override
    protected void onStart() {
        // Each onStart, including a return from another screen, re-checks the NEW badges with a
        // Backend query once initData has run.
        super.onStart();
        onRefreshTabNewStatus();
    }

    @Override
    public void onChildRefresh() {
        // A child fragment's refresh triggers the same badge re-check.
        onRefreshTabNewStatus();
    }

    private void onRefreshTabNewStatus() {
        if (initDataExcuted) {
            getPresenter().queryTagInfo(oneLevelTagId, ZZRefreshType.Backend);
        }
    }
}
