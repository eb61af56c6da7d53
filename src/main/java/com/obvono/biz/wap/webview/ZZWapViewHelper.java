/*
 * Creates a WebView inside webviewParent, configures its settings, JavaScript bridges, chrome
 * client and download handling, and decides for each navigation whether it loads in place, is
 * taken by a presenter, opens a new wap page or goes to the external browser. The constructor runs
 * in a fixed order: fields and the weak Callback first, then the WebView, then presenter binding,
 * settings and cookie sync. URL decisions read the intent's forceNewPage, forceUseWapLogin and
 * logoutSuccessFlag, along with the last finished isObvonoUrl page that onPageFinished records.
 * Lifecycle calls go to the presenter, pause and resume also reach the WebView by reflection, and
 * recycle tears the view down.
 */
package com.obvono.biz.wap.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.ZZCookieManager;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.wap.hybrid.interceptor.request.ZZAppRequestInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.request.ZZRequestInterceptor;
import com.obvono.biz.wap.hybrid.jsinterface.ZZNativeJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZOrderConfirmJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZPMJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZStatusBarJSInterface;
import com.obvono.biz.wap.hybrid.jsinterface.ZZToastJSInterface;
import com.obvono.biz.wap.webview.callback.ZZWebChromeClientCallback;
import com.obvono.biz.wap.webview.callback.ZZWebChromeFileCallback;
import com.obvono.biz.wap.webview.entity.ZZWapIntent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.uibus.ActivityRouterIntercept;
import com.obvono.lib.sdk.bus.uibus.ZZActivityRouter;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.version.manager.ZZVersionManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页视图辅助类
 */

public class ZZWapViewHelper implements ZZRequestInterceptor, ZZWapContact.View {
    /**
     * webView的父级
     */
    private ViewGroup webviewParent;
    /**
     * 视频的父级
     */
    private ViewGroup videoParent;

    /**
     * Created once in the constructor and added to webviewParent; every load, navigation and
     * lifecycle call in this class goes to this instance.
     */
    private WebView webView;
    /**
     * WebViewClient built in initWebSetting from the interceptors list; recycle releases it and
     * sets it to null.
     */
    private ZZAppRequestInterceptor interceptor;
    /**
     * Receives this helper as its view through onTakeView and makes the per-URL decisions for
     * third-party and own-site links.
     */
    private ZZWapContact.Presenter presenter;
    private FragmentActivity activity;
    private ZZWapIntent wapIntent;

    /**
     * file选择回调
     */
    private ZZWebChromeFileCallback fileCallback;
    /**
     * Held weakly so registering here does not keep a listener alive; cleared entries are skipped
     * when notifying but never removed from the list.
     */
    private List<WeakReference<ZZWebChromeClientCallback>> clientCallbacks = new ArrayList<>();
    /**
     * The same list object is given to ZZAppRequestInterceptor in initWebSetting; this helper is
     * appended during construction, so interceptors added later come after it.
     */
    private List<ZZRequestInterceptor> interceptors = new ArrayList<>();
    private Fragment wapFragment;
    /**
     * Last title from onReceivedTitle; onPageFinished reports a screen view only once this is
     * non-null.
     */
    private String webTitle;
    /**
     * 造作流水号
     */
    private long uuid;

    /**
     * Optional listener held weakly: it is told the outcome of own-site URL decisions and is
     * offered the WebView once during construction to add its own JS interfaces.
     */
    public interface Callback {
        /**
         * 处理URL逻辑结果，true：ZZWapViewHelper处理中；false：ZZWapViewHelper不处理
         *
         * @param url           URL
         * @param doneByZZWapVH ZZWapViewHelper处理状态
         */
        void onShouldOverrideUrlLoadingResult(String url, boolean doneByZZWapVH);

        /**
         * 添加JS接口
         */
        void addJavascriptInterface(WebView webView);
    }

    /**
     * Null when constructed without a callback; every use checks both this reference and get().
     */
    private WeakReference<Callback> weakCallback;

