/*
 * Handles leaving a web page in this fragment, whether from the navbar back button or the hardware
 * back key. Both paths first check whether a new-user gift page is open while the user is logged
 * out; if so, they show an alert instead of leaving. Otherwise the web view steps back in its
 * history or the activity finishes. As a request interceptor it only tracks page starts and
 * finishes: a start records the last URL that isObvonoUrl accepts, which the back checks test. A
 * finish clears the give-up flag and may post a HybridEvent.
 */
package com.obvono.biz.wap.webview.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.hybrid.interceptor.request.ZZRequestInterceptor;
import com.obvono.biz.wap.webview.ZZWapViewHelper;
import com.obvono.biz.wap.webview.entity.ZZWapIntent;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.dialog.ZZAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 回退返回按钮处理
 */
public class ZZWapBackHelper implements ZZRequestInterceptor {

    /**
     * Set once the user picks the give-up button on the back alert, so the back path that runs
     * next skips the alert. A finished obvono page load clears it again.
     */
    private boolean isGiveUp = false;
    /**
     * Last obvono URL a load started on. Other URLs leave it unchanged, and it is null until the
     * first obvono page starts.
     */
    private String startObvonoLoadUrl;
    /**
     * fragment hosts the alert dialogs and supplies the activity whose finishing state gates them,
     * webViewHelper does history navigation, script loading and finishing, and
     * wapIntent.appDisableBack blocks stepping back in web history.
     */
    private ZZBaseMvpFragment fragment;
    private ZZWapViewHelper webViewHelper;
    private ZZWapIntent wapIntent;

    public ZZWapBackHelper(ZZBaseMvpFragment fragment, ZZWapViewHelper wvHelper, ZZWapIntent wapIntent) {
        this.fragment = fragment;
        this.webViewHelper = wvHelper;
        this.wapIntent = wapIntent;
    }


    /**
     * One shared listener for the navbar. Back clicks run the alert-gated back path. Right image
     * clicks either run the page script, when the view is flagged as a web dialog, or finish the
     * activity directly without the new-user alert check.
     */
    public View.OnClickListener navbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tracking calls before and after the dispatch run for every click, including ids
            // that match no branch.
            VdsAgent.onClick(this, v);
            if (ZZNavBarView.isBackClick(v.getId()) || v.getId() == R.id.biz_wap_back_v) {
                handleNavbarBackClick();
            } else if (ZZNavBarView.isRightTextViewClick(v.getId())) {
                handleNavbarRightTextClick();
            } else if (ZZNavBarView.isRightImageViewClick(v.getId())) {
                if (ZZNavBarView.isRightImageClickWapDialog(v)) {
                    handleNavbarRightTextClick();
                } else {
                    webViewHelper.finishActivity();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only matching URLs overwrite the field, so after moving to a non-matching page the back
        // checks still test the last matching one.
        if (ZZWapConfigUtils.isObvonoUrl(url)) {
            startObvonoLoadUrl = url;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (ZZWapConfigUtils.isObvonoUrl(url)) {
            // Re-arms the new-user back alert for every freshly loaded obvono page, even after an
            // earlier give-up.
            isGiveUp = false;

            // 新人礼页面在登录状态下加载完毕，说明已经领取成功，发送Event
            if (ZZWapConfigUtils.isWapNewUserUrl(url) && ProxyFactory.getAccountManager().isLogged()) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("新人礼页面在登录状态下加载完毕，说明已经领取成功，发送Event");
                }
                // The event only carries the flag; what happens next is up to subscribers on the
                // default EventBus.
                HybridEvent e = new HybridEvent();
                e.userGuideGiftGeted = true;
                EventBus.getDefault().post(e);
            }
        }
    }

    @Override
    public WebResourceResponse handleResourceRequest(WebView view, String url) {
        // Never supplies a replacement response, so resources load normally.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Never takes over navigation; the interceptor is only used to observe page loads.
        return false;
    }


    /**
     * 处理返回键，为true表示消费
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passes finish=false, so with no history the activity is left open and the returned
            // false lets the caller run its default back handling.
            return handleKeyBack(false);
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("不能后退");
        }

        // Keys other than back are never consumed.
        return false;
    }

    /**
     * Returns true when it consumed the key, either by showing the alert or by going back. For
     * example, logged out on a new-user URL that is not an order-confirm URL, with isGiveUp false,
     * it shows the alert and returns true. With finish=true, which is only passed after a give-up,
     * a page with no history also finishes the activity.
     */
    private boolean handleKeyBack(boolean finish) {
        if (!isGiveUp
                && !ZZWapConfigUtils.isWapOrderConfirmUrl(startObvonoLoadUrl)
                && ZZWapConfigUtils.isWapNewUserUrl(startObvonoLoadUrl)) {
            //非登录状态下的新人礼页面，返回时给提示
            if (ProxyFactory.getAccountManager().isLogged()) {
                //do nothing
            } else {
                showNewUserBackAlert(true);
                return true;
            }
        }

        //如果webview能回退，就回退，若不能回退，则按需finish activity。但是如果有设置屏蔽返回键，则不回退
        if (webViewHelper.canGoBack()
                && !wapIntent.appDisableBack) {
            webViewHelper.goBack();
            return true;
        } else {
            if (finish) {
                webViewHelper.finishActivity();
            }
            return false;
        }
    }

