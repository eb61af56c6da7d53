/*
 * Login entry screen: it logs out any current account when created, then offers buttons that open
 * the login or register screen, start WeChat sign-in, or jump to the second login page. WeChat
 * sign-in runs in two stages: WechatSDKReq authorizes and calls onWechatComplete, and its map goes
 * to WechatActionApi, which answers through onWechatLoginCallback or onBindWechatCallback. Closing
 * goes through finish, which redirects a logged-in user and posts LoginCompletedPreEvent;
 * onDestroy then posts LoginCompletedEndEvent.
 */
package com.obvono.biz.account.logingroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.dispatcher.AccountDispatcher;
import com.obvono.biz.account.common.net.WechatSDKReq;
import com.obvono.biz.account.common.wxaction.WechatActionApi;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginGroupActivity extends ZZBaseActivity<LoginGroupContact.Presenter> implements View.OnClickListener, LoginGroupContact.View, WechatSDKReq.WechatCompleteListener, WechatActionApi.WechatActionCallback {

    private Context mContext;
    private WechatActionApi mWechatActionApi;

    protected TextView registerBtn;
    protected Button loginBtn;
    protected TextView wechatBtn;
    protected ImageView bgIconImg;

    /**
     * Resolved once, when the class is first loaded, from the ProxyFactory context rather than an
     * activity; it is passed to the confirm screen after a WeChat bind.
     */
    private static final int BG_COLOR = ContextCompat.getColor(ProxyFactory.getContext(), R.color.biz_account_login_group_bg_color);

    /**
     * 防重复点击锁
     */
    protected boolean repeateClickLock;

    /**
     * 重定向url
     */
    private String redirectedUrl = null;

    @Override
    protected LoginGroupContact.Presenter createPresenter() {
        return new LoginGroupPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        LogUtils.d();
        if (intent == null) {
            return;
        }

        // The no-finish extra defaults to false, so unless a caller sets it, a re-delivered intent
        // closes the screen when an account is already logged in, and that close runs the redirect
        // and event logic in finish. The phone extra is only logged.
        boolean hasFinish = intent.getBooleanExtra("biz_account_login_group_no_finish", false);
        String phone = intent.getStringExtra("biz_account_login_group_phone_str");
        LogUtils.d("phone: " + phone);
        if (!hasFinish) {
            //当外部调用该页面时, 此处作为处理.
            final boolean isLogged = ProxyFactory.getAccountManager().isLogged();
            if (isLogged) {
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        // Each creation starts logged out, so the isLogged checks in finish and onDestroy are true
        // only after a sign-in made since then.
        ProxyFactory.getProxy().getAccountManager().logout();
    }

    @Override
    public void initView() {
        setContentView(R.layout.biz_account_activity_login_group);
        ViewGroup vGroup = (ViewGroup) findViewById(R.id.biz_login_group_login_root);
        // The button layout fills the root container and must be attached before findViewById
        // runs, so that its view ids resolve.
        View rootLogin = View.inflate(this, R.layout.biz_account_activity_login_group_btns, null);
        vGroup.addView(rootLogin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById();
        //把导航栏置顶
        navBarView.initViewWithType((byte) 2).setBottomDividerShowStatus(false).title("");
        navBarView.bringToFront();
    }

    /**
     * No-argument overload, separate from Activity.findViewById(int); it must run after initView
     * attaches the button layout, otherwise the lookups return null.
     */
    private void findViewById() {
        registerBtn = (TextView) findViewById(R.id.biz_login_group_register_btn);
        loginBtn = (Button) findViewById(R.id.biz_login_group_login_btn);
        wechatBtn = (TextView) findViewById(R.id.biz_login_group_wechat_login_tv);
        bgIconImg = (ImageView) findViewById(R.id.biz_login_group_bottom_bg_icon_img);
    }

    @Override
    public void setListener() {
        super.setListener();
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);

        // The second-version login link has its own listener that only routes to that page,
        // wrapped in the same click-tracking calls as onClick.
        findViewById(R.id.biz_login_group_login_group_v2_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ZZUIBusDispatcher.gotoLoginGroupV2();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Left null when the extra is absent, which turns off the redirect in
            // handleLoginCompled.
            redirectedUrl = intent.getStringExtra("router_redirected_url");
        }
    }

    @Override
    public void finish() {
        // The redirect target is opened before this screen closes, and the pre-event carries the
        // login state at that moment. The close in onNewIntent and the one after a successful
        // WeChat login both pass through here.
        handleLoginCompled();
        final boolean isLogged = ProxyFactory.getProxy().getAccountManager().isLogged();
        EventBus.getDefault().post(new LoginCompletedPreEvent(isLogged));
        super.finish();
    }

    /**
     * 登录成功后处理重定向
     */
    private void handleLoginCompled() {
        final boolean isLogged = ProxyFactory.getProxy().getAccountManager().isLogged();
        // Routing onward needs both a login and a redirect URL; the intent's bundle goes along and
        // is null when that extra is missing.
        if (isLogged && redirectedUrl != null) {
            Bundle bundle = getIntent().getBundleExtra("router_redirected_url_bundle");
            ZZActivityRouter.gotoTargetActivityFromLogin(redirectedUrl, bundle);
        }
        if (isLogged) {
            GrowingHelper.setCS1();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the lock when the screen leaves the foreground, such as while the WeChat app is
        // in front, lets the WeChat button work again on return.
        repeateClickLock = false;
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
    protected void onDestroy() {
        super.onDestroy();
        final boolean isLogged = ProxyFactory.getProxy().getAccountManager().isLogged();
        EventBus.getDefault().post(new LoginCompletedEndEvent(isLogged));
    }

    private void callWeChat() {
        // A tap while the lock is held does nothing; the lock is cleared by a failed authorization
        // or by onStop.
        if (!repeateClickLock) {
            repeateClickLock = true;
            showLoading();
            new WechatSDKReq(mContext).setWechatCompleteListener(this).authorize(new Wechat());
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // Login and register open the same screen, told apart only by the boolean flag.
        if (viewId == R.id.biz_login_group_login_btn) {
            AccountDispatcher.openLoginRegisterNewActivity(this, false);

        } else if (viewId == R.id.biz_login_group_wechat_login_tv) {
            callWeChat();

        } else if (viewId == R.id.biz_login_group_register_btn) {
            AccountDispatcher.openLoginRegisterNewActivity(this, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindWechatCallback(boolean success, String hint, String phone, String type, String isdistributor) {
        // Hides the loading shown in callWeChat and toasts a non-empty hint with the success flag.
        // On success the phone, type and distributor values go to the confirm screen with
        // BG_COLOR, and this screen stays open.
        dismissLoading();
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.showToast(mContext, hint, success);
        }

        if (success) {
            AccountDispatcher.openLoginConfirmActivity(this, phone, type, isdistributor, BG_COLOR);
        }
    }

    @Override
    public void onWechatLoginCallback(boolean success, String hint, String phone) {
        dismissLoading();
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.showToast(mContext, hint, success);
        }

        // Success closes the screen, and finish then performs the redirect and posts the
        // pre-event.
        if (success) {
            finish();
        }
    }

    @Override
    public void onWechatComplete(HashMap<String, Object> map, boolean success) {
        dismissLoading();
        // A null map stops here after hiding loading. On success the lock stays held while the
        // server login runs; on failure it is cleared so the WeChat button can be tapped again.
        if (map == null) {
            return;
        }

        if (success) {
            mWechatActionApi = new WechatActionApi();
            // The authorized map is sent as WeChat type TYPE_WECHAT_LOGIN. Results come back
            // through this activity's WechatActionCallback methods.
            mWechatActionApi.setWechatActionCallback(this).
                setWechatType(AccountInnerConstants.TYPE_WECHAT_LOGIN).
                setParams(map).
                wechatLogin();
        } else {
            repeateClickLock = false;
        }
    }

    @Override
    protected ZZMvpPresenter createFragmentPresenter(ZZMvpView view) {
        return null;
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

    }
}