    public ZZWapViewHelper(FragmentActivity activity, Fragment wapFragment, ViewGroup webviewParent, ViewGroup videoParent, ZZWapIntent wapInent, long uuid) {
        // No Callback is passed, so no extra JS interfaces are added and no URL results are
        // reported.
        this(activity, wapFragment, webviewParent, videoParent, wapInent, uuid, null);
    }

    public ZZWapViewHelper(FragmentActivity activity, Fragment wapFragment, ViewGroup webviewParent, ViewGroup videoParent, ZZWapIntent wapInent, long uuid, Callback callback) {
        this.wapFragment = wapFragment;
        this.activity = activity;
        this.webviewParent = webviewParent;
        this.videoParent = videoParent;
        this.wapIntent = wapInent;
        this.uuid = uuid;
        // Set before initWebSetting runs, because that step offers the new WebView to this
        // callback.
        if (callback != null) weakCallback = new WeakReference(callback);

        // The WebView is created and attached before initWebSetting, which configures it; cookies
        // are synced last.
        this.webView = new WebView(activity);
        this.webviewParent.addView(webView);

        initPresenter();
        initWebSetting();
        ZZCookieManager.synCookies();
    }

    /**
     * Binds a new ZZWapPresenter to this view, tags it with the event uuid, and passes the start
     * URL and forceUseWapLogin flag; wapIntent must be non-null here.
     */
    private void initPresenter() {
        presenter = new ZZWapPresenter();
        presenter.onTakeView(this);
        presenter.setEventId(uuid);
        presenter.initData(wapIntent.webUrl, wapIntent.forceUseWapLogin);
    }

