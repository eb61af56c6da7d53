/*
 * Keeps the main screen's tab fragments in one container and switches between them, tagging each
 * fragment with its tab id so it can be found again with findFragmentByTag. For a tab with no
 * fragment yet, it builds a web-page fragment when the router config gives a URL for the tab type,
 * and otherwise a native fragment. Before showing, it checks login, records tracking events, shows
 * the target and hides other visible fragments in one transaction, then asks the callback to
 * update the tab views. It registers on the default EventBus when constructed, so onDestroy must
 * be called to unregister it. showingTabId and redirectedParams carry state across calls: a tab
 * that needs login, tapped while logged out, waits in redirectedParams until a successful login
 * event shows it.
 */
package com.obvono.biz.show.main.newmain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.event.BottomLayerEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.constant.ShowInnerConstants;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListFragment;
import com.obvono.biz.show.goodsshelf.onelevelnew.OneLevelTagListFragmentNew;
import com.obvono.biz.show.goodsshelf.onelevelnew.OneLevelTagListNewPresenter;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListFragmentNewV2;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListNewPresenterV2;
import com.obvono.biz.show.mainhome.home.MainHomeFragment;
import com.obvono.biz.show.mainhome.home.MainHomePresenter;
import com.obvono.biz.show.topic.TopicContainerFragment;
import com.obvono.biz.show.topic.TopicContainerPresenter;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMainContainerFragmentManager {
    /**
     * Every lookup and transaction goes through this manager, and fragments are added with tag =
     * container.id, which is what lets findFragmentByTag(container.id) find a tab's fragment
     * later.
     */
    private FragmentManager fragmentManager;
    /**
     * Receives setTabViewStatus after a successful switch, and also when the already visible tab
     * is tapped again.
     */
    private Callback callback;
    /**
     * Read only by the login and logout handlers; while it is null, both handlers skip their tab
     * lookups.
     */
    private ArrayList<NewMainContainer> mainTabs;
    /**
     * Set by showFragment only after a tab was actually shown; it is compared against a tapped tab
     * to ignore repeat taps on the visible tab.
     */
    private String showingTabId;
    /**
     * Tab the user tried to open while logged out; cleared once the login event reports success
     * (after showing it) or failure.
     */
    private NewMainContainer redirectedParams;

    public NewMainContainerFragmentManager(FragmentManager fragmentManager, Callback callback) {
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        // From here on this object receives the @Subscribe events below; the default bus keeps a
        // reference to it until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void setMainTabs(ArrayList<NewMainContainer> mainTabs) {
        this.mainTabs = mainTabs;
    }

    public String getShowingTabId() {
        return showingTabId;
    }

    public void setShowingTabId(String showingTabId) {
        this.showingTabId = showingTabId;
    }

    //发送底层的事件
    public static void sendBottomLayerEvent(NewMainContainer mainTabInfo) {
        BottomLayerEvent bottomLayerEvent = new BottomLayerEvent();
        bottomLayerEvent.switchMainTab = true;
        // isHomeTab is true only for the "index" tab type, so every other tab type posts false.
        bottomLayerEvent.isHomeTab = ("index".equals(mainTabInfo.type));
        EventBus.getDefault().post(bottomLayerEvent);
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedPreEvent event) {
        // The pending tab is shown first, so on success showingTabId already points at it when the
        // bottom-layer event below is posted for the showing tab.
        if (event != null) {
            if (event.loginSuccess) {
                if (redirectedParams != null) {
                    showFragment(mainTabs, redirectedParams, -1);
                    redirectedParams = null;
                }
            } else {
                redirectedParams = null;
            }
        }
        // This part runs for every login event, including a null or failed one, and posts the
        // event only if the showing id matches an entry in mainTabs.
        if (StringUtils.isNotEmpty(showingTabId)) {
            if (mainTabs != null && mainTabs.size() > 0) {
                NewMainContainer mainTabInfo;
                for (NewMainContainer item : mainTabs) {
                    if (item != null && showingTabId.equals(item.id)) {
                        mainTabInfo = item;
                        sendBottomLayerEvent(mainTabInfo);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onReceiveLogoutEvent(LogoutCompletedPreEvent event) {
        // After logout the first tab in list order whose needLogin() is false is shown; if every
        // tab needs login, the current fragment stays.
        if (mainTabs != null) {
            for (NewMainContainer item : mainTabs) {
                if (!item.needLogin()) {
                    showFragment(mainTabs, item, -1);
                    break;
                }
            }
        }
    }


    /**
     * Returns true only when a fragment was shown and showingTabId was updated; an empty type, a
     * type with no fragment, a repeat tap or a login redirect all return false.
     */
    public boolean showFragment(ArrayList<NewMainContainer> containers, NewMainContainer container, boolean needShowSearchPop, int selectedRefId) {
        if (!StringUtils.isNotEmpty(container.type)) {
            return false;
        }
        Fragment targetFragment = fragmentManager.findFragmentByTag(container.id);
        boolean isFragmentExisted = targetFragment != null;

        // A fragment for a new tab is built as a web page first, and only if no URL is configured
        // is a native fragment built.
        if (!isFragmentExisted) {//Fragment还不存在
            //不存在Fragment，判断是否要显示Wap
            targetFragment = handleWapFragment(container);
            if (targetFragment == null) {//不是Wap显示
                targetFragment = handleAppFragment(container);
            }
        } else {
            //已经存在Fragment
            if (container.isCart()) {//点击的是购物车的Tab
                AppRouterConfig config = StartAdHandler.getAppRouterConfig();
                if (config != null && StringUtils.isNotEmpty(config.app_wap_tab_cart)) {//配置为H5显示
                    if (ZZFragmentBus.isWapFragment(targetFragment)) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("切换为Wap，当前已经是WAP购物车");
                        }
                        //当前已经是WAP购物车了，什么都不做
                    } else {
                        //当前是APP的购物车，把Fragment删除了
                        if (LogUtils.DEBUG) {
                            LogUtils.d("切换为Wap，当前是App购物车");
                        }
                        // The removal is committed synchronously, so the old fragment is gone
                        // before the replacement is added under the same tag.
                        removeFragment(targetFragment);
                        //重新创建需要切换为Wap显示
                        isFragmentExisted = false;
                        targetFragment = ZZUIBusDispatcher.getMainTabWapFragment(config.app_wap_tab_cart);
                    }
                } else {//配置为App显示购物车，检查当前是App显示，还是Wap显示
                    if (ZZFragmentBus.isWapFragment(targetFragment)) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("切换为App，当前是Wap购物车");
                        }
                        //把Wap购物车删除了
                        removeFragment(targetFragment);
                        //重新创建需要切换为APP显示
                        isFragmentExisted = false;
                        targetFragment = getCartListFragment();
                    } else {
                        //当前是APP的购物车，什么都不做
                        if (LogUtils.DEBUG) {
                            LogUtils.d("切换为App，当前已经是App购物车");
                        }
                    }
                }
            }
        }

        // targetFragment is null when the type matches no known tab, in which case nothing is
        // shown and false is returned.
        if (targetFragment != null) {
            if (targetFragment instanceof TopicContainerFragment) {
                TopicContainerFragment topicContainerFragment = (TopicContainerFragment) targetFragment;
                // Every caller in this file passes -1 here.
                topicContainerFragment.setSelectedRefId(selectedRefId);
            }
            boolean showResult = showFragment(targetFragment, containers, container, isFragmentExisted);
            // The tag list is refreshed only for a category fragment that already existed, was
            // shown successfully, is a OneLevelTagListFragment, and only while the search pop flag
            // is set.
            if (showResult && isFragmentExisted && needShowSearchPop && "category".equals(container.type)
                    && targetFragment instanceof OneLevelTagListFragment) {
                //已存在的分类页需要调用queryTagList刷新数据
                if (LogUtils.DEBUG) {
                    LogUtils.d("分类有New时，需要刷新数据queryTagList");
                }
                ((OneLevelTagListFragment) targetFragment).queryTagList();
            }
            if (showResult) {
                showingTabId = container.id;
                return true;
            }
        }

        return false;
    }

    private void removeFragment(Fragment targetFragment) {
        // Committed with commitNowAllowingStateLoss, so the removal runs immediately and is not
        // dropped if the state has already been saved.
        fragmentManager.beginTransaction().remove(targetFragment).commitNowAllowingStateLoss();
    }

    //显示需要显示的Fragment
    public boolean showFragment(ArrayList<NewMainContainer> containers, NewMainContainer container, int selectedRefId) {
        // The search pop flag comes from the static AppUnReadEvent.canShowSearchPop at the moment
        // of the call.
        return showFragment(containers, container, AppUnReadEvent.canShowSearchPop, selectedRefId);
    }

    private Fragment handleWapFragment(NewMainContainer container) {
        // Maps the tab type to an index and the index to a config URL; for example "category"
        // gives 1 and then app_wap_tab_goodsShelf. Null is returned when there is no config, the
        // type is not one of the five, or the URL is empty.
        AppRouterConfig config = StartAdHandler.getAppRouterConfig();
        Fragment fragment = null;
        if (config != null) {
            String url = null;
            int pos = -1;
            String type = container.type;
            switch (type) {
                case "cart":
                    pos = 0;
                    break;
                case "category":
                    pos = 1;
                    break;
                case "index":
                    pos = 2;
                    break;
                case "me":
                    pos = 3;
                    break;
                case "tag":
                    pos = 4;
                    break;
            }
            switch (pos) {
                case 0:
                    url = config.app_wap_tab_cart;
                    break;
                case 1:
                    url = config.app_wap_tab_goodsShelf;
                    break;
                case 2:
                    url = config.app_wap_tab_index;
                    break;
                case 3:
                    url = config.app_wap_tab_me;
                    break;
                case 4:
                    url = config.app_wap_tab_topic;
                    break;
                default:
                    break;
            }
            if (StringUtils.isNotEmpty(url)) {
                fragment = ZZUIBusDispatcher.getMainTabWapFragment(url);
            }
        }
        return fragment;
    }

    private Fragment handleAppFragment(NewMainContainer container) {
        // Uses the same type-to-index mapping as handleWapFragment, so the five types have both a
        // web and a native form; any other type gives null.
        Fragment fragment = null;
        int pos = -1;
        String type = container.type;
        switch (type) {
            case "cart":
                pos = 0;
                break;
            case "category":
                pos = 1;
                break;
            case "index":
                pos = 2;
                break;
            case "me":
                pos = 3;
                break;
            case "tag":
                pos = 4;
                break;
        }
        switch (pos) {
            case 0:
                fragment = getCartListFragment();
                break;
            case 1:
                // The category tab uses the V2 shelf fragment only when isUserNewShelves() returns
                // the string "true"; any other value, null included, picks the other shelf
                // fragment.
                boolean auditStatus = "true".equals(ShowInnerConstants.isUserNewShelves());
                if (auditStatus) {
                    fragment = getOneLevelTagListFragmentNew(container);
                } else {
                    fragment = getOneLevelTagListFragment(container);
                }
                break;
            case 2:
                fragment = getMainHomeFragment();
                break;
            case 3:
                fragment = getUserCenterFragment();
                break;
            case 4:
                fragment = getTopicFragment(container);
                break;
            default:
                break;
        }
        return fragment;
    }

    private Fragment getUserCenterFragment() {
        Fragment fragment = null;
        // Built from a route string together with its presenter; the arguments hide the navigation
        // bar and keep only the title.
        fragment = ZZFragmentBus.getFragmentWithPresenter("activity://app/usercenter");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_navbar", false);//不显示导航条
        bundle.putBoolean("title_only",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment getCartListFragment() {
        Fragment fragment = null;
        // Also used directly by showFragment when the cart tab switches from web to native; both
        // flags are set on every cart fragment built here.
        fragment = ZZFragmentBus.getFragmentWithPresenter("activity://biz_cart/cartlist");
        Bundle bundle = new Bundle();
        bundle.putBoolean("titleOnly", true);
        bundle.putBoolean("isMainTab", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    //获取专题的Fragment
    private Fragment getTopicFragment(NewMainContainer container) {
        // The tab's refId and name go into the arguments, and the presenter is attached before the
        // fragment is returned.
        TopicContainerFragment fragment = new TopicContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("biz_res_senordata_parent_title", "首页");
        bundle.putString("refId", container.refId);
        bundle.putString("title", container.name);
        fragment.setArguments(bundle);
        TopicContainerPresenter presenter = new TopicContainerPresenter();
        fragment.setPresenter(presenter);
        return fragment;
    }

    private Fragment getOneLevelTagListFragment(NewMainContainer container) {
        // Although the method name has no "New", it builds OneLevelTagListFragmentNew; it is the
        // branch taken when the new-shelves switch is off.
        OneLevelTagListFragmentNew fragment = new OneLevelTagListFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_navbar", true);
        bundle.putBoolean("title_only", true);
        bundle.putString("title", container.name);
        fragment.setArguments(bundle);
        OneLevelTagListNewPresenter presenter = new OneLevelTagListNewPresenter();
        fragment.setPresenter(presenter);
        return fragment;
    }

    private Fragment getOneLevelTagListFragmentNew(NewMainContainer container) {
        // Builds the V2 shelf fragment with its V2 presenter, taken when the new-shelves switch is
        // on.
        OneLevelTagListFragmentNewV2 fragment = new OneLevelTagListFragmentNewV2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_navbar", true);
        bundle.putBoolean("title_only", true);
        bundle.putString("title", container.name);
        fragment.setArguments(bundle);
        OneLevelTagListNewPresenterV2 presenter = new OneLevelTagListNewPresenterV2();
        fragment.setPresenter(presenter);
        return fragment;
    }

    //获取首页的Fragment
    private Fragment getMainHomeFragment() {
        MainHomeFragment fragment = new MainHomeFragment();
        // Lazy loading is turned off for the home fragment.
        fragment.setSupportLazy(false);
        MainHomePresenter presenter = new MainHomePresenter();
        fragment.setPresenter(presenter);
        return fragment;
    }

    //显示fragment
    private boolean showFragment(Fragment fragment, ArrayList<NewMainContainer> containers, NewMainContainer container, boolean isFragmentExisted) {
        //点击的是一个可用的Tab
        //如果是已经选中的Fragment重复点击，则忽略
        if (container.id.equals(this.showingTabId) && fragment.isVisible()) {
            // A repeat tap on the tab that is already visible still refreshes the tab views but
            // returns false, so the caller leaves showingTabId and the fragments as they are.
            callback.setTabViewStatus(containers, container);
            return false;
        }
        //判断是否已经登录了
        boolean needLogin = container.needLogin();
        boolean logged = ProxyFactory.getAccountManager().isLogged();
        // A tab that needs login while the user is logged out is remembered and the login screen
        // opens; onReceiveLoginEvent shows it later if login succeeds.
        if (needLogin && !logged) {
            if (LogUtils.DEBUG) {
                LogUtils.d("Fragment需要登录，先跳转到登录页面", "fragment:" + fragment);
            }
            redirectedParams = container;
            ZZUIBusDispatcher.gotoLoginGroup();
            return false;
        }
        //提供"onTrackFromParentView"方法给子Fragment统计
        trackFragment(fragment);
        // The tab's list position is only used as the position field of the tracking event.
        int pos = getSelectPos(containers, container);
        Box.GoTo goTo = new Box.GoTo(GlobalConstants.REF_TAG, container.id);
        ZZActivityViewScreenUtils.trackMktEvent(AppManager.getAppManager().currentActivity(), ZZSenorMtkEventType.TYPE_app_bottom_memu, "App底部菜单栏", "App底部菜单栏", container.name, null, null, pos);
        // The transaction is committed before the callback runs, so the tab views are updated
        // after the fragment is already on screen.
        commitTargetFragment(container, isFragmentExisted, fragment);
        callback.setTabViewStatus(containers, container);
        return true;
    }

    // 取pos
    private int getSelectPos(ArrayList<NewMainContainer> mainTabInfos, NewMainContainer mainTabInfo) {
        // Returns the index of the last tab whose id equals the target's (two null ids also count
        // as equal); for ids [a, b, a] and target a the result is 2. An empty list or no match
        // gives 0, which is the same value as a match on the first tab.
        int pos = 0;
        if (CollectionsUtil.isNotEmpty(mainTabInfos)) {
            for (int i = 0; i < mainTabInfos.size(); i++) {
                NewMainContainer mainTabInfo2 = mainTabInfos.get(i);
                if (mainTabInfo2 != null && mainTabInfo != null
                        && (mainTabInfo2.id == null ? mainTabInfo.id == null : mainTabInfo2.id.equals(mainTabInfo.id))) {
                    pos = i;
                }

            }

        }
        return pos;
    }

    //提交真正的Fragment
    private void commitTargetFragment(NewMainContainer mainTabInfo, boolean isFragmentExisted, Fragment targetFragment) {
        // Showing the target and hiding the others share one transaction, so they commit together.
        // In the VdsAgent calls, transaction.show and transaction.add are arguments, so they run
        // before VdsAgent is called.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isFragmentExisted) {
            //Fragment已经存在了，需要显示出来
            targetFragment.setUserVisibleHint(true);
            VdsAgent.onFragmentShow(transaction, targetFragment, transaction.show(targetFragment));
        } else {
            //Fragment不存在，需要添加到Activity中
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.biz_show_main_home_container_fragment, targetFragment, mainTabInfo.id,
                    transaction.add(R.id.biz_show_main_home_container_fragment, targetFragment, mainTabInfo.id));
        }
        //还需要把其它的Fragment隐藏起来
        hideOtherFragments(targetFragment, transaction);
        //提交Fragment事务
        transaction.commitNowAllowingStateLoss();
    }

    //隐藏掉除过targetFragment之外的其它Fragment
    private void hideOtherFragments(Fragment targetFragment, FragmentTransaction transaction) {
        // Only fragments that are visible at this moment are hidden, and a fragment added in this
        // same uncommitted transaction is not in this list yet.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                //（1）fragment不为空
                //（2）并且fragment不是targetFragment
                //（3）并且fragment是可见的
                if (fragment != null && fragment != targetFragment && fragment.isVisible()) {
                    fragment.setUserVisibleHint(false);
                    transaction.hide(fragment);
                }
            }
        }
    }

    //刷新Fragment
    public void sysFragments(ArrayList<NewMainContainer> oldTabs, ArrayList<NewMainContainer> newTabs, NewMainContainer selectedMainTab) {
        //首先处理删除的Fragment
        deleteNotExistedFragments(oldTabs, newTabs);
        //接下来处理显示
        showFragment(newTabs, selectedMainTab, -1);
    }

    //处理服务端去掉的Tab
    private void deleteNotExistedFragments(List<NewMainContainer> oldTabs, List<NewMainContainer> newTabs) {
        //（1）如果历史Tab为空
        //（2）新下发的Tab为空
        //以上2中情况，不需要处理
        if (oldTabs == null || oldTabs.size() == 0 || newTabs == null || newTabs.size() == 0) {
            // With either list null or empty nothing is removed, so an empty tab list never clears
            // the existing fragments.
            return;
        }
        //构造新Tab对应的id的列表
        List<String> newTabIds = new ArrayList<>();
        // Fragments are tagged by tab id, so comparing ids alone decides which fragments to
        // remove; for old [a, b, c] and new [a, c], only b's fragment is removed, and only if it
        // exists.
        for (NewMainContainer newTab : newTabs) {
            newTabIds.add(newTab.id);
        }
        //新构造Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //删除Fragment记录数，如果只有在有删除需求时，才提交事物
        int deletedCount = 0;
        for (NewMainContainer oldTab : oldTabs) {
            //如果新的Tab中不包含这个旧的Tab的id，则说明在新Tab中已经删除了
            if (!newTabIds.contains(oldTab.id)) {
                //然后从旧Tab中找到对应的Fragment，加到删除列表
                Fragment fragment = fragmentManager.findFragmentByTag(oldTab.id);
                if (fragment != null) {
                    //删除Fragment
                    if (LogUtils.DEBUG) {
                        LogUtils.d("删除不存在的Fragment", "id:" + oldTab.id, "fragment:" + fragment);
                    }
                    // The count lets the transaction be committed only when something was actually
                    // removed.
                    deletedCount++;
                    transaction.remove(fragment);
                }
            }
        }
        //如果删除了Fragment，则提交事务
        if (deletedCount > 0) {
            // The removal is synchronous, so showFragment in sysFragments runs after the dropped
            // fragments are already gone.
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * 父控件统计子控件统计自己
     */
    public void onTrackFromParentView(NewMainContainer mainTabInfo) {
        // Nothing is tracked when the tab's fragment has not been created yet.
        Fragment fragment = fragmentManager.findFragmentByTag(mainTabInfo.id);
        if (fragment != null) {
            trackFragment(fragment);
        }
    }

    /**
     * 统计当前页面浏览页
     */
    public void trackFragment(Fragment fragment) {
        // The page view is recorded with the parent title "首页" first; then the topic container and
        // the V2 shelf fragment also record their own tracking.
        ZZActivityViewScreenUtils.trackActivityOrFragment(fragment, "首页", null);
        //对于一级菜单栏的两种情况，需要外部控件统计自己
        if (fragment instanceof TopicContainerFragment) {
            TopicContainerFragment topicContainerFragment = (TopicContainerFragment) fragment;
            topicContainerFragment.onTrackFromParentView();
        } else if (fragment instanceof OneLevelTagListFragmentNewV2) {
            OneLevelTagListFragmentNewV2 goodsShelfFragment = (OneLevelTagListFragmentNewV2) fragment;
            goodsShelfFragment.onTrackFromParentView();
        }
    }

    /**
     * The host gets the full tab list together with the selected tab, so it can redraw every tab's
     * selected state.
     */
    public interface Callback {
        void setTabViewStatus(ArrayList<NewMainContainer> mainTabs, NewMainContainer selectedMainTab);
    }

}
