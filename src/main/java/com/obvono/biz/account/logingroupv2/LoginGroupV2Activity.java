/*
 * Hosts the login screen: a tab strip over a two-page ViewPager of login fragments, plus a bottom
 * bar for new-user registration and WeChat login. initView binds the views, and initData reads the
 * intent extras before it builds the navigation bar, the pager and, outside the register flow, a
 * LoginGroupHelper, because all three depend on the from-register flag. Fragments report results
 * through onLoginFastAlert, and WeChat results arrive through the WechatActionCallback methods. A
 * LoginCheckAgreeEvent on EventBus sets the agreement flag that gates WeChat login. finish and
 * onDestroy hand the login-success events to the helper, and the EventBus registration made in
 * onCreate is released in onDestroy.
 */
package com.obvono.biz.account.logingroupv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.utils.LoginGroupHelper;
import com.obvono.biz.account.common.wxaction.WechatActionApi;
import com.obvono.biz.account.logingroupv2.fragment.LoginGroupLoginAllFragment;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.event.LoginCheckAgreeEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginGroupV2Activity extends ZZBaseActivity<LoginGroupV2Contact.Presenter> implements View.OnClickListener,
        LoginGroupV2Contact.View, WechatActionApi.WechatActionCallback, OnTabSelectListener, ViewPager.OnPageChangeListener,
        LoginGroupLoginAllFragment.LoginAlertListener, LoginGroupHelper.ViewListener {

    // 背景色
    private static final int BG_COLOR = ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_account_login_group_bg_color);
    // 图标
    protected ImageView mIconImg;
    // 登录方式切换栏
    protected SlidingTabLayout mLoginTabLayout;
    // 登录allInOne
    protected ViewPager mLoginVp;
    // 底部
    // 1.新用户注册
    protected TextView mRegisterTv;
    // 2.微信登录
    protected TextView mWechatLoginTv;
    // 3.底部按钮的容器
    protected LinearLayout mBottomLayout;
    // 重复点击锁
    protected boolean repeateClickLock;
    // 是否是从注册页面跳转而来
    private boolean mFromRegisterGroup = false;
    // 跳转的界面
    private String redirectedUrl = null;
    // 登录操作适配器
    private LoginGroupVpAdapter mLoginGroupVpAdapter;
    // 第一次点击选择标签
    private boolean firstSelect;
    // 登录助手
    private LoginGroupHelper mLoginGroupHelper;
    // 根布局
    protected RelativeLayout mRootLayout;
    // 上下文
    private Context mContext;
    // 是否勾选隐私政策
    boolean isCheckAgreement = false;

    @Override
    protected LoginGroupV2Contact.Presenter createPresenter() {
        return new LoginGroupV2Presenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The analytics agent is notified before the framework handles the new intent.
        VdsAgent.onNewIntent(this,intent);
        super.onNewIntent(intent);
        LogUtils.d();
        if (intent == null) {
            return;
        }

        // A caller can deliver a new intent with this extra set to keep the screen open even when
        // an account is already logged in.
        boolean noFinish = intent.getBooleanExtra("biz_account_login_group_no_finish", false);
        String phoneStr = intent.getStringExtra("biz_account_login_group_phone_str");
        LogUtils.d("phone: " + phoneStr);
        if (noFinish) {
            return;
        }
        // 如果已经登录直接退出登录页面
        if (ProxyFactory.getAccountManager().isLogged()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is kept for the bottom toasts shown from click and WeChat
        // callbacks.
        mContext = this.getApplicationContext();
        super.onCreate(savedInstanceState);
        // Every creation of this screen starts from a logged-out state.
        ProxyFactory.getProxy().getAccountManager().logout();
        // Needed for the @Subscribe agreement handler, and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (!mFromRegisterGroup) {
            // 打开页面的动画
            overridePendingTransition(R.anim.biz_res_anim_slide_in_up, R.anim.biz_res_anim_slide_out_up);
        }
    }

    @Override
    public void initView() {
        // Binds every view that later methods dereference, so setListener and initData need this
        // to have run first.
        setContentView(R.layout.biz_account_activity_login_group_v2);
        mIconImg = findViewById(R.id.biz_login_group_v2_icon_img);
        mLoginTabLayout = findViewById(R.id.biz_login_group_v2_login_tab_layout);
        mLoginVp = findViewById(R.id.biz_login_group_v2_login_vp);
        mRegisterTv = findViewById(R.id.biz_login_group_v2_new_register_tv);
        mWechatLoginTv = findViewById(R.id.biz_login_group_v2_wechat_login_tv);
        mBottomLayout = findViewById(R.id.biz_login_group_v2_bottom_layout);
        setUseCircleLoading(true);
        // The base page-switch animation is turned off because this activity sets its own
        // transitions in onCreate and finish.
        needDefaultPageSwitchAnim = false;
        mRootLayout = findViewById(R.id.biz_login_group_v2_login_root_layout);
    }

    private void setNavbar() {
        // Register-flow entries get a back arrow, and others get a close icon.
        navBarView.initViewWithType((byte) 2)
                .setBackDrawable(mFromRegisterGroup ? R.drawable.biz_res_back_black_bg_selector : R.drawable.biz_res_close_black_bg_selector)
                .setBackViewWidth(DevicesUtils.dip2px(this, 55.0F))
                .setBottomDividerShowStatus(false)
                .title("");
        // Keeps the navbar above the root layout's other children so it stays tappable.
        navBarView.bringToFront();
    }

    private void setLoginTabAndVp() {
        // The adapter always builds two pages, matching the two tab labels below.
        mLoginGroupVpAdapter = new LoginGroupVpAdapter(getSupportFragmentManager(), mLoginVp.getId(), mFromRegisterGroup);
        mLoginVp.setAdapter(mLoginGroupVpAdapter);
        // Label order must match the pages: position 0 is quick login and position 1 is password
        // login, as onTabSelect also assumes.
        mLoginTabLayout.setViewPager(mLoginVp, new String[]{"快捷登录", "密码登录"});
        mLoginTabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        mRegisterTv.setOnClickListener(this);
        mWechatLoginTv.setOnClickListener(this);
        mLoginVp.addOnPageChangeListener(this);
        mLoginTabLayout.setOnTabSelectListener(this);
        // A tap on the root layout hides the keyboard; see onClick.
        mRootLayout.setOnClickListener(this);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle bundle) {
        // The extras must be read before setNavbar and setLoginTabAndVp, since both use
        // mFromRegisterGroup.
        Intent intent = getIntent();
        if (intent != null) {
            redirectedUrl = intent.getStringExtra("router_redirected_url");
            // 区分登录页面是否从注册页面跳转而来
            mFromRegisterGroup = intent.getBooleanExtra("biz_account_login_group_is_from_register", false);
        }
        setNavbar();
        setLoginTabAndVp();
        if (mFromRegisterGroup) {
            // INVISIBLE keeps the bar's space in the layout. In this branch mLoginGroupHelper
            // stays null, so the helper calls in onClick, finish, onDestroy and onStop are skipped
            // by their null checks.
            mBottomLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLayout, View.INVISIBLE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLayout, View.VISIBLE);
            // The activity passes itself both as the host and as the helper's ViewListener, along
            // with the redirect URL from the intent.
            mLoginGroupHelper = new LoginGroupHelper(this, false, mFromRegisterGroup, redirectedUrl, this);
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        LogUtils.d("isFinishing: " + isFinishing());
        // The isFinishing guard sends the completion and pre-success events only on the first
        // finish call. They must run before super.finish, which makes isFinishing true.
        if (!mFromRegisterGroup && mLoginGroupHelper != null) {
            // 发送登录成功事件
            if (!isFinishing()) {
                mLoginGroupHelper.handleLoginCompled(getIntent());
                mLoginGroupHelper.sendLoginSuccPreEvent();
            }
        }
        hideKeyboard();
        super.finish();
        // The slide-down exit applies only outside the register flow, mirroring the enter
        // animation in onCreate.
        if (!mFromRegisterGroup) {
            overridePendingTransition(0, R.anim.biz_res_activity_top_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops agreement events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogUtils.d("isFinishing: " + isFinishing());
        if (!mFromRegisterGroup) {
            if (mLoginGroupHelper != null) {
                // Sends the end event that follows the pre-success event sent in finish.
                mLoginGroupHelper.sendLoginSuccEndEvent();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 允许再次点击
        if (mLoginGroupHelper != null) {
            // Clears the helper's repeat-click lock each time the screen leaves the foreground, so
            // its actions work again when the user returns.
            mLoginGroupHelper.setRepeateClickLock(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks wrap the handler, one at the start and one at the end, whichever view
        // was clicked.
        VdsAgent.onClick(this,v);
        int vid = v.getId();
        if (vid == R.id.biz_login_group_v2_wechat_login_tv) {
            // WeChat login starts only after the agreement event has set the flag. Otherwise a
            // toast asks for consent.
            if (isCheckAgreement) {
                if (mLoginGroupHelper != null) {
                    // 微信登录
                    mLoginGroupHelper.callWeChat();
                }
            } else {
                ToastUtils.showBottomToast(mContext, "请同意隐私政策", true);
            }
            // The click is tracked whether or not the agreement was accepted.
            ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_LOGIN, "微信登录");
        } else if (vid == R.id.biz_login_group_v2_new_register_tv) {
            // 注册组
            ZZUIBusDispatcher.gotoRegisterAndBindPhoneV2(true, null, null);
            ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_LOGIN, "新用户注册");
        } else if (vid == R.id.biz_login_group_v2_login_root_layout) {
            hideKeyboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindWechatCallback(boolean isSuccess, String message, String openId, String unionId, String wxCode) {
        // Called by the WeChat action when binding finishes. A non-empty message is toasted in
        // success or failure style, and on success the flow moves to register-and-bind with the
        // returned openId.
        dismissLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showBottomToast(mContext, message, isSuccess);
        }
        if (isSuccess) {
            ZZUIBusDispatcher.gotoRegisterAndBindPhoneV2(false, openId, null);
        }
    }

    @Override
    public void onWechatLoginCallback(boolean isSuccess, String message, String openId) {
        // On a successful WeChat login, the whole login group is closed through the helper rather
        // than only this activity.
        dismissLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showBottomToast(mContext, message, isSuccess);
        }
        if (isSuccess) {
            LoginGroupHelper.closeLoginGroup(this);
        }

    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView zzMvpView) {
        // This activity creates no fragment presenters; LoginGroupVpAdapter assigns one to each
        // page.
        return null;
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
    public void onTabSelect(int position) {
        // Positions other than 0 and 1 leave str null, so isNotBlank skips tracking.
        String str = null;
        if (position == 0) {
            str = "快捷登录";
        } else if (position == 1) {
            str = "密码登录";
        }
        if (StringUtils.isNotBlank(str)) {
            ZZActivityViewScreenUtils.trackGoodsDetailClick(this, ZZSenorClickType.TYPE_LOGIN, str);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /*
    type 0: 登录结果，成功时结束页面
    1: 帐号未设置密码，提示去设置密码
    2: 手机号未注册，提示去注册
    其他: 提示消息
    phone：跳转时使用的手机号
     */
    @Override
    public void onLoginFastAlert(String msg, int type, boolean isSuccess, final String phone) {
        // The block comment above defines the type codes. Any unlisted type falls to default,
        // which only toasts a non-empty msg.
        switch (type) {
            // 登录成功 结束
            case 0:
                if (isSuccess) {
                    LoginGroupHelper.closeLoginGroup(this);
                }
                if (!TextUtils.isEmpty(msg)) {
                    // The global context is used because closeLoginGroup may already have started
                    // closing this activity.
                    ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSuccess);
                }
                break;
            // 提示去设置密码页面
            case 1:
                String pwdSetDialogTag = "pwd_set_dialog";
                ZZAlertDialog pwdSetDialog = ZZAlertDialog.newInstance("", "您的帐号未设置登录密码", "设置密码", "验证码登录", true, new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object extraData) {
                        // BUTTON_CONFIRM opens password setup for this phone. BUTTON_CANCEL
                        // switches to the quick-login tab and fills in the phone.
                        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            ZZUIBusDispatcher.gotoPwdSetV2(phone);
                        } else if (which == ZZAlertDialog.BUTTON_CANCEL) {
                            // 切换到 第一页 填入电话号码
                            mLoginVp.setCurrentItem(0);
                            // The adapter keeps its fragments in page order, so item 0 is the
                            // quick-login page. getItem returns null once the adapter's list is
                            // cleared, which the null check covers.
                            LoginGroupLoginAllFragment fragment = (LoginGroupLoginAllFragment) mLoginGroupVpAdapter.getItem(0);
                            if (fragment != null) {
                                fragment.setCheckCodePhone(phone);
                            }
                        }
                    }
                });
                // Showing a dialog on an activity that is finishing is skipped; the same guard is
                // used for the register dialog.
                if (!isFinishing()) {
                    pwdSetDialog.showDialog(this, pwdSetDialogTag);
                }
                break;
            // 去注册页面
            case 2:
                String regTag = "reg_dialog";
                ZZAlertDialog regsDialog = ZZAlertDialog.newInstance("", "该手机号尚未注册，是否立即注册?", "立即注册", "取消", new ZZAlertDialog.Callback() {
                    @Override
                    public void onAlertDialogButtonClick(String buttonText, int which, Object extraData) {
                        // Only BUTTON_CONFIRM acts, opening registration with the phone
                        // prefilled; any other button does nothing here.
                        if (which == ZZAlertDialog.BUTTON_CONFIRM) {
                            ZZUIBusDispatcher.gotoRegisterAndBindPhoneV2(true, null, phone);
                        }
                    }
                });
                if (!isFinishing()) {
                    regsDialog.showDialog(this, regTag);
                }
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showBottomToast(ProxyFactory.getContext(), msg, isSuccess);
                }
        }
    }

    // 收到同意协议事件
    @Subscribe
    public void onReceiveLoginCheckEvent(LoginCheckAgreeEvent event) {
        // With no thread mode given, EventBus delivers this on the thread that posted the event.
        // The latest event always overwrites the flag, so a later disagree event turns WeChat
        // login off again.
        isCheckAgreement = event.isAgree();
    }


}