    private void handleNavbarRightTextClick() {
        if (LogUtils.DEBUG) {
            LogUtils.d("导航栏右侧按钮点击");
        }
        //调用页面的js
        try {
            // The try/catch only covers exceptions thrown on the Java side by loadUrl, not errors
            // inside the page script.
            String jsString = "javascript:if(onNavRightTextClick){onNavRightTextClick();}";
            webViewHelper.loadUrl(jsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same alert gate as handleKeyBack, but there is no result to report, so with no history, or
     * with back disabled, the activity always finishes.
     */
    private void handleNavbarBackClick() {
        if (!isGiveUp
                && !ZZWapConfigUtils.isWapOrderConfirmUrl(startObvonoLoadUrl)
                && ZZWapConfigUtils.isWapNewUserUrl(startObvonoLoadUrl)) {
            //非登录状态下的新人礼页面，返回时给提示
            if (ProxyFactory.getAccountManager().isLogged()) {
                //do nothing
            } else {
                showNewUserBackAlert(false);
                return;
            }
        }


        if (webViewHelper.canGoBack()
                && !wapIntent.appDisableBack) {
            webViewHelper.goBack();
        } else {
            webViewHelper.finishActivity();
        }
    }


    /**
     * 显示 订单确认页 的 返回弹框提示
     */
    private void showOrderConfirmBackAlert(final boolean isKeyBack) {
        final Context context = ProxyFactory.getContext();

        ZZAlertDialog alertDlg = ZZAlertDialog.newInstance(
            context.getString(R.string.biz_wap_order_confirm_alert_title)
            , null
            , context.getString(R.string.biz_wap_order_confirm_alert_left)
            , context.getString(R.string.biz_wap_order_confirm_alert_right)
            , new ZZAlertDialog.Callback() {
                @Override
                public void onAlertDialogButtonClick(String text, int which, Object data) {
                    if (which == ZZAlertDialog.BUTTON_CANCEL) {
                        isGiveUp = true;
                        if (isKeyBack) {
                            handleNavbarBackClick();
                        } else {
                            handleKeyBack(true);
                        }
                    }
                }
            });

        // Skipped while the container activity is finishing, so no dialog is attached to an
        // activity that is closing.
        if (!fragment.getContainerActivity().isFinishing()) {
            alertDlg.showAllowingStateLoss(fragment.getChildFragmentManager(),
                "ZZWapFragment_back_alert_orderconfirm");
        }
    }

    /**
     * 显示 新人礼 页面 的 返回弹框提示
     */
    private void showNewUserBackAlert(final boolean isKeyBack) {
        final Context context = ProxyFactory.getContext();

        String title = context.getString(R.string.biz_wap_newuser_alert_title);
        String content = context.getString(R.string.biz_wap_newuser_alert_content);
        String rightText = context.getString(R.string.biz_wap_newuser_alert_right);
        String leftText = context.getString(R.string.biz_wap_newuser_alert_left);

        //获取app_config的config_user_guid_back字段进行替换
        AppRouterConfig config = StartAdHandler.getAppRouterConfig();
        if (config != null && StringUtils.isNotEmpty(config.config_user_guid_back)) {
            String confUserGuide = config.config_user_guid_back;
            // The config value must be body;left;right, for example "a;b;c" gives content a,
            // leftText b, rightText c. Because split drops trailing empty strings, "a;b;" yields
            // two parts and all defaults are kept. All three parts must be non-empty for any of
            // them to be used.
            String[] texts = confUserGuide.split(";");
            if (texts != null && texts.length == 3) {
                String first = texts[0];
                String second = texts[1];
                String third = texts[2];
                if (StringUtils.isNotEmpty(first) && StringUtils.isNotEmpty(second) && StringUtils.isNotEmpty(third)) {
                    content = first;
                    leftText = second;
                    rightText = third;
                }
            }
        }

        ZZAlertDialog alertDlg = ZZAlertDialog.newInstance(
            title
            , content
            , rightText
            , leftText
            , new ZZAlertDialog.Callback() {
                @Override
                public void onAlertDialogButtonClick(String text, int which, Object data) {
                    if (which == ZZAlertDialog.BUTTON_CANCEL) {
                        isGiveUp = true;
                        if (isKeyBack) {
                            handleNavbarBackClick();
                        } else {
                            handleKeyBack(true);
                        }
                    } else {
                        ZZUIBusDispatcher.gotoLoginGroup();
                    }
                }
            });

        // Each dialog uses its own tag in the child fragment manager.
        if (!fragment.getContainerActivity().isFinishing()) {
            alertDlg.showAllowingStateLoss(fragment.getChildFragmentManager(),
                "ZZWapFragment_back_alert_newuser");
        }
    }
}
