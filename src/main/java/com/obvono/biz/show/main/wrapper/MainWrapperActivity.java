/*
 * Hosts the app's main screen: it loads tab data through NewMainContainerRequest, then picks one
 * of three main fragments (a wap page, the old main container or the new tabbed container) from
 * the AppRouterConfig held by StartAdHandler, and swaps it into the blank container. Cached tabs,
 * the current fragment tag and the first-request flag are saved and restored, so a restored
 * instance reuses its tabs instead of refetching. An AppRouterConfigEvent that arrives after the
 * first fetch re-runs the choice, and the fragment is replaced only when its tag changes. The
 * activity also supplies presenters for hosted fragments, sends key presses to an exit helper
 * first, and reacts to the phone-state permission result.
 */
package com.obvono.biz.show.main.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.LayerDialogStatusEvent;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyActivity;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfigEvent;
import com.obvono.biz.show.R;
import com.obvono.biz.show.main.newmain.NewMainContainer;
import com.obvono.biz.show.main.newmain.NewMainContainerFragment;
import com.obvono.biz.show.main.newmain.NewMainContainerPresenter;
import com.obvono.biz.show.main.newmain.NewMainContainerRequest;
import com.obvono.biz.show.main.oldmain.OldMainContainerFragment;
import com.obvono.biz.show.main.oldmain.OldMainContainerPresenter;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.utils.NetUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.push.PushConfig;
import com.obvono.lib.push.xiaomi.MiPushUtils;
import com.obvono.lib.sdk.bus.uibus.ZZFragmentBus;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main 内容载体
 */
