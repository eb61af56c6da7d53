/*
 * Hosts the main tab screen, where a ViewPager and a sliding tab strip show one page per TabInfo.
 * The presenter loads the tab list and hands it back through onTabDataChanged, which rebuilds the
 * tabs only when their identity string changes and refreshes each tab's badge. Tab taps, reselects
 * and page swipes all end in onTabChanged, which keeps selectedIndex and currentPaperId in step
 * and records that a tab was clicked. The tab list, selected index and paper id survive recreation
 * through the saved-state hooks. A second back press within three seconds closes every activity
 * and clears the shared caches.
 */
package com.obvono.biz.show.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.obvono.biz.resource.cache.DataCache;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.view.navbar.ZZNavBarView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.home.HomePresenter;
import com.obvono.biz.show.home.HomeView;
import com.obvono.lib.common.device.DeviceUtils;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.ActivityStack;
import com.obvono.lib.common.util.StringUtils;
import com.obvono.lib.imageloader.ImageLoader;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.entity.ResultState;
import com.obvono.lib.widget.errorview.ZZErrorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class MainTabActivity extends ZZBaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener, MainTabContract.View, ZZErrorView.OnRetryClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private int backPressCount;
    private List<TabInfo> tabInfos;
    private MainTabPagerAdapter adapter;
    private int screenWidth;

    //当前选中的索引
    private int selectedIndex = 0;

    //当前选中的发布页的ID
    private int currentPaperId = -1;

    /**
     * The presenter comes from getPresenter, so the concrete type is always a fresh
     * MainTabPresenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * The listener and adapter are detached before the adapter is released, so the pager and tab
     * strip keep no reference to released pages.
     */
    @Override
    protected void onDestroy() {
        tabLayout.setOnTabSelectListener(null);
        viewPager.setAdapter(null);
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        hideBaseNavigation = false;
        setContentView(R.layout.biz_show_maintab);
        viewPager = (ViewPager) findViewById(R.id.biz_show_main_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.biz_show_main_tab);
        navBarView = (ZZNavBarView) findViewById(R.id.biz_show_main_navbar);
        navBarView.setNavStyle((byte) 1);
        // Cached once here for later use when tip bubbles are shown in updateTabTip.
        screenWidth = DeviceUtils.getDisplayMetrics(this).widthPixels;
    }

    @Override
    public void setListener() {
        super.setListener();
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    protected MainTabContract.Presenter getPresenter() {
        return new MainTabPresenter();
    }

    /**
     * Only HomeView children get a presenter; for any other child view this returns null.
     */
    @Override
    protected MvpPresenter createChildPresenter(MvpView mainView) {
        if (mainView instanceof HomeView) {
            return new HomePresenter();
        } else {
            return null;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new MainTabPagerAdapter(getSupportFragmentManager(), viewPager.getId());
        viewPager.setAdapter(adapter);

        // Tabs are rebuilt from memory only when the activity is being recreated and
        // onZZRestoreInstanceState left a non-empty list; every other case asks the presenter to
        // load the tabs again.
        if (savedInstanceState != null && tabInfos != null && tabInfos.size() > 0) {
            setupTabs(tabInfos);
            if (Logger.debugEnabled) {
                Logger.info("Activity重启，从Bundle中恢复tabInfos重新渲染");
            }
        } else {
            ((MainTabContract.Presenter) getMvpPresenter()).loadTabInfos();
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle bundle) {
        Serializable data = bundle.getSerializable("tabInfos");
        // The saved value is used only if it is an ArrayList, so a missing or differently typed
        // entry leaves the defaults, an index of 0 and a paper id of -1.
        if (data != null && data instanceof ArrayList) {
            tabInfos = (List<TabInfo>) data;
            selectedIndex = bundle.getInt("selectedIndex");
            currentPaperId = bundle.getInt("currentSelectedPaperId");
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle bundle) {
        // State is saved only for a non-empty ArrayList, which pairs with the instanceof check on
        // restore.
        if (tabInfos != null && tabInfos.size() > 0 && tabInfos instanceof ArrayList) {
            bundle.putSerializable("tabInfos", (ArrayList<TabInfo>) tabInfos);
            bundle.putInt("selectedIndex", selectedIndex);
            // The int is autoboxed into an Integer, which getInt reads back on restore.
            bundle.putSerializable("currentSelectedPaperId", currentPaperId);
        }
    }

    @Override
    public void onTabDataChanged(@NonNull ResultState state, @Nullable List<TabInfo> data) {
        // A null list leaves the current tabs and tabInfos as they are; an empty list clears the
        // pager instead.
        if (data != null) {
            if (data.size() > 0) {
                // The check compares the new list against the previous tabInfos, so the assignment
                // below must come after it.
                if (checkTabInfoArrayModified(data)) { //新旧Tab的唯一标识串不同时才刷新Tab
                    setupTabs(data);
                }
                // Badges are refreshed on every non-empty load, even when the tabs themselves are
                // not rebuilt.
                updateTabTips(data);
            } else {
                refreshTabs();
            }
            this.tabInfos = data;
        }
        // The count passed on is the size of the new list when one arrived, otherwise the size of
        // the list already held.
        showResultState(state, tabInfos != null ? tabInfos.size() : 0, 0, null, this);
    }

    @Override
    public void onRetryClickListener() {
        //重新加载Tab数据
        ((MainTabContract.Presenter) getMvpPresenter()).loadTabInfos();
    }

    /**
     * 检测服务器返回的Tabinfo列表数据是否被修改
     *
     * @param newInfos 待检测的新的列表数据
     * @return 新旧列表的唯一标识串相同时返回false，否则一律返回true
     */
    public boolean checkTabInfoArrayModified(@Nullable List<TabInfo> newInfos) {
        boolean modified = true;
        // With no earlier list, or no new list, the tabs always count as modified.
        if (tabInfos == null || tabInfos.size() <= 0 || newInfos == null) {
            modified = true;
        } else {
            // Both strings are built by the presenter, so what counts as a change depends on its
            // getUniqueString.
            String uniqueStringOld = ((MainTabContract.Presenter) getMvpPresenter()).getUniqueString(tabInfos);
            String uniqueStringNew = ((MainTabContract.Presenter) getMvpPresenter()).getUniqueString(newInfos);
            modified = !uniqueStringOld.equals(uniqueStringNew);
            if (Logger.debugEnabled) {
                Logger.debug("oldUniqueString", uniqueStringOld);
                Logger.debug("newUniqueString", uniqueStringNew);
                Logger.debug("tabModified", String.valueOf(modified));
            }
        }
        return modified;
    }

    /**
     * 清空原始Tab并恢复到初始状态
     */
    private void refreshTabs() {
        //设置新的Tab数据时需要将原来的Tab清除
        if (adapter != null) {
            // An adapter that already holds no pages means there is nothing to clear.
            if (adapter.getCount() == 0) {
                Logger.info("当前页面没有Tab数据，无需重复处理");
                return;
            }
            adapter.setTabInfos(null);
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
            }
            // Rebinding with null titles makes the tab strip drop its old tabs.
            tabLayout.setViewPager(viewPager, null);
        }
    }

    /**
     * 更新Tab提示
     *
     * @param infos tab集合
     */
    private void updateTabTips(@NonNull List<TabInfo> infos) {
        // The index is positional, so the list order must match the tab order set by setupTabs.
        int i = 0;
        for (TabInfo tabInfo : infos) {
            updateTabTip(i, tabInfo);
            i++;
        }
    }

    private void updateTabTip(int tabIndex, TabInfo tabInfo) {
        //气泡提示优先，其次是小红点
        if (tabInfo.hasTip && !TextUtils.isEmpty(tabInfo.hasTipCont)) {
            // A tip bubble needs both the flag and non-empty text; otherwise the red dot is shown
            // when hasNew() holds, and the badge is hidden when it does not.
            MsgView msgView = tabLayout.getMsgView(tabIndex);
            msgView.setBackgroundColor(getResources().getColor(R.color.colorAccents));
            msgView.setAlpha(0.9f);
            tabLayout.a(tabIndex, tabInfo.hasTipCont, screenWidth);
        } else {
            if (tabInfo.hasNew()) {
                tabLayout.getMsgView(tabIndex).setBackgroundColor(getResources().getColor(R.color.colorAccents));
                tabLayout.a(tabIndex);
            } else {
                tabLayout.hideMsg(tabIndex);
            }
        }
        // This runs after hasNew() has read the stored time, so the next load sees an unchanged
        // time and returns true only while the tab is still unclicked.
        tabInfo.setHasNewTimeToDisk();
    }

    /**
     * Requires a non-empty list, because the tab width divides by its size; both callers check
     * this first.
     */
    private void setupTabs(@NonNull List<TabInfo> infos) {
        int w = DeviceUtils.getScreenWidth(this);
        int tabCount = infos.size();
        // For example, a 1080-pixel screen with 4 tabs gives each tab 270 pixels.
        int width = w / tabCount;
        tabLayout.setTabWidth(width);
        if (adapter != null) {
            adapter.setTabInfos(infos);
        }

        String[] titles = ((MainTabContract.Presenter) getMvpPresenter()).getTitles(infos);
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout.setViewPager(viewPager, titles);
        // The presenter maps the remembered paper id back to a position, so the same tab stays
        // selected when the list changes order.
        setCurrentTab(((MainTabContract.Presenter) getMvpPresenter()).getTabIndex(infos, currentPaperId));
    }

    /**
     * selectedIndex is stored even when out of range, but the pager and strip move only for an
     * index inside tabInfos, and without animation.
     */
    public void setCurrentTab(int tabIndex) {
        selectedIndex = tabIndex;
        if (tabInfos != null && selectedIndex >= 0 && selectedIndex < tabInfos.size()) {
            viewPager.setCurrentItem(selectedIndex, false);
            tabLayout.setCurrentTab(selectedIndex);
        }
    }

    /**
     * A tap and the page change it causes can both reach onTabChanged; repeating the work only
     * rewrites the same values.
     */
    @Override
    public void onTabSelect(int position) {
        onTabChanged(position);
    }

    @Override
    public void onTabReselect(int position) {
        onTabChanged(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    private void onTabChanged(int selectIndex) {
        // selectedIndex still holds the previous tab at this point, which is why it is updated
        // only after this check.
        if (selectedIndex == 0 && selectIndex != 0) {//从首项切换到其他TAB时需要把首项置为已点击
            markTabSelected(0);
        }
        this.selectedIndex = selectIndex;
        markTabSelected(selectIndex);
        if (Logger.debugEnabled) {
            Logger.debug("当前选中Tab数据", String.valueOf(selectedIndex), String.valueOf(currentPaperId));
        }
    }

    /**
     * Out-of-range indexes and a null list are ignored, so calls made before the tabs load do
     * nothing.
     */
    private void markTabSelected(int tabIndex) {
        if (tabInfos != null && tabIndex >= 0 && tabIndex < tabInfos.size()) {
            TabInfo temp = tabInfos.get(tabIndex);
            this.currentPaperId = temp.paperId;
            // TabInfo stores this only when the tab has its hasNew flag set.
            temp.setHasNewClickStatusToDisk(true);
            // A badge showing tip text stays visible; only the red dot is hidden on click.
            if (StringUtils.isEmpty((CharSequence) temp.hasTipCont)) {
                tabLayout.hideMsg(tabIndex);
            }
        }
    }

    /**
     * Back is always consumed here, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The counter is read and reset from two threads, the UI thread here and the Timer thread
     * below, so both sides lock on the activity.
     */
    private synchronized void handleBackPress() {
        switch (backPressCount++) {
            case 0:
                Toast.makeText(this, R.string.biz_show_main_exit, Toast.LENGTH_SHORT).show();
                // The timer resets the counter after 3 seconds, so only a second press inside that
                // window exits.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (MainTabActivity.this) {
                            backPressCount = 0;
                        }
                        // Cancelling the timer after its one task ends its background thread.
                        timer.cancel();
                    }
                }, 3 * 1000);
                break;
            // Exit closes every activity in the stack, then frees the image loader and both shared
            // caches.
            case 1:
                ActivityStack.getInstance().finishAllActivities();
                ImageLoader.release(getApplicationContext());
                clearResourceCache();
                break;
            // Further presses before the timer resets the counter do nothing.
            default:
                break;
        }
    }

    /**
     * Both caches are handled the same way: each List value is emptied in place, which also
     * empties it for any other holder, and then the map itself is cleared.
     */
    private void clearResourceCache() {
        if (DataCache.primaryCache != null && DataCache.primaryCache.size() > 0) {
            for (Object cache : DataCache.primaryCache.values()) {
                if (cache != null && cache instanceof List) {
                    List<Object> objects = (List<Object>) cache;
                    objects.clear();
                }
            }
            DataCache.primaryCache.clear();
        }
        if (DataCache.secondaryCache != null && DataCache.secondaryCache.size() > 0) {
            for (Object cache : DataCache.secondaryCache.values()) {
                if (cache != null && cache instanceof List) {
                    List<Object> objects = (List<Object>) cache;
                    objects.clear();
                }
            }
            DataCache.secondaryCache.clear();
        }
    }
}
