/*
 * Hosts the bottom tab bar and the child fragment for the selected tab. Tab data arrives as a
 * NewMainContainerEvent, either built from the arguments Bundle or received through EventBus. The
 * presenter checks whether the list changed, and only then are the tab views rebuilt through tm
 * and the child fragments synced through fm. Tab taps, hybrid switch-tab actions and
 * switchTabToCategory all go through switchTab. mainTabs and the showing tab id are saved and
 * restored across state loss.
 */
package com.obvono.biz.show.main.newmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.event.CheckLayerDialogEvent;
import com.obvono.biz.resource.event.HomeTabClickEvent;
import com.obvono.biz.resource.event.UpdateTitleEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListFragment;
import com.obvono.biz.show.goodsshelf.onelevel.OneLevelTagListPresenter;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListFragmentNewV2;
import com.obvono.biz.show.goodsshelf.onelevelv2.OneLevelTagListNewPresenterV2;
import com.obvono.biz.show.mainhome.home.MainHomeFragment;
import com.obvono.biz.show.mainhome.home.MainHomePresenter;
import com.obvono.biz.show.topic.TopicContainerFragment;
import com.obvono.biz.show.topic.TopicContainerPresenter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.listener.ClickAndDoubleClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p/>
 * Description: 主页FrameLayout<br/>
 */
public class NewMainContainerFragment extends ZZBaseFragment<NewMainContainerContact.Presenter> implements NewMainContainerContact.View, ZZErrorView.Callback, NewMainContainerFragmentManager.Callback {

    /**
     * Null until the first non-empty event, then replaced by every non-empty list.
     */
    private ArrayList<NewMainContainer> mainTabs;
    /**
     * Id of the last tab passed through switchTab; null before the first switch, which lets
     * switchTab skip the layer-dialog check on the first selection.
     */
    private String selectedTabId;
    /**
     * Only set from restored state and handed to fm in initView; afterwards the current value is
     * read back from fm.
     */
    private String showingTabId;

    private LinearLayout tabContainer;
    private NewMainContainerFragmentManager fm;
    private NewMainContainerTabViewManager tm;

    private NewMainContainerRequest containerRequest;