    public void setZZWebChromeFileCallback(ZZWebChromeFileCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    /**
     * The caller must keep its own strong reference, or title and progress events stop reaching
     * the callback once it is collected.
     */
    public void addZZWebChromeClientCallback(ZZWebChromeClientCallback callback) {
        clientCallbacks.add(new WeakReference<>(callback));
    }

    /**
     * Stored strongly; the same interceptor added twice appears twice in the list.
     */
    public void addZZRequestInterceptor(ZZRequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void loadUrl(String url) {
        // Every page load in this class is followed by VdsAgent.loadUrl with the same URL.
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }

    @Override
    public void loadUrlWithInterceptor(String url) {
        // The global activity router may claim the URL first; the page loads here only when no
        // router intercept is registered or it returns false.
        ActivityRouterIntercept intercept = ZZActivityRouter.getActivityRouterIntercept();
        if (intercept == null || !intercept.shouldOverrideUrlLoading(url, false)) {
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean finishActivity() {
        // Finishes the host only when it is a ZZWapActivity, so a helper hosted by any other
        // activity returns false and leaves it open.
        if (activity != null && activity instanceof ZZWapActivity) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean isMainTab() {
        // With no intent the page is treated as not being a main tab.
        return wapIntent != null ? wapIntent.isMainTab : false;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // The presenter is notified before navigating, while the page being left is still current;
        // with no history nothing happens and false is returned.
        if (webView.canGoBack()) {
            presenter.onGoBack();
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void gotoShareActivity(boolean atOnce, ShareContentWrapper wrapper) {
        ZZUIBusDispatcher.gotoShareActivity(activity, wrapper, uuid);
    }

    /**
     * 核心逻辑，URL拦截处理
     *
     * @param view WebView
     * @param url  URL
     * @return true：自己处理，不交给webkit
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Empty or unparseable URLs return true, so the WebView never tries to load them.
        if (StringUtils.isEmpty(url)) return true;
        Uri uri = Uri.parse(url);
        if (uri == null) return true;

        // Third-party URLs: the presenter decides first; if it declines, appNewPage=true sends the
        // URL to the external browser, otherwise the WebView loads it. The Callback is never told
        // about these.
        if (!ZZWapConfigUtils.isObvonoUrl(url)) {
            if (LogUtils.DEBUG) LogUtils.d("非造作URL，不拦截", "url:" + url);

            boolean result = presenter.shouldOverrideUrlLoadingForThirdParty(url, uri);

            if (!result) {
                // 不处理，appNewPage=true，新浏览器打开
                String newPage = StringUtils.findText(url, "appNewPage");
                if ("true".equals(newPage)) {
                    IntentUtils.openBrowser(ProxyFactory.getContext(), url, true);
                    result = true;
                }
            }

            return result;
        }

        // A URL carrying appDisableIntercept=true loads in place with no presenter update and no
        // Callback notification.
        if ("true".equals(StringUtils.findText(url, "appDisableIntercept"))) {
            // 服务端强制可禁止拦截
            if (LogUtils.DEBUG) LogUtils.w("服务端强制不拦截URL", "url:" + url);
            return false;
        }

        // When one of the forceNewPage/forceUseWapLogin exemptions matches, the URL loads in this
        // view; both start-URL trackers are updated and the Callback hears false.
        if (handleForceNewPageWithForceUseWapLogin(url)) {
            callCallback(url, false);
            presenter.updateStartLoadObvonoWapUrl(uri);
            presenter.updateStartLoadObvonoUrl(uri);
            return false;
        }

        // The start URL is recorded in every case, but the wap start URL only when the presenter
        // did not take the URL, that is, when it loads here or is sent to a new page below.
        boolean result = presenter.shouldOverrideUrlLoadingForObvono(url, uri);
        presenter.updateStartLoadObvonoUrl(uri);
        if (!result) presenter.updateStartLoadObvonoWapUrl(uri);
        // Even when nothing else claimed the URL, enhanced params may open it in a new wap page,
        // which counts as handled (true) for both the WebView and the Callback.
        if (!result && handleWapEnhancedParams(url)) {
            callCallback(url, true);
            return true;
        }
        callCallback(url, result);
        return result;
    }

    private void gotoWapPage(String url) {
        // Only the first appNewPage=true is rewritten to false, so the appNewPage check in the new
        // page does not fire again for this URL.
        ZZUIBusDispatcher.gotoWapPage(null, url.replaceFirst("appNewPage=true", "appNewPage=false"));
    }

    private void callCallback(String url, boolean result) {
        // Does nothing when no Callback was given or it has been collected.
        if (weakCallback != null) {
            Callback callback = weakCallback.get();
            if (callback != null) {
                callback.onShouldOverrideUrlLoadingResult(url, result);
            }
        }
    }

    /**
     * forceNewPage且forceUseWapLogin时，判断当前URL是否不需要新页面打开
     *
     * @param url
     * @return 是否处理了
     */
    private boolean handleForceNewPageWithForceUseWapLogin(String url) {
        //forceNewPage && forceUseWapLogin 才需要继续判定
        if (wapIntent.forceNewPage && wapIntent.forceUseWapLogin) {
            // 退出登录后第一次访问URL，不处理
            if (wapIntent.logoutSuccessFlag) {
                // The flag is consumed here, so only the first URL after logout is exempted.
                wapIntent.logoutSuccessFlag = false;
                if (LogUtils.DEBUG)
                    LogUtils.d("forceNewPage&forceUseWapLogin", "退出登录后，第一次访问URL，不处理");
                return true;
            }

            // 授权URL，不处理
            if (ZZWapConfigUtils.isWapAuthUrl(url)) {
                if (LogUtils.DEBUG)
                    LogUtils.d("forceNewPage&forceUseWapLogin", "是授权URL，不处理");
                return true;
            }

            // URL跟启动时的原始URL相同，不处理
            if (ZZWapConfigUtils.isEqual(wapIntent.webUrl, url)) {
                if (LogUtils.DEBUG)
                    LogUtils.d("forceNewPage&forceUseWapLogin", "与首次进入URL相等，不处理");
                return true;
            }

            // 如果上一个加载完毕的URL是授权URL，那么当前一般是重定向URL，不处理
            if (endObvonoLoadUrl != null && ZZWapConfigUtils.isWapAuthUrl(endObvonoLoadUrl)) {
                // Uses endObvonoLoadUrl from onPageFinished: right after an auth page finishes,
                // the next own-site URL is treated as its redirect.
                if (LogUtils.DEBUG)
                    LogUtils.d("forceNewPage&forceUseWapLogin", "上一个加载完毕的URL是授权URL，当前是重定向URL，不处理");
                return true;
            }

            // 单个网页前端强制禁止
            String force = StringUtils.findText(url, "appDisableForceNewPage");
            if ("true".equals(force)) {
                if (LogUtils.DEBUG)
                    LogUtils.d("forceNewPage&forceUseWapLogin", "单个网页前端强制禁止新打开页面");
                return true;
            }
        }

        // Reached when either intent flag is off or none of the checks above matched; the first
        // matching check wins and returns true.
        return false;
    }

    /**
     * 处理URL带强制参数内容
     *
     * @param url
     * @return 是否处理了
     */
    private boolean handleWapEnhancedParams(String url) {
        // Order: forceNewPage wins for wap URLs that are neither auth URLs nor the start URL, then
        // appNewPage=true, then the cosmo rules. Example: the start URL is a cosmo page and a
        // different URL is tapped, so shouldNewPage becomes true and gotoWapPage opens it; the
        // start URL itself stays here.
        boolean shouldNewPage = false;

        if (wapIntent.forceNewPage) {
            // 只针对Wap页面，授权URL和原始URL不打开新页面
            if (ZZWapConfigUtils.isObvonoWapUrl(url) &&
                    !ZZWapConfigUtils.isWapAuthUrl(url) &&
                    !ZZWapConfigUtils.isEqual(wapIntent.webUrl, url)) {
                gotoWapPage(url);
                // Returning early means the appNewPage and cosmo checks never run for these URLs.
                return true;
            }
        }

        String newPage = StringUtils.findText(url, "appNewPage");
        if ("true".equals(newPage)) {
            if (LogUtils.DEBUG) LogUtils.d("强制新页面打开");
            shouldNewPage = true;
        } else {
            // The cosmo rule works in both directions: from a cosmo start page every other URL
            // opens anew, while from a non-cosmo start page only cosmo targets do.
            if (ZZWapConfigUtils.isCosmoUrl(wapIntent.webUrl)) {
                // 源URL是cosmo，与源URL不同的内链接都新开页面
                if (!ZZWapConfigUtils.isEqual(wapIntent.webUrl, url)) {
                    if (LogUtils.DEBUG) LogUtils.d("源url是cosmo，所有内链接强制新页面打开");
                    shouldNewPage = true;
                }
            } else {
                if (ZZWapConfigUtils.isCosmoUrl(url)) {
                    // 要访问的url是cosmo，强制新页面打开
                    if (LogUtils.DEBUG) LogUtils.d("要访问的url是cosmo，强制新页面打开");
                    shouldNewPage = true;
                }
            }
        }

        // A true result means the new page has already been opened here, so the caller only has to
        // cancel the in-place load.
        if (shouldNewPage) gotoWapPage(url);
        return shouldNewPage;
    }

    /**
     * 页面加载开始
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only isObvonoUrl pages reach the presenter; start events for other pages are dropped.
        if (ZZWapConfigUtils.isObvonoUrl(url)) {
            presenter.onPageStarted(url);
        }
    }

    /**
     * Last isObvonoUrl page that finished loading; null until the first one finishes.
     */
    private String endObvonoLoadUrl;

    /**
     * 页面加载完毕，记录最后加载完毕的造作URL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // The page hook runs for every finished URL, before the own-site bookkeeping.
        callOnWebViewDidLoad();
        if (ZZWapConfigUtils.isObvonoUrl(url)) {
            endObvonoLoadUrl = url;
            presenter.onPageFinished(url);
        }

        if (webTitle != null) {
            // The tracked screen name is the title followed by the suffix 页面.
            ZZActivityViewScreenUtils.trackActivityOrFragment(wapFragment, webTitle + "页面");
        }
    }

    /**
     * 调用网页中的onWebViewDidLoad方法
     */
    private void callOnWebViewDidLoad() {
        try {
            // Calls the page's onWebViewDidLoad through a javascript: URL; exceptions from the
            // WebView call are printed and ignored.
            webView.loadUrl("javascript:if(onWebViewDidLoad){onWebViewDidLoad();}");
            VdsAgent.loadUrl((View) webView, "javascript:if(onWebViewDidLoad){onWebViewDidLoad();}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse handleResourceRequest(WebView view, String url) {
        // Null means this helper supplies no resource of its own for the request.
        return null;
    }

    @Override
    public void recycle() {
        // Clients are detached first so teardown does not call back into this helper; the page is
        // blanked, the chrome client gets onCloseWindow, then the view is removed and destroyed.
        // Any exception stops the remaining steps, but the interceptor is still released.
        try {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            VdsAgent.setWebChromeClient(webView, null);
            webView.loadUrl("about:blank");
            VdsAgent.loadUrl((View) webView, "about:blank");
            webChromeClient.onCloseWindow(webView);
            webviewParent.removeView(webView);
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (interceptor != null) {
            interceptor.recycle();
            interceptor = null;
        }
    }

    @Override
    public void destroy() {
        // Only the presenter is told; the WebView itself is released by recycle.
        presenter.onDestroy();
    }

    @Override
    public void pause() {
        try {
            // Pauses the WebView and closes any full-screen video; the presenter is paused even if
            // these steps throw.
            callHiddenWebViewMethod("onPause");
            webChromeClient.onHideCustomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.onPause();
    }

    @Override
    public void resume() {
        try {
            // The presenter resumes even if the reflective call fails.
            callHiddenWebViewMethod("onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.onResume();
    }

    @Override
    public void stop() {
        presenter.onStop();
    }

    @Override
    public void start() {
        presenter.onStart();
    }

    /**
     * 调用hidden method，如pause和resume
     *
     * @param methodName 方法名
     */
    private void callHiddenWebViewMethod(String methodName) {
        // Looks up a public no-argument method by name on the X5 WebView class and invokes it; a
        // missing method or invocation error is printed, not thrown. Does nothing while webView is
        // null.
        if (webView != null) {
            try {
                Class class1 = Class.forName("com.tencent.smtt.sdk.WebView");
                Method method = class1.getMethod(methodName, new Class[]{});
                method.invoke(webView, new Object[]{});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full-screen video view placed in videoParent; non-null exactly while the WebView is hidden
     * for it.
     */
    private View myVideoView;
    /**
     * Callback from onShowCustomView; notified once and cleared in onHideCustomView.
     */
    private IX5WebChromeClient.CustomViewCallback videoCallback;

    /**
     * A field initializer, so the client already exists when the constructor body reaches
     * initWebSetting, which installs it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            webView.setVisibility(View.INVISIBLE);
            videoParent.addView(view);
            myVideoView = view;
            videoCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Both parts are null-checked, so calling this with no video shown, as pause does,
            // changes nothing.
            if (videoCallback != null) {
                videoCallback.onCustomViewHidden();
                videoCallback = null;
            }

            if (myVideoView != null) {
                webView.setVisibility(View.VISIBLE);
                videoParent.removeView(myVideoView);
                myVideoView = null;
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            webTitle = title;
            // Listeners get the title before the presenter; collected references are skipped.
            for (WeakReference<ZZWebChromeClientCallback> reference : clientCallbacks) {
                ZZWebChromeClientCallback callback = reference.get();
                if (callback != null) callback.onReceivedTitle(webView, title);
            }

            presenter.onReceivedTitle(title);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The VdsAgent start and end calls bracket the whole handler.
            VdsAgent.onProgressChangedStart(webView, progress);
            super.onProgressChanged(webView, progress);
            for (WeakReference<ZZWebChromeClientCallback> reference : clientCallbacks) {
                ZZWebChromeClientCallback callback = reference.get();
                if (callback != null) callback.onProgressChanged(webView, progress);
            }
            VdsAgent.onProgressChangedEnd(webView, progress);
        }

        // Each openFileChooser overload forwards to fileCallback when one is set and otherwise
        // does nothing, so no chooser opens without it.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (fileCallback != null) fileCallback.openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (fileCallback != null) fileCallback.openFileChooser(valueCallback, acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (fileCallback != null)
                fileCallback.openFileChooser(valueCallback, acceptType, capture);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileCallback != null)
                return fileCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            // False tells the WebView that no chooser was shown.
            return false;
        }
    };

    private static final boolean DISABLE_DEBUG_CACHE = false;

    /**
     * Order: general settings, the chrome client, the WebViewClient built from interceptors with
     * this helper appended, the built-in JS bridges, the Callback's bridges, then the download
     * listener.
     */
    private void initWebSetting() {
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        setDefaultZoom(settings);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // cache
        if (BuildInfo.DEBUG && DISABLE_DEBUG_CACHE) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(false);
            settings.setDatabaseEnabled(false);
            settings.setDomStorageEnabled(false);
        } else {
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
        }

        settings.setMediaPlaybackRequiresUserGesture(false);

        // On API 11 and later the on-screen zoom buttons are turned off by a setting; below that,
        // setControllsDisEnable hides them by reflection.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        } else {
            setControllsDisEnable();
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);
        // Puts this helper among the interceptors that the ZZAppRequestInterceptor built next
        // receives.
        interceptors.add(this);
        interceptor = new ZZAppRequestInterceptor(interceptors);
        webView.setWebViewClient(interceptor);
        //java Instance to js;
        webView.addJavascriptInterface(new ZZToastJSInterface(), "toast");
        webView.addJavascriptInterface(new ZZStatusBarJSInterface(), "statusBar");
        webView.addJavascriptInterface(new ZZPMJSInterface(wapFragment), "pm");
        webView.addJavascriptInterface(new ZZOrderConfirmJSInterface(), "orderConfirm");
        webView.addJavascriptInterface(new ZZNativeJSInterface(), "native");

        // The optional Callback gets the WebView last, after the built-in bridges are registered.
        if (weakCallback != null) {
            Callback callback = weakCallback.get();
            if (callback != null) callback.addJavascriptInterface(webView);
        }

        ZZActivityViewScreenUtils.showUpWebView(webView, true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String pageUrl = webView != null ? webView.getUrl() : null;
                // Example: an .apk link clicked while the current page passes isObvonoUrl is
                // downloaded in-app with a notification; an .apk from any other page, or any other
                // file, goes to the external browser.
                if (url.endsWith(".apk") && pageUrl != null && ZZWapConfigUtils.isObvonoUrl(pageUrl)) {
                    ZZVersionManager.getInstance().downloadApkWithNotification(url, false);
                } else {
                    IntentUtils.openBrowser(ProxyFactory.getContext(), url, true);
                }
            }
        });
    }

    private void setControllsDisEnable() {
        // Creates a ZoomButtonsController for this view, hides its controls, and stores it in the
        // WebView's private mZoomButtonsController field so those hidden controls are used; any
        // reflection failure is printed and zoom is left as it was.
        try {
            Class webView = WebView.class;
            Field field = webView.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this.webView);
            View view = mZoomButtonsController.getZoomControls();
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
            field.set(this.webView, mZoomButtonsController);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDefaultZoom(WebSettings settings) {
        // webView 缩放设置
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // A scale of 0 leaves the initial scale to the WebView's default.
        webView.setInitialScale(0);
        settings.setLoadWithOverviewMode(true);

        DisplayMetrics dm = new DisplayMetrics();
        // Requires a current activity from AppManager to read the display density.
        AppManager.getAppManager().currentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // Density maps to default zoom: 240, DENSITY_XHIGH and DENSITY_TV get FAR, 120 gets CLOSE,
        // and 160 or any other value gets MEDIUM. Example: a 320 dpi screen matches DENSITY_XHIGH
        // and gets FAR.
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

}
