/*
 * Drives WeChat login for the login and register group screens and relays each result to a
 * ViewListener held by the screen. callWeChat shows loading and starts ShareSDK authorization.
 * onWechatComplete then passes the returned fields to WechatActionApi, whose login callback is
 * forwarded to the listener and tracked. The constructor writes the static LOGIN_GROUP_PATH that
 * closeLoginGroup later compares against, so the most recently built helper decides which group
 * page counts as home. repeateClickLock blocks further callWeChat calls until onWechatComplete
 * reports a failure with a non-null result, or until setRepeateClickLock resets it.
 */
package com.obvono.biz.account.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obvono.biz.account.common.constants.AccountInnerConstants;
import com.obvono.biz.account.common.net.WechatSDKReq;
import com.obvono.biz.account.common.wxaction.WechatActionApi;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;
import com.obvono.lib.sdk.statistics.GrowingHelper;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginGroupHelper implements WechatSDKReq.WechatCompleteListener, WechatActionApi.WechatActionCallback {

    private Context mContext;
    private WechatActionApi mWechatActionApi;
    /**
     * Router path of the current login or register group page. It is shared by all instances and
     * read by the static closeLoginGroup, and it stays empty until a helper is constructed.
     */
    public static String LOGIN_GROUP_PATH = "";
    private boolean mFromRegisterGroup = false;
    /**
     * While true, callWeChat does nothing; each accepted call sets it.
     */
    private boolean repeateClickLock;
    private ViewListener mViewListener;

    public interface ViewListener extends WechatActionApi.WechatActionCallback {
        void showLoading();

        void dismissLoading();
    }


    public LoginGroupHelper(Context context, boolean repeateClickLock, boolean fromRegisterGroup, String redirectedUrl, ViewListener viewListener) {
        this.mContext = context;
        this.repeateClickLock = repeateClickLock;
        this.mViewListener = viewListener;
        this.mFromRegisterGroup = fromRegisterGroup;
        LogUtils.d("redirectedUrl: " + redirectedUrl);
        LogUtils.d("mFromRegisterGroup: " + mFromRegisterGroup);
        if (mFromRegisterGroup) {
            LOGIN_GROUP_PATH = "activity://biz_account/register_group_v2";
        } else {
            LOGIN_GROUP_PATH = "activity://biz_account/login_group";
        }
        LogUtils.d("LOGIN_GROUP_PATH: " + LOGIN_GROUP_PATH);
    }

    public void setFromRegisterGroup(boolean fromRegisterGroup) {
        this.mFromRegisterGroup = fromRegisterGroup;
    }

    public void setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
    }


    public void setRepeateClickLock(boolean repeateClickLock) {
        this.repeateClickLock = repeateClickLock;
    }


    /**
     * 若当前页面即为登录/注册主页，直接关闭；
     * 否则先跳转到对应的登录/注册主页，再关闭当前页面
     */
    public static void closeLoginGroup(Activity ac) {
        // Acts on the top activity from AppManager, not on the ac argument. If that activity was
        // opened with a router_url equal to LOGIN_GROUP_PATH, it is the group page itself and just
        // finishes. Otherwise the matching group page is opened first and the current activity
        // then finishes.
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity != null) {
            String routerPath = currentActivity.getIntent().getStringExtra("router_url");
            if (!TextUtils.isEmpty(routerPath) && routerPath.equals(LOGIN_GROUP_PATH)) {
                currentActivity.finish();
            } else {
                // An empty path, meaning no helper has been built yet, falls back to the login
                // group, as does the login path; any other value opens the register group.
                if (StringUtils.isEmpty(LOGIN_GROUP_PATH)) {
                    ZZUIBusDispatcher.gotoLoginGroupV2();
                } else if (LOGIN_GROUP_PATH.equals("activity://biz_account/login_group")) {
                    ZZUIBusDispatcher.gotoLoginGroupV2();
                } else {
                    ZZUIBusDispatcher.gotoRegisterGroupV2(true, null);
                }

                currentActivity.finish();
            }
        }
    }

    /**
     * 调用微信来做登录/注册
     */
    public void callWeChat() {
        if (!repeateClickLock) {
            repeateClickLock = true;
            if (mViewListener != null) {
                mViewListener.showLoading();
            }

            //微信
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            //回调
            WechatSDKReq wechatSDKReq = new WechatSDKReq(mContext);
            // The authorization result comes back to this helper through onWechatComplete.
            wechatSDKReq.setWechatCompleteListener(this)
                    .authorize(wechat);
        }
    }

    /**
     * 微信端登录完成回调，进入服务器绑定登录
     */
    @Override
    public void onWechatComplete(final HashMap<String, Object> obj, boolean isSuccess) {
        if (mViewListener != null) {
            mViewListener.dismissLoading();
        }
        // Loading is dismissed before this check, but a null result returns without clearing
        // repeateClickLock.
        if (obj == null) {
            return;
        }

        if (isSuccess) {
            // A new WechatActionApi is built for each successful authorization and the lock stays
            // set; the login outcome arrives in onWechatLoginCallback.
            mWechatActionApi = new WechatActionApi();
            mWechatActionApi.setWechatActionCallback(this)
                    .setWechatType(AccountInnerConstants.TYPE_WECHAT_LOGIN).setParams(obj)
                    .wechatLogin();
        } else {
            repeateClickLock = false;
        }
    }

    @Override
    public void onBindWechatCallback(final boolean isBindSuccess, String access_token, String open_id, String authType, String raw) {
        if (mViewListener != null) {
            mViewListener.onBindWechatCallback(isBindSuccess, access_token, open_id, authType, raw);
        }
    }

    /**
     * Forwards the login result, then records a login event whether or not the login succeeded or
     * a listener is set.
     */
    @Override
    public void onWechatLoginCallback(boolean isLoginSuccess, String access_token, String open_id) {
        if (mViewListener != null) {
            mViewListener.onWechatLoginCallback(isLoginSuccess, access_token, open_id);
        }
        // 登录事件统计
        ZZActivityViewScreenUtils.trackLogin();
    }

    /**
     * Both event senders read the AccountManager's logged-in state at the moment of posting rather
     * than taking a result from the caller.
     */
    public void sendLoginSuccPreEvent() {
        boolean isLoneSucc = ProxyFactory.getProxy().getAccountManager().isLogged();
        EventBus.getDefault().post(new LoginCompletedPreEvent(isLoneSucc));
    }

    public void sendLoginSuccEndEvent() {
        boolean isLoneSucc = ProxyFactory.getProxy().getAccountManager().isLogged();
        EventBus.getDefault().post(new LoginCompletedEndEvent(isLoneSucc));
    }

    /**
     * 处理登录成功后准备跳转的Activity
     */
    public void handleLoginCompled(Intent dataIntent) {
        // Redirects only when the user is logged in and an intent is given, using the
        // router_redirected_url string and bundle extras. The statistics call needs only the
        // logged-in state.
        boolean isLoneSucc = ProxyFactory.getProxy().getAccountManager().isLogged();
        if (isLoneSucc) {
            if (dataIntent != null) {
                Bundle redirectedBundle = dataIntent.getBundleExtra("router_redirected_url_bundle");
                String redirectedUrl = dataIntent.getStringExtra("router_redirected_url");
                ZZActivityRouter.gotoTargetActivityFromLogin(redirectedUrl, redirectedBundle);
            }
        }

        if (isLoneSucc) {
            //流量统计
            GrowingHelper.setCS1();
        }
    }

}