    private View.OnClickListener tabViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Passes -1 as the track parameter, the same default used for programmatic switches
            // without an area index.
            NewMainContainerFragment.this.switchTab(v, -1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Handed to tm in onReceiveMainContainerEvent; a single tap does nothing here, and a double
     * tap asks the hybrid layer to refresh the home tab.
     */
    private ClickAndDoubleClickListener mDoubleClickListener = new ClickAndDoubleClickListener(new ClickAndDoubleClickListener.ClickCallBack() {
        @Override
        public void oneClick(View v) {
        }

        @Override
        public void doubleClick() {
            HybridEvent.sendHomeTabRefresh(true);
        }
    });

    /**
     * Chooses a presenter by the child fragment's class. The ZZBaseMvpFragment branch is reached
     * only when none of the specific classes matched, and it looks the presenter up by the
     * fragment's bus URL. If nothing is found, the base class decides.
     */
    @Override
    protected ZZMvpPresenter createChildFragmentPresenter(ZZMvpView fragment) {
        ZZBasePresenter presenter = null;
        if (fragment instanceof MainHomeFragment) {
            presenter = new MainHomePresenter();
        } else if (fragment instanceof TopicContainerFragment) {
            presenter = new TopicContainerPresenter();
        } else if (fragment instanceof OneLevelTagListFragment) {
            presenter = new OneLevelTagListPresenter();
        } else if (fragment instanceof OneLevelTagListFragmentNewV2) {
            presenter = new OneLevelTagListNewPresenterV2();
        } else if (fragment instanceof ZZBaseMvpFragment) {
            String fragmentBusUrl = ((ZZBaseMvpFragment) fragment).getFragmentBusUrl();
            if (StringUtils.isNotEmpty(fragmentBusUrl)) {
                presenter = ZZFragmentBus.getPresenter(fragmentBusUrl);
            }
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("mvpView:" + fragment, "presenter:" + presenter);
        }

        return presenter != null ? presenter : super.createChildFragmentPresenter(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.biz_show_activity_main_home, null);
    }

    @Override
    public void initView() {
        errorView = (ZZErrorView) getView().findViewById(R.id.biz_show_main_home_container_errorview);
        tabContainer = (LinearLayout) getView().findViewById(R.id.biz_show_main_home_container_tab);

        // tm and fm are created here and used by initData and every handler below; fm gets
        // whatever showingTabId was restored, or null.
        tm = new NewMainContainerTabViewManager(getContainerActivity(), tabContainer);
        fm = new NewMainContainerFragmentManager(getChildFragmentManager(), this);
        fm.setShowingTabId(showingTabId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {//恢复状态
            // After restoration the saved list is reused without a request; a fetch happens only
            // when no tabs were saved.
            if (mainTabs != null && mainTabs.size() > 0) {
                tm.handleTabView(mainTabs, tabViewListener);
                fm.showFragment(mainTabs, findSelectedMainTab(mainTabs), -1);
            } else {
                fetchTabDatas();
            }
        } else {
            Bundle bundle = getArguments();
            ArrayList<NewMainContainer> mainTabs = null;
            boolean findBundleData = false;

            if (bundle != null) {
                mainTabs = bundle.getParcelableArrayList("mainTabs");
                // Set whenever arguments exist, even if they hold no "mainTabs" entry; the null
                // and size checks below cover that case.
                findBundleData = true;
            }

            if (findBundleData && mainTabs != null && mainTabs.size() > 0) {//有Bundle数据
                // Bundle tabs go through the same handler as fetched data, marked as a success.
                NewMainContainerEvent event = new NewMainContainerEvent(ZZNetErrorType.Success, mainTabs);
                onReceiveMainContainerEvent(event);
            } else {
                fetchTabDatas();
            }
        }
    }

    private void fetchTabDatas() {
        showLoading();
        containerRequest = new NewMainContainerRequest();
        containerRequest.fetchTabDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again on every start without showing loading; because the handler checks for
        // changes, an identical list does not rebuild the tabs.
        containerRequest = new NewMainContainerRequest();
        containerRequest.fetchTabDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        fm.onDestroy();
        tm.onDestroy();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        mainTabs = savedInstanceState.getParcelableArrayList("mainTabs");
        showingTabId = savedInstanceState.getString("showingTabId", null);
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("mainTabs", mainTabs);
        // fm is null if state is saved before initView has run.
        if (fm != null) {
            outState.putString("showingTabId", fm.getShowingTabId());
        }
    }

    @Override
    public void onRetryClickListener() {
        showLoading();
        containerRequest = new NewMainContainerRequest();
        containerRequest.fetchTabDatas();
    }

    public void switchTabToCategory() {
        // Does nothing when tm has no category tab view.
        View tabView = tm.findCategoryTabView();
        if (tabView != null) {
            switchTab(tabView, -1);
        }
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event) {
        // Only events carrying a target action are handled, and of those, only switch-tab actions
        // whose tm exists.
        if (!event.isTargetAction || event.targetAction == null) {
            return;
        }
        ZZHybridTargetAction targetAction = event.targetAction;
        if (targetAction.hasSwitchTabAction() && tm != null) {
            if ("topic".equals(targetAction.target)) {
                // A topic tab is found by refId; subRefId, when present, is converted to an int
                // and becomes the track parameter passed on to fm.
                if (StringUtils.isNotEmpty(targetAction.refId)) {
                    View findView = tm.findTopicTabView(targetAction.refId);
                    if (findView != null) {
                        int areaIndex = -1;
                        if (StringUtils.isNotEmpty(targetAction.subRefId)) {
                            areaIndex = NumberUtils.toInt(targetAction.subRefId);
                        }
                        switchTab(findView, areaIndex);
                    }
                }
            } else {
                View findView = null;
                // Maps targets to tab types, for example "goodsshelf" to "category". An unknown
                // target leaves findView null, so nothing happens; a null target would throw here,
                // because switching on a null String throws NullPointerException.
                switch (targetAction.target) {
                    case "home":
                        findView = tm.findTabView("index");
                        break;
                    case "goodsshelf":
                        findView = tm.findTabView("category");
                        break;
                    case "cart":
                        findView = tm.findTabView("cart");
                        break;
                    case "me":
                        findView = tm.findTabView("me");
                        break;
                }

                if (findView != null) {
                    switchTab(findView, -1);
                }
            }
        }
    }

    /**
     * Resolves the tab from its view, sends the bottom layer event, posts a HomeTabClickEvent for
     * the category tab, updates the unread badge, and asks fm to show the tab. selectedTabId is
     * updated even when fm reports no change.
     */
    private void switchTab(View v, int trackParam) {
        NewMainContainer mainContainer = tm.getMainContainerFromTabView(v, mainTabs);
        if (mainContainer != null) {
            NewMainContainerFragmentManager.sendBottomLayerEvent(mainContainer);
            if (NewMainContainer.CATEGORY.equals(mainContainer.type)) {//分类底部切换
                HomeTabClickEvent tabClickEvent = new HomeTabClickEvent(true);
                EventBus.getDefault().post(tabClickEvent);
            }

            // The flag is read before tm.handleTabClickUnReadStatus runs, and this captured value
            // is what fm receives.
            boolean canShowSearchPop = AppUnReadEvent.canShowSearchPop;
            //处理消息角标数量
            tm.handleTabClickUnReadStatus(mainContainer, v);

            boolean changedFragment = fm.showFragment(mainTabs, mainContainer, canShowSearchPop, trackParam);
            //选择的MainTab发生变化才发送检测事件
            if (changedFragment) {
                // Example: the first switch has a null selectedTabId, so no check is sent;
                // switching from id "1" to "2" sends one.
                if (selectedTabId != null && !selectedTabId.equals(mainContainer.id)) {//不是第一次选择MainTab的情况
                    CheckLayerDialogEvent.sendCheckLayerDialogEvent();
                }
            }

            selectedTabId = mainContainer.id;
        }
    }

    /**
     * A null or empty list only updates the error view, using the existing tab count. A non-empty
     * list is compared with the current one, and the views and fragments are rebuilt only if it
     * changed. Either way it is stored, passed to fm and tm, and title events are posted.
     */
    @Subscribe
    public void onReceiveMainContainerEvent(NewMainContainerEvent event) {
        dismissLoading();
        ArrayList<NewMainContainer> tabDatas = event.mainTabs;
        if (tabDatas != null && tabDatas.size() > 0) {
            if (LogUtils.DEBUG) {
                LogUtils.d("mainTabs.size:" + tabDatas.size());
            }

            // On the first event mainTabs is still null, and that null is what the presenter
            // receives as the existing list.
            boolean isTabInfoChanged = getPresenter().checkTabInfoArrayModified(mainTabs, tabDatas);
            if (isTabInfoChanged) {
                //预拉取图片
                tm.preBindImage(tabDatas);
                //设置双击刷新
                tm.setDoubleClick(mDoubleClickListener);
                tm.handleTabView(tabDatas, tabViewListener);
                // Runs before mainTabs is replaced, so fm receives both the old and the new lists.
                fm.sysFragments(mainTabs, tabDatas, findSelectedMainTab(tabDatas));
            }

            mainTabs = tabDatas;
            fm.setMainTabs(mainTabs);
            tm.setMainTabs(mainTabs);
            tm.handleTopicTabStatus();//处理专题角标问题

            if (isTabInfoChanged) {
                // Uses the count of the list just stored.
                handleErrorViewStatus(event.errorType);
            }

            sendUpdateTitleEvent(mainTabs);
        } else {
            // Because the current mainTabs are counted, a failed refresh after an earlier success
            // is reported with data present.
            handleErrorViewStatus(event.errorType);
        }
    }

    /**
     * Posts one UpdateTitleEvent for each category or topic tab, carrying its refId and name and a
     * flag that marks which kind it is.
     */
    private void sendUpdateTitleEvent(ArrayList<NewMainContainer> mainTabs) {
        for (NewMainContainer tab : mainTabs) {
            if (NewMainContainer.CATEGORY.equals(tab.type) || NewMainContainer.TOPIC.equals(tab.type)) {
                UpdateTitleEvent updateTitleEvent = new UpdateTitleEvent(tab.refId, tab.name);
                if (NewMainContainer.CATEGORY.equals(tab.type)) {
                    updateTitleEvent.isCategory = true;
                } else if (NewMainContainer.TOPIC.equals(tab.type)) {
                    updateTitleEvent.isTopic = true;
                }
                EventBus.getDefault().post(updateTitleEvent);
            }
        }
    }

    private void handleErrorViewStatus(ZZNetErrorType errorType) {
        int dataCount = mainTabs != null ? mainTabs.size() : 0;
        // Passes the tab count as the data count, and this fragment as the ZZErrorView.Callback.
        handleErrorViewStatus(errorType, dataCount, 0, null, this);
    }

    @Override
    public void setTabViewStatus(ArrayList<NewMainContainer> mainTabs, NewMainContainer showMainTab) {
        tm.setTabViewStatus(mainTabs, showMainTab);
    }

    /**
     * 查找要显示的MainTab
     *
     * @param tabDatas
     * @return
     */
    private NewMainContainer findSelectedMainTab(ArrayList<NewMainContainer> tabDatas) {
        // The tab id comes from fm, and the presenter chooses the matching entry from tabDatas.
        String tabId = fm.getShowingTabId();
        NewMainContainer targetMainTab = getPresenter().findSelectedMainTab(tabDatas, tabId);
        if (LogUtils.DEBUG) {
            LogUtils.d("targetMainTab:" + targetMainTab);
        }
        return targetMainTab;
    }

    /**
     * 外界控制方式
     */
    public void onTrackFromParentView() {
        // Does nothing until fm exists, tabs are loaded, and the presenter finds a selected tab.
        if (fm != null && mainTabs != null) {
            NewMainContainer mainTab = findSelectedMainTab(mainTabs);
            if (mainTab != null) {
                fm.onTrackFromParentView(mainTab);
            }
        }
    }

}
