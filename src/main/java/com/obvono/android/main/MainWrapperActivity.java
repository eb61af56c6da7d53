/*
 * Hosts the home screen: it loads the tab list, then places one of three home fragments into a
 * blank container and swaps it when the router configuration changes. When the user is logged in,
 * onCreate starts the SDKs, doing full setup in the main process and push-only setup in any other
 * process. initData registers for EventBus events, then reuses tabs already held or starts a
 * NewMainContainerRequest, whose callback onFetchTabDatasCompleted shows the home fragment and the
 * error state. showMainFragment picks the fragment from StartAdHandler's router config and commits
 * a replace only when its tag differs from currentFragmentTag. mainTabs, currentFragmentTag and
 * firstRequestCompleted survive recreation through the save and restore hooks.
 */
package com.obvono.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.app.AppContext;
import com.obvono.android.lib.runpermissions.RunPermissionsUtils;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.LayerDialogStatusEvent;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyActivity;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfigEvent;
import com.obvono.biz.show.main.newmain.NewMainContainer;
import com.obvono.biz.show.main.newmain.NewMainContainerFragment;
import com.obvono.biz.show.main.newmain.NewMainContainerPresenter;
import com.obvono.biz.show.main.newmain.NewMainContainerRequest;
import com.obvono.biz.show.main.oldmain.OldMainContainerFragment;
import com.obvono.biz.show.main.oldmain.OldMainContainerPresenter;
import com.obvono.biz.show.main.wrapper.MainFragmentParams;
import com.obvono.biz.show.main.wrapper.MainWrapperExitHelper;
import com.obvono.lib.chat.udesk.UdeskUtils;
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
import com.obvono.lib.sdk.init.ApplicationInitializer;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.sdk.statistics.ZZChannelStatistics;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.errorview.ZZErrorView;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainWrapperActivity extends ZZBaseEmptyActivity implements
  NewMainContainerRequest.Callback,
  ZZErrorView.Callback, RunPermissionsUtils.PermissionsCallBack {

  /**
   * Tab list from the last successful request or from saved state; it becomes the arguments of a
   * newly built NewMainContainerFragment, and its size is the data count for the error view.
   */
  private ArrayList<NewMainContainer> mainTabs;
  /**
   * Tag of the home fragment last committed; showMainFragment compares against it to skip a
   * redundant replace, and it is saved so a recreated activity does not replace the same fragment
   * again.
   */
  private String currentFragmentTag;
  /**
   * Set even when the activity is finishing; until it is true, onReceiveAppRouterConfigEvent
   * ignores router config changes.
   */
  private boolean firstRequestCompleted = false;//第一次请求是否完成
  /**
   * Rebuilt by every fetchTabDatas call, so onDestroy recycles only the most recent request.
   */
  private NewMainContainerRequest containerRequest;
  /**
   * Lookup tag for the new container fragment; it equals the literal tag getNewMainFragment
   * commits with, so findFragmentByTag can find it in onNewIntent and onResume.
   */
  private final String tag = "NewMainContainerFragment";
  private ImageView debugImg;
  /**
   * Gets each key event before the default handling in onKeyDown.
   */
  private final MainWrapperExitHelper mainExitHelper = new MainWrapperExitHelper();
  private RunPermissionsUtils mRunPermissionsUtils;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initData.
    EventBus.getDefault().unregister(this);
    if (containerRequest != null) {
      containerRequest.recycle();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.e(getClass().getSimpleName() + "onCreate方法");
    boolean isLogged = ProxyFactory.getProxy().getAccountManager().isLogged();
    LogUtils.e(getClass().getSimpleName() + "登录状态：" + isLogged);
    String procName = DevicesUtils.getProcessName(android.os.Process.myPid());
    String mainPackageName = getPackageName();
    // A null process name counts as the main process, so full initialization runs when the name
    // cannot be read.
    boolean isInMainProcess = procName == null || procName.equals(mainPackageName);

    //开始初始化的时间戳
    long initSdkBeginTime = System.currentTimeMillis();
    // 登录后在各自的process进行初始化
    if (isLogged) {
      // Everything below runs only for a logged-in user; the main process gets crash reporting,
      // sharing, chat, webview, push and analytics, while other processes only initialize push.
      if (isInMainProcess) {
        ApplicationInitializer.initCrashReport(getApplicationContext(), ZZChannelStatistics.getChannelId(getApplicationContext()));
        LogUtils.e(getClass().getSimpleName() + "初始化buglysdk完成");

        //注册分享
        ApplicationInitializer.initShare(getApplicationContext(), new AppContext.ZZShareDispatcherImpl());
        UdeskUtils.init(getApplicationContext(), this);

        AppContext.initWebview(getApplicationContext());
        LogUtils.e(getClass().getSimpleName() + "初始化X5WebviewSdk完成");
        //注册推送
        AppContext.initPush(getApplicationContext(),true);
        //Growing的初始化
        GrowingHelper.initSDK(getApplication(), ZZChannelStatistics.getChannelId(getApplicationContext()));
      } else {
        // Push-process path: push is initialized with false, while the main process passes true.
        ApplicationInitializer.initInPushProcess(getApplicationContext(), getApplication());
        AppContext.initPush(getApplicationContext(),false);
      }
    }
  }


  @Override
  protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
    // Stays null when no branch matches, including a bus fragment with an empty bus URL.
    ZZBasePresenter presenter = null;

    // The new container gets its presenter directly, while other MVP fragments look theirs up
    // through ZZFragmentBus by their bus URL.
    if (mvpView instanceof NewMainContainerFragment) {
      presenter = new NewMainContainerPresenter();
    } else if (mvpView instanceof ZZBaseMvpFragment) {
      String busFrmPath = ((ZZBaseMvpFragment) mvpView).getFragmentBusUrl();
      if (StringUtils.isNotEmpty(busFrmPath)) {
        presenter = ZZFragmentBus.getPresenter(busFrmPath);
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

    // errorView and loadingView are fields this class does not declare; errorView is hidden later
    // in onReceiveAppRouterConfigEvent.
    errorView = (ZZErrorView) findViewById(R.id.biz_show_main_blank_errorview);
    loadingView = (ZZLoadingView) findViewById(R.id.biz_show_main_blank_loadingview);
    debugImg = (ImageView) findViewById(R.id.biz_show_main_debug_img);
    debugImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ZZUIBusDispatcher.gotoTestActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Turns off the default page switch animation for this screen.
    needDefaultPageSwitchAnim = false;
    // Must be registered before any AppRouterConfigEvent is delivered, and is unregistered in
    // onDestroy.
    EventBus.getDefault().register(this);
    // Tabs already held, which onZZRestoreInstanceState can supply, skip the request and go
    // straight to the completion path as a success.
    if (mainTabs != null && mainTabs.size() > 0) {
      onFetchTabDatasCompleted(ZZNetErrorType.Success, mainTabs);
    } else {
      fetchTabDatas();
    }
  }

  @Override
  public void onZZRestoreInstanceState(Bundle savedInstanceState) {
    // Keys must match those written in onZZSaveInstanceState.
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
    // The loading view stays until onFetchTabDatasCompleted dismisses it.
    showLoading();
    containerRequest = new NewMainContainerRequest(this);

    // 无网络的VIVO设备从assets读取数据
    if (!NetUtils.isAvailable(ProxyFactory.getContext()) && DevicesUtils.isVIVO()) {
      containerRequest.fetchTabDatasFromAssets();
    } else {
      containerRequest.fetchTabDatas();
    }
  }

  @Override
  public void onFetchTabDatasCompleted(ZZNetErrorType errorType, ArrayList<NewMainContainer> tabs) {
    // A finishing activity skips all UI work but still marks the first request as completed below.
    if (!isFinishing()) {
      dismissLoading();
      // Null or empty tabs keep the previous mainTabs and do not change the fragment; for example,
      // a failed retry after an earlier load of 5 tabs still reports 5 items to the error view.
      if (tabs != null && tabs.size() > 0) {
        mainTabs = tabs;
        showMainFragment();
      }
      handleErrorView(errorType);
    }
    firstRequestCompleted = true;
  }

  private void handleErrorView(ZZNetErrorType netErrorType) {
    // No tabs yet counts as 0 items.
    int dataCount = mainTabs != null ? mainTabs.size() : 0;
    // Passes this activity, which implements ZZErrorView.Callback, so a retry from the error view
    // reaches onRetryClickListener.
    handleErrorViewStatus(netErrorType, dataCount, 0, null, this);
  }

  @Override
  public void onRetryClickListener() {
    // Runs a full new fetch with a new request object and shows the loading view again.
    fetchTabDatas();
  }

  @Subscribe
  public void onReceiveAppRouterConfigEvent(AppRouterConfigEvent event) {
    // Before the first fetch ends the event is dropped; the first completion calls
    // showMainFragment itself, which reads the current router config.
    if (firstRequestCompleted) {
      //主页替换后关闭仍在显示的ErrorView
      if (showMainFragment() && errorView.getVisibility() != View.GONE) {
        errorView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) errorView, View.GONE);
      }
    } else {
      //第一次请求未结束不处理
      if (LogUtils.DEBUG) {
        LogUtils.d("第一次请求未结束不处理");
      }
    }
  }

  /**
   * Returns true only when a replace transaction was committed, and false when finishing or when
   * the chosen fragment's tag matches currentFragmentTag.
   */
  private boolean showMainFragment() {
    if (this.isFinishing()) {
      if (LogUtils.DEBUG) {
        LogUtils.d("主页已经销毁，不提交Fragment");
      }
      return false;
    }

    //要替换显示的主页Fragment
    MainFragmentParams mainFragmentParams = getMainFragment(this.mainTabs);
    // For example, with no router override on both calls, the tag is NewMainContainerFragment both
    // times, so nothing is committed.
    if (currentFragmentTag != null && currentFragmentTag.equals(mainFragmentParams.tag)) {
      //如果当前要加载的主页和原始主页一致不用再提交
      if (LogUtils.DEBUG) {
        LogUtils.d("主页策略没有变化，不执行替换主页Fragment动作");
      }
      return false;
    }

    if (LogUtils.DEBUG) {
      LogUtils.w("第一次执行或主页策略发生变化，立即执行替换主页Fragment动作");
    }
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    FragmentTransaction replaceTransaction = ft.replace(R.id.biz_show_main_blank_container, mainFragmentParams.fragment, mainFragmentParams.tag);
    VdsAgent.onFragmentTransactionReplace(ft, R.id.biz_show_main_blank_container, mainFragmentParams.fragment, mainFragmentParams.tag, replaceTransaction);
    // Allowing state loss lets this run from an event or network callback after the activity's
    // state was saved, where a plain commit would throw.
    replaceTransaction.commitAllowingStateLoss();
    // Recorded after the commit so the next call can detect an unchanged choice.
    currentFragmentTag = mainFragmentParams.tag;

    return true;
  }

  private MainFragmentParams getMainFragment(ArrayList<NewMainContainer> tabs) {
    // Priority: a non-empty app_wap_main URL wins, then a non-empty switch_main_old, otherwise the
    // tabbed new container.
    AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();

    MainFragmentParams mainFragmentParams;
    if (appRouterConfig != null && StringUtils.isNotEmpty(appRouterConfig.app_wap_main)) {
      // Both override branches post LayerDialogStatusEvent(true); the default branch posts
      // nothing.
      EventBus.getDefault().post(new LayerDialogStatusEvent(true));
      mainFragmentParams = getWapMainFragment(appRouterConfig.app_wap_main);
    } else if (appRouterConfig != null && StringUtils.isNotEmpty(appRouterConfig.switch_main_old)) {
      EventBus.getDefault().post(new LayerDialogStatusEvent(true));
      mainFragmentParams = getOldMainFragment();
    } else {
      mainFragmentParams = getNewMainFragment(tabs);
    }
    return mainFragmentParams;
  }

  private MainFragmentParams getNewMainFragment(ArrayList<NewMainContainer> tabs) {
    // An existing fragment is reused as is, so only a newly built one receives the current tabs as
    // arguments.
    NewMainContainerFragment newMainFragment = (NewMainContainerFragment) getSupportFragmentManager().findFragmentByTag(tag);
    if (newMainFragment == null) {
      newMainFragment = new NewMainContainerFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("mainTabs", tabs);
      newMainFragment.setArguments(bundle);
    }
    // A reused instance may have no presenter, so one is attached here before it is returned.
    if (newMainFragment.getPresenter() == null) {
      newMainFragment.setPresenter(new NewMainContainerPresenter());
    }

    return new MainFragmentParams(newMainFragment, "NewMainContainerFragment");
  }

  /**
   * Reuses the committed old container when present and makes sure it has a presenter, as the new
   * container path does.
   */
  private MainFragmentParams getOldMainFragment() {
    MainFragmentParams mainFragmentParams;
    OldMainContainerFragment oldMainContainerFragment = (OldMainContainerFragment) getSupportFragmentManager().findFragmentByTag("OldMainContainerFragment");
    if (oldMainContainerFragment == null) {
      oldMainContainerFragment = new OldMainContainerFragment();
    }
    if (oldMainContainerFragment.getPresenter() == null) {
      oldMainContainerFragment.setPresenter(new OldMainContainerPresenter());
    }
    mainFragmentParams = new MainFragmentParams(oldMainContainerFragment, "OldMainContainerFragment");

    return mainFragmentParams;
  }

  private MainFragmentParams getWapMainFragment(String url) {
    // A reused web fragment keeps the URL it was built with, even if app_wap_main has changed
    // since.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("ZZWapFragment");
    if (fragment == null) {
      fragment = ZZUIBusDispatcher.getMainTabWapFragment(url);
    }
    return new MainFragmentParams(fragment, "ZZWapFragment");
  }

  @Override
  protected void onNewIntent(Intent intent) {
    VdsAgent.onNewIntent(this, intent);
    super.onNewIntent(intent);

    //跳转到分类Tab的标记
    if (GlobalConstants.GOHOME_CATEGORY) {
      //置反
      GlobalConstants.GOHOME_CATEGORY = false;
      // The flag is reset even when no new container exists, so the category switch is not retried
      // later.
      NewMainContainerFragment currentFragment = (NewMainContainerFragment) getSupportFragmentManager().findFragmentByTag(tag);
      if (currentFragment != null) {
        currentFragment.switchTabToCategory();
      }
    }
    //保存最新意图，否则getIntent()获取到的一直为onCreate的intent
    setIntent(intent);

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Only after tabs are loaded; the instanceof check limits the call to the new container, so
    // old or web home fragments get no tracking call.
    if (mainTabs != null) {
      MainFragmentParams newMainFragment = new MainFragmentParams(getSupportFragmentManager().findFragmentByTag(tag), tag);
      if (newMainFragment != null) {
        Fragment fragment = newMainFragment.fragment;
        if (fragment != null && fragment instanceof NewMainContainerFragment) {
          ((NewMainContainerFragment) fragment).onTrackFromParentView();
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When the exit helper consumes the key, the default handling, such as closing the activity,
    // is skipped.
    if (mainExitHelper.onKeyDown(keyCode, event)) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Asks for the phone-state permission only when no push device token is stored and
   * PushConfig.isGetPhoneState returns false; the result comes back through onPermissionsAlert
   * because this activity is the callback.
   */
  private void onGetPhonesState(AppCompatActivity activity) {
    LogUtils.d("ActivityLifecycleCallbacks 打开主页");
    if (activity != null) {
      LogUtils.d("simpleName: " + activity.getClass().getSimpleName());
    }
    // 调用系统方法申请权限， 需要 Fragment 或 Activity 的参数
    if (StringUtils.isEmpty(PushConfig.getPushDeviceToken(ProxyFactory.getContext()))) {
      if (!PushConfig.isGetPhoneState(ProxyFactory.getContext())) {
        if (activity != null && activity instanceof FragmentActivity) {
          mRunPermissionsUtils = new RunPermissionsUtils(this, activity);
          mRunPermissionsUtils.getPhoneState();
        }
      }
    } else {
      LogUtils.w("已经获取DeviceToken 成功，不需要重新获取");
    }
  }


  @Override
  public void onPermissionsAlert(int alertType, int stateType) {
    // SUCC: the phone-state permission was granted.
    if (alertType == RunPermissionsUtils.AlertType.SUCC) {
      LogUtils.d("授权成功，MiPush 小米推送初始化");
      MiPushUtils.init(ProxyFactory.getContext());
    }
  }
}