public class MainWrapperActivity extends ZZBaseEmptyActivity
        implements NewMainContainerRequest.Callback, ZZErrorView.Callback, RunPermissionsUtils.PermissionsCallBack {

    /**
     * Fragment tag of the new main container; getNewMainFragment, onNewIntent and onResume all
     * look that fragment up by this value.
     */
    private final String tag = "NewMainContainerFragment";
    private ImageView debugImg;
    private NewMainContainerRequest containerRequest;
    /**
     * Replaced only by a non-empty fetch result, so a failed or empty fetch keeps the earlier
     * tabs.
     */
    private ArrayList<NewMainContainer> mainTabs; // 网络请求的缓存数据
    /**
     * Router config events are ignored until this is true, so the first fragment choice waits for
     * the tab fetch.
     */
    private boolean firstRequestCompleted = false; // 第一次网络请求是否完成
    private final MainWrapperExitHelper mainExitHelper = new MainWrapperExitHelper();
    /**
     * Null until the first fragment replacement; showMainFragment compares it with the newly
     * chosen tag to skip redundant replacements.
     */
    private String currentFragmentTag; // 当前fragment的tag

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
        // containerRequest is created only in fetchTabDatas, and an instance restored with cached
        // tabs may never call it.
        if (containerRequest != null) {
            containerRequest.recycle();
        }
    }

    /**
     * 托管 fragment 的presenter 生命周期
     */
    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
        // Fragments that are neither the new container nor a bus fragment with a non-empty URL get
        // no presenter (null).
        ZZBasePresenter presenter = null;
        if (mvpView instanceof NewMainContainerFragment) {
            presenter = new NewMainContainerPresenter();
        } else if (mvpView instanceof ZZBaseMvpFragment) {
            ZZBaseMvpFragment zzBaseMvpFragment = (ZZBaseMvpFragment) mvpView;
            String url = zzBaseMvpFragment.getFragmentBusUrl();
            if (StringUtils.isNotEmpty(url)) {
                presenter = ZZFragmentBus.getPresenter(url);
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("mvpView:" + mvpView, "presenter:" + presenter);
        }
        return presenter;
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_show_activity_main_blank);
        errorView = (ZZErrorView) findViewById(R.id.biz_show_main_blank_errorview);
        loadingView = (ZZLoadingView) findViewById(R.id.biz_show_main_blank_loadingview);
        debugImg = (ImageView) findViewById(R.id.biz_show_main_debug_img);
        debugImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            @SensorsDataInstrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ZZUIBusDispatcher.gotoTestActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        needDefaultPageSwitchAnim = false;
        EventBus.getDefault().register(this);
        // Restored cached tabs are replayed as a successful fetch, so no network request is made.
        if (mainTabs != null && mainTabs.size() > 0) {
            onFetchTabDatasCompleted(ZZNetErrorType.Success, mainTabs);
        } else {
            fetchTabDatas();
        }
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Keys match those written in onZZSaveInstanceState.
        mainTabs = savedInstanceState.getParcelableArrayList("mainTabs");
        currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
        firstRequestCompleted = savedInstanceState.getBoolean("firstRequestCompleted");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("mainTabs", mainTabs);
        outState.putString("currentFragmentTag", currentFragmentTag);
        outState.putBoolean("firstRequestCompleted", firstRequestCompleted);
    }

    private void fetchTabDatas() {
        showLoading();
        containerRequest = new NewMainContainerRequest(this);
        // Only offline VIVO devices read the bundled assets; other offline devices still call the
        // network fetch.
        if (!NetUtils.isAvailable(ProxyFactory.getContext()) && DevicesUtils.isVIVO()) {
            containerRequest.fetchTabDatasFromAssets();//从本地文件加载数据
        } else {
            containerRequest.fetchTabDatas();
        }
    }

    @Override
    public void onFetchTabDatasCompleted(@NonNull ZZNetErrorType errorType, ArrayList<NewMainContainer> data) {
        // A finishing activity skips all UI work but still falls through to mark the first request
        // as completed.
        if (!isFinishing()) {
            dismissLoading();

            // Null or empty data leaves the previous mainTabs and fragment in place; the error
            // view below then sees the old tab count.
            if (data != null && data.size() > 0) {
                this.mainTabs = data;
                showMainFragment();
            }

            // Runs on success too, so the base handler can decide between error and content from
            // the error type and the tab count.
            handleErrorView(errorType);
        }

        // Set even on failure or when finishing, so later router events call showMainFragment, and
        // that path can build a new container with null tabs.
        firstRequestCompleted = true;
    }

    private void handleErrorView(ZZNetErrorType errorType) {
        // Zero when tabs were never loaded, which the base handler receives as the data size.
        final int size = mainTabs != null ? mainTabs.size() : 0;
        handleErrorViewStatus(errorType, size, 0, null, this);
    }

    @Override
    public void onRetryClickListener() {
        fetchTabDatas();
    }

    @Subscribe
    public void onReceiveAppRouterConfigEvent(AppRouterConfigEvent event) {
        // 收到 AppRouterConfig 后重新判断主页
        if (firstRequestCompleted) {
            // The error view is hidden only when a different fragment was actually put in the
            // container.
            if (showMainFragment()) {
                if (errorView.getVisibility() != View.GONE) {
                    errorView.setVisibility(View.GONE);
                }
            }
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.d("第一次请求未结束不处理");
            }
        }
    }

    /**
     * 根据运营策略，和oldMainContainer中的对应，显示不同的主页Fragment
     *
     * @return 是否需要替换主页面
     */
    private boolean showMainFragment() {
        if (isFinishing()) {
            if (LogUtils.DEBUG) {
                LogUtils.d("主页已经销毁，不提交Fragment");
            }
            return false;
        }

        MainFragmentParams fragmentParams = getMainFragment(mainTabs);
        // Example: on the first call currentFragmentTag is null, so the fragment is replaced; a
        // later event whose config still has neither wap nor old-main values yields
        // "NewMainContainerFragment" again, which matches, so it returns false.
        if (currentFragmentTag != null
                && currentFragmentTag.equals(fragmentParams.tag)) {
            // 不需要替换 Fragment
            if (LogUtils.DEBUG) {
                LogUtils.d("主页策略没有变化，不执行替换主页Fragment动作");
            }
            return false;
        }
        if (LogUtils.DEBUG) {
            LogUtils.w("第一次执行或主页策略发生变化，立即执行替换主页Fragment动作");
        }

        // 需要替换 Fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.biz_show_main_blank_container,
                        fragmentParams.fragment, fragmentParams.tag)
                .commitAllowingStateLoss();
        // The commit above allows state loss because this can run from an event after the activity
        // state is saved.
        currentFragmentTag = fragmentParams.tag;
        return true;
    }

    private MainFragmentParams getMainFragment(ArrayList<NewMainContainer> mainTabs) {
        // Priority order: a non-empty app_wap_main wins over switch_main_old. Both of those
        // branches post LayerDialogStatusEvent(true); the new main page posts nothing.
        AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
        if (appRouterConfig != null
                && StringUtils.isNotEmpty(appRouterConfig.app_wap_main)) {
            EventBus.getDefault().post(new LayerDialogStatusEvent(true));

            // wap 页面
            return getWapMainFragment(appRouterConfig.app_wap_main);

        } else if (appRouterConfig != null
                && StringUtils.isNotEmpty(appRouterConfig.switch_main_old)) {
            EventBus.getDefault().post(new LayerDialogStatusEvent(true));
            // 旧主页
            return getOldMainFragment();

        } else {
            // 新主页
            return getNewMainFragment(mainTabs);
        }
    }

    private MainFragmentParams getNewMainFragment(ArrayList<NewMainContainer> mainTabs) {
        // An existing fragment is reused, and arguments are set only on a new one, so a reused
        // fragment keeps the tabs it was created with.
        NewMainContainerFragment mainContainerFragment = (NewMainContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (mainContainerFragment == null) {
            mainContainerFragment = new NewMainContainerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("mainTabs", mainTabs);
            mainContainerFragment.setArguments(bundle);
        }
        // Attaches a presenter when the found or new fragment has none.
        if (mainContainerFragment.getPresenter() == null) {
            mainContainerFragment.setPresenter(new NewMainContainerPresenter());
        }
        return new MainFragmentParams(mainContainerFragment, tag);
    }


    private MainFragmentParams getOldMainFragment() {
        // Local tag shadows the field; this value identifies the old container.
        final String tag = "OldMainContainerFragment";
        OldMainContainerFragment mainContainerFragment = (OldMainContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (mainContainerFragment == null) {
            mainContainerFragment = new OldMainContainerFragment();
        }
        if (mainContainerFragment.getPresenter() == null) {
            mainContainerFragment.setPresenter(new OldMainContainerPresenter());
        }

        return new MainFragmentParams(mainContainerFragment, tag);
    }

    private MainFragmentParams getWapMainFragment(String wapMainUrl) {
        final String tag = "ZZWapFragment";
        // A reused wap fragment keeps its earlier URL; the tag stays the same, so showMainFragment
        // would not replace it anyway.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ZZUIBusDispatcher.getMainTabWapFragment(wapMainUrl);
        }
        return new MainFragmentParams(fragment, tag);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // 处理用户进入首页需要马上跳转到分类页的特殊需求：
        if (GlobalConstants.GOHOME_CATEGORY) {
            // 标识置为 false
            GlobalConstants.GOHOME_CATEGORY = false;

            // 如果 NewMainContainerFragment 不为空，说明还停留在首页 Fragment，此时可以触达切换分类页动作
            NewMainContainerFragment mainContainerFragment = (NewMainContainerFragment) getSupportFragmentManager()
                    .findFragmentByTag(tag);
            // The category switch happens only while the new container is the current main
            // fragment.
            if (mainContainerFragment != null) {
                mainContainerFragment.switchTabToCategory();
            }
        }

        // Makes later getIntent calls return this latest intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs only after tabs are known, and only for the new container; the old and wap
        // fragments are not notified.
        if (mainTabs != null) {
            MainFragmentParams fragmentParams = new MainFragmentParams(getSupportFragmentManager().findFragmentByTag(tag), tag);
            if (null != fragmentParams) {
                Fragment fragment = fragmentParams.fragment;
                if (null != fragment && fragment instanceof NewMainContainerFragment) {
                    ((NewMainContainerFragment) fragment).onTrackFromParentView();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit helper gets the key first; keys it does not consume go to the default handling.
        if (mainExitHelper.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private RunPermissionsUtils mRunPermissionsUtils;

    /**
     * Requests phone-state permission only when no push device token exists yet, the phone-state
     * flag is false, and the given activity is a FragmentActivity.
     */
    private void onGetPhonesState(AppCompatActivity appCompatActivity) {
        LogUtils.d("ActivityLifecycleCallbacks 打开主页");
        if (appCompatActivity != null) {
            LogUtils.d("simpleName: " + appCompatActivity.getClass().getSimpleName());
        }
        // 尚未获取推送 DeviceToken 时申请读取手机状态权限
        if (StringUtils.isEmpty(PushConfig.getPushDeviceToken(ProxyFactory.getContext()))) {
            if (!PushConfig.isGetPhoneState(ProxyFactory.getContext()) && appCompatActivity != null && appCompatActivity instanceof FragmentActivity) {
                mRunPermissionsUtils = new RunPermissionsUtils(this, (FragmentActivity) appCompatActivity);
                mRunPermissionsUtils.getPhoneState();
            }
        } else {
            LogUtils.w("已经获取DeviceToken 成功，不需要重新获取");
        }
    }

    @Override
    public void onPermissionsAlert(int alertType, int stateType) {
        // Only a success alert triggers MiPush initialisation; other alert types are ignored.
        if (alertType == RunPermissionsUtils.AlertType.SUCC) {
            // MiPush 权限成功之后重新Init
            LogUtils.d("授权成功，MiPush 小米推送初始化");
            MiPushUtils.init(ProxyFactory.getContext());
        }
    }
}
