/*
 * Reacts to login and logout results reported by the page's auth JavaScript interface. It records
 * the outcome on the shared ZZWapIntent, posts a pre-completion event on the EventBus, then routes
 * on or closes the screen.
 */
package com.obvono.biz.wap.webview.helper;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.wap.hybrid.jsinterface.ZZAuthJSInterface;
import com.obvono.biz.wap.webview.ZZWapActivity;
import com.obvono.biz.wap.webview.entity.ZZWapIntent;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.sdk.bus.entity.LogoutCompletedPreEvent;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ZZAuthJSInterfaceCallbackImpl implements ZZAuthJSInterface.Callback {

    private ZZWapIntent wapIntent;
    private FragmentActivity activity;

    /**
     * Passed through unchanged into LoginCompletedPreEvent.
     */
    private long eventId;

    public ZZAuthJSInterfaceCallbackImpl(FragmentActivity activity, ZZWapIntent wapIntent, long eventId) {
        this.activity = activity;
        this.wapIntent = wapIntent;
        this.eventId = eventId;
    }

    /**
     * The event is posted before routing or finishing. With a non-empty redirectedUrl, the user is
     * sent there with the bundle from the activity's router_redirected_url_bundle extra, and the
     * screen closes. Without one, the screen closes only when webUrl is a login-without-back
     * source, and otherwise stays open.
     */
    @Override
    public void onLoginSuccess() {
        if (LogUtils.DEBUG) {
            LogUtils.d("原始bus url是app登录页面，说明登录也被转为wap");
        }
        wapIntent.loginSuccess = true;
        //发送登录成功后的事件
        EventBus.getDefault().post(new LoginCompletedPreEvent(wapIntent.loginSuccess, true, eventId));
        //如果存在跳转的URL，登录成功之后需要跳转到目标页面,并finish当前页
        if (StringUtils.isNotEmpty(wapIntent.redirectedUrl)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("如果跳转url不为空，跳转到目标页面，并关闭网页");
            }
            Bundle bundle = activity.getIntent().getBundleExtra("router_redirected_url_bundle");
            ZZActivityRouter.gotoTargetActivityFromLogin(wapIntent.redirectedUrl, bundle);
            finishActivity();
        } else {
            //如果来源的url是转到登录成功后不需要返回的页面，直接关闭页面
            if (ZZWapConfigUtils.sourceURLIsLoginWithoutBack(wapIntent.webUrl)) {
                finishActivity();
            }
        }
    }

    /**
     * Posts LogoutCompletedPreEvent and tries to close even when wapIntent is null.
     */
    @Override
    public void onLogoutSuccess() {
        if (LogUtils.DEBUG) {
            LogUtils.d("退出登录成功，关闭WAP页面");
        }
        if (wapIntent != null) {
            wapIntent.logoutSuccessFlag = true;
        }
        EventBus.getDefault().post(new LogoutCompletedPreEvent());
        finishActivity();
    }

    /**
     * Only a ZZWapActivity is finished; any other host activity, or null, is left open and false
     * is returned.
     */
    private boolean finishActivity() {
        if (activity != null && activity instanceof ZZWapActivity) {
            activity.finish();
            return true;
        }
        return false;
    }
}
