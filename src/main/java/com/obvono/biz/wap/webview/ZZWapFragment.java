/*
 * Hosts a web page inside a fragment. It inflates the layout and lets ZZWapViewHelper drive the
 * web container, with a file client, a ZZAttachedViewHelper for the nav bar and progress views,
 * and a ZZWapBackHelper attached as chrome callbacks and request interceptors. initView creates
 * all of these and sets wapIntent. setListener and initData use what initView creates, so they
 * must run after it. Lifecycle calls are forwarded to the view helper. EventBus registration lasts
 * from onCreateView to onDestroyView; in that window cart pages reload on matching hybrid events,
 * and teardown may post login-completion events.
 */
package com.obvono.biz.wap.webview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyContact;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.hybrid.jsinterface.ZZAuthJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZCartJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZNavBarJSInterface;
import com.obvono.biz.wap.webview.callback.ZZWapFragmentCallback;
import com.obvono.biz.wap.webview.entity.ZZWapIntent;
import com.obvono.biz.wap.webview.helper.ZZAttachedViewHelper;
import com.obvono.biz.wap.webview.helper.ZZAuthJSInterfaceCallbackImpl;
import com.obvono.biz.wap.webview.helper.ZZWapBackHelper;
import com.obvono.biz.wap.webview.helper.ZZWapFileClient;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.sdk.bus.entity.LoginCompletedPreEvent;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZZWapFragment extends ZZBaseFragment<ZZBaseEmptyContact.Presenter> implements ZZWapViewHelper.Callback {

    private ZZNavBarView navBarView;
    private ImageView backV;
    private ViewGroup mWebviewParent;
    private ImageView mOnlyCloseImg;
    private ZZWapViewHelper webViewHelper;
    private ZZAttachedViewHelper attachedViewHelper;
    /**
     * Created with the fragment, so it already exists when initView hands it to the view helper
     * and when onActivityResult forwards results to it.
     */
    private ZZWapFileClient fileClient = new ZZWapFileClient(this);
    private ZZWapIntent wapIntent;
    private ZZWapBackHelper backHelper;
    /**
     * Held weakly so the fragment does not keep the callback's owner alive; once it is collected,
     * override results are silently dropped.
     */
    private WeakReference<ZZWapFragmentCallback> weakCallback;
    /**
     * Together with fromHeight, a size for the web container; zero, as left by the no-argument
     * constructor, keeps the layout's own size.
     */
    private int fromWidth;
    private int fromHeight;

    public void setCallback(ZZWapFragmentCallback callback) {
        this.weakCallback = new WeakReference<>(callback);
    }

    /**
     * Returns false while initView has not yet built the helper; otherwise the helper's own result
     * decides.
     */
    public boolean goBack() {
        if (webViewHelper != null) {
            return webViewHelper.goBack();
        } else {
            return false;
        }
    }

    public ZZWapFragment() {

    }

    public ZZWapFragment(int fromWidth, int fromHeight) {
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied here.
        View rootView = inflater.inflate(R.layout.biz_wap_wapview, null);
        // 设置窗口透明
        getContainerActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Pairs with the unregister in onDestroyView; onReceiveHybridEvent only fires between the
        // two calls.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initView() {
        navBarView = (ZZNavBarView) getView().findViewById(R.id.biz_wap_navbar);
        backV = (ImageView) getView().findViewById(R.id.biz_wap_back_v);
        mWebviewParent = (ViewGroup) getView().findViewById(R.id.biz_wap_wb_container);
        mOnlyCloseImg = (ImageView) getView().findViewById(R.id.biz_wap_close_iv_close);
        ProgressBar progressBarV = (ProgressBar) getView().findViewById(R.id.biz_wap_pb_v);
        ProgressBar progressBarH = (ProgressBar) getView().findViewById(R.id.biz_wap_pb_h);
        LoadMoreCircleFooter footer = (LoadMoreCircleFooter) getView().findViewById(R.id.biz_wap_circleloading);

        // Must follow the lookup of mWebviewParent, because setRootLp does nothing while it is
        // null.
        setRootLp();

        wapIntent = new ZZWapIntent(this);

        // The fragment is passed both as host and as the Callback, so addJavascriptInterface and
        // onShouldOverrideUrlLoadingResult are called back on this object.
        webViewHelper = new ZZWapViewHelper(getContainerActivity(), this, mWebviewParent, (ViewGroup) getView().findViewById(R.id.biz_wap_rl), wapIntent, uuid, this);
        webViewHelper.setZZWebChromeFileCallback(fileClient);

        attachedViewHelper = new ZZAttachedViewHelper(getContainerActivity(), navBarView, backV, mOnlyCloseImg, progressBarV, progressBarH, footer, wapIntent);

        // The attached-view helper is registered twice, for chrome events such as progress and as
        // a request interceptor, ahead of the back helper.
        webViewHelper.addZZWebChromeClientCallback(attachedViewHelper);
        webViewHelper.addZZRequestInterceptor(this.attachedViewHelper);

        backHelper = new ZZWapBackHelper(this, webViewHelper, wapIntent);

        webViewHelper.addZZRequestInterceptor(backHelper);


        // The close button finishes the host activity, unless it is already finishing.
        mOnlyCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getContainerActivity() != null && !getContainerActivity().isFinishing()) {
                    getContainerActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Applies both dimensions only when both are positive: 600 by 400 resizes the container, while
     * 600 by 0 leaves the layout values untouched. The container's params must be RelativeLayout
     * params, or the cast throws.
     */
    private void setRootLp() {
        if (mWebviewParent != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebviewParent.getLayoutParams();
            if (lp != null) {
                if (fromWidth > 0 && fromHeight > 0) {
                    lp.width = fromWidth;
                    lp.height = fromHeight;
                    mWebviewParent.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // backHelper is null before initView, and then no click handlers are attached.
        if (null != backHelper) {
            navBarView.setOnClickListener(backHelper.navbarClickListener);
            navBarView.setBackViewClick(backHelper.navbarClickListener);
            backV.setOnClickListener(backHelper.navbarClickListener);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing is loaded when the intent's URL is null or empty.
        if (!TextUtils.isEmpty(wapIntent.webUrl)) {
            webViewHelper.loadUrl(wapIntent.webUrl);
        }
    }

    /**
     * Exposes three objects to page JavaScript under the names auth, navbar and cart; the auth and
     * cart objects share this fragment's uuid.
     */
    @Override
    public void addJavascriptInterface(WebView webView) {
        ZZAuthJSInterfaceCallbackImpl authJSInterfaceCallback = new ZZAuthJSInterfaceCallbackImpl(getContainerActivity(), wapIntent, uuid);
        webView.addJavascriptInterface(new ZZAuthJSInterface(authJSInterfaceCallback), "auth");

        webView.addJavascriptInterface(new ZZNavBarJSInterface(navBarView, backV), "navbar");

        webView.addJavascriptInterface(new ZZCartJSInterface(uuid), "cart");

    }

    @Override
    public void onShouldOverrideUrlLoadingResult(String url, boolean shouldOverride) {
        // Forwards the override decision only while a callback is set and still reachable.
        ZZWapFragmentCallback callback = null;
        if (weakCallback != null) {
            callback = weakCallback.get();
        }
        if (callback != null) {
            callback.onShouldOverrideUrlLoadingForObvono(url, shouldOverride);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to the file client, whatever its request code.
        fileClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Paused and stopped before super, but started after super, so the helper is only active
        // while the fragment itself is.
        webViewHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webViewHelper.resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        webViewHelper.stop();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        webViewHelper.start();
    }

    @Override
    public void onDestroyView() {
        // Recycling comes before the unregister and the login events, so the web view is released
        // even when posting fails.
        webViewHelper.recycle();
        EventBus.getDefault().unregister(this);
        /**
         * 是否是免登陆白名单url地址
         */
        boolean loginWithoutBackUrl = ZZWapConfigUtils.sourceURLIsLoginWithoutBack(wapIntent.webUrl);
        // For whitelisted URLs a login outcome is always announced: if loginSuccess is false,
        // LoginCompletedPreEvent(false) then LoginCompletedEndEvent(false) are posted; if true,
        // only LoginCompletedEndEvent(true).
        if (loginWithoutBackUrl) {
            if (!wapIntent.loginSuccess) {
                EventBus.getDefault().post(new LoginCompletedPreEvent(wapIntent.loginSuccess));
            }
            EventBus.getDefault().post(new LoginCompletedEndEvent(wapIntent.loginSuccess));
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView has already recycled the helper.
        webViewHelper.destroy();
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Missing keys read as 0, which setRootLp treats as keeping the layout size.
        fromWidth = savedInstanceState.getInt("fromWidth");
        fromHeight = savedInstanceState.getInt("fromHeight");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("fromWidth", fromWidth);
        outState.putInt("fromHeight", fromHeight);
    }


    /**
     * Without a thread mode, EventBus delivers on the posting thread. The reload happens only when
     * the event is a target action for "cart", the action asks for a reload, and this fragment
     * shows a cart URL; every other event is ignored.
     */
    @Subscribe
    public void onReceiveHybridEvent(HybridEvent hybridEvent) {
        if (hybridEvent.isTargetAction) {
            if (hybridEvent.targetAction != null) {
                ZZHybridTargetAction targetAction = hybridEvent.targetAction;
                if ("cart".equals(targetAction.target)) {
                    if (ZZWapConfigUtils.isWapCartUrl(wapIntent.webUrl)) {
                        if (targetAction.hasReloadAction()) {
                            webViewHelper.reload();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once initView has run, the back helper decides on every key; super is only reached
        // before that.
        if (null != backHelper) {
            return backHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
