/*
 * Routes URL loads from a web view to a fixed set of interceptors and fans lifecycle, title and
 * page-finished events out to all of them. Wap URLs go to five interceptors in array order, app
 * URLs and apk links on static hosts go to a native interceptor, and a third-party interceptor
 * serves its own entry point. initData should run before any load so every interceptor knows the
 * source URL. urlTag remembers the last routed URL, so the same wap URL twice in a row is
 * declined; onStart, onGoBack and onDestroy clear it.
 */
package com.obvono.biz.wap.webview;

import android.net.Uri;

import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapAuthInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapMeInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapNativeInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapOrderInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapPayInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapShowInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.wap.ZZWapThirdPartyInterceptor;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.utils.log.LogUtils;

public class ZZWapPresenter extends ZZBasePresenter<ZZWapContact.View> implements ZZWapContact.Presenter {
    /**
     * Order matters: handleUrlLoad stops at the first interceptor that returns true.
     */
    private final ZZWapInterceptor[] wapInterceptors = new ZZWapInterceptor[]{
            new ZZWapAuthInterceptor(),
            new ZZWapOrderInterceptor(),
            new ZZWapPayInterceptor(),
            new ZZWapShowInterceptor(),
            new ZZWapMeInterceptor()
    };
    private final ZZWapNativeInterceptor nativeInterceptor = new ZZWapNativeInterceptor();
    private final ZZWapThirdPartyInterceptor thirdPartyInterceptor = new ZZWapThirdPartyInterceptor();

    private String sourceUrl;
    private long eventId;
    /**
     * Last URL passed through shouldOverrideUrlLoadingForObvono, handled or not; null means any
     * wap URL may be routed.
     */
    private String urlTag;
    /**
     * Set in onPageStarted and subtracted in onPageFinished: a start at 1000 and a finish at 1350
     * log "350ms".
     */
    private long startTime;

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.setEventId(eventId);
        }

        nativeInterceptor.setEventId(eventId);
        thirdPartyInterceptor.setEventId(eventId);
    }

    @Override
    public void initData(String url, boolean needReloadUrlIfLogin) {
        sourceUrl = url;
        // Parsed once, and the same Uri is given to each interceptor as both its app and its wap
        // start URL.
        final Uri sourceUri = Uri.parse(sourceUrl);
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onCreate(this, url, needReloadUrlIfLogin);
            interceptor.updateStartLoadObvonoUrl(sourceUri);
            interceptor.updateStartLoadObvonoWapUrl(sourceUri);
        }

        nativeInterceptor.onCreate(this, url, needReloadUrlIfLogin);
        nativeInterceptor.updateStartLoadObvonoUrl(sourceUri);
        nativeInterceptor.updateStartLoadObvonoWapUrl(sourceUri);

        thirdPartyInterceptor.onCreate(this, url, needReloadUrlIfLogin);
        thirdPartyInterceptor.updateStartLoadObvonoUrl(sourceUri);
        thirdPartyInterceptor.updateStartLoadObvonoWapUrl(sourceUri);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onDestroy();
        }

        nativeInterceptor.onDestroy();

        thirdPartyInterceptor.onDestroy();

        urlTag = null;
    }

    @Override
    public void onStart() {
        // Cleared so that a URL routed before the screen stopped can be routed again.
        urlTag = null;
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onStart();
        }

        nativeInterceptor.onStart();

        thirdPartyInterceptor.onStart();
    }

    @Override
    public void onStop() {
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onStop();
        }

        nativeInterceptor.onStop();

        thirdPartyInterceptor.onStop();
    }

    @Override
    public void onGoBack() {
        // Cleared so that the page returned to can re-open a link it just routed.
        urlTag = null;
    }

    @Override
    public void onPageStarted(String url) {
        startTime = System.currentTimeMillis();

        if (LogUtils.DEBUG) {
            LogUtils.d("url:" + url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        String time = (System.currentTimeMillis() - startTime) + "ms";
        if (LogUtils.DEBUG) {
            LogUtils.d("url:" + url, "time:" + time);
        }

        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onPageFinished(url);
        }

        nativeInterceptor.onPageFinished(url);

        thirdPartyInterceptor.onPageFinished(url);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForThirdParty(String url, Uri uri) {
        return thirdPartyInterceptor.shouldOverrideUrlLoading(uri, url, uri.getPath());
    }

    @Override
    public boolean shouldOverrideUrlLoadingForObvono(String url, Uri uri) {
        // Only wap URLs get the repeat check: the first tap on a link is routed and stored, and an
        // identical second call returns false without any interceptor. Non-wap URLs skip it.
        if (ZZWapConfigUtils.isObvonoWapUrl(uri)) {
            if (!canGotoApp(url)) {
                debugUri(uri, url, false);
                return false;
            }
        }

        final boolean handled = handleUrlLoad(uri, url);
        debugUri(uri, url, handled);

        urlTag = url;

        return handled;
    }

    /**
     * The category checks run in order, so a URI counted as an app URL never reaches the wap
     * interceptors. A static URL is handled only when it ends in "apk". Anything else returns
     * false.
     */
    private boolean handleUrlLoad(Uri uri, String urlTag) {
        boolean handled = false;
        String path = uri.getPath();
        if (ZZWapConfigUtils.isObvonoAppUrl(uri)) {
            handled = nativeInterceptor.shouldOverrideUrlLoading(uri, urlTag, path);
        } else if (ZZWapConfigUtils.isObvonoWapUrl(uri)) {
            for (ZZWapInterceptor interceptor : wapInterceptors) {
                if (interceptor.shouldOverrideUrlLoading(uri, urlTag, path)) {
                    handled = true;
                    break;
                }
            }

        } else if (ZZWapConfigUtils.isObvonoWapStaticUrl(uri)) {
            if (urlTag.endsWith("apk")) {
                handled = nativeInterceptor.handleApkDownload(urlTag);
            }
        }

        return handled;
    }

    /**
     * True when url differs from the stored urlTag, including when urlTag is null; url must not be
     * null.
     */
    private boolean canGotoApp(String url) {
        boolean can = !url.equals(urlTag);

        if (!can) {
            LogUtils.w("can:" + can);
        }

        return can;
    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.updateStartLoadObvonoWapUrl(uri);
        }

        nativeInterceptor.updateStartLoadObvonoWapUrl(uri);

        thirdPartyInterceptor.updateStartLoadObvonoWapUrl(uri);
    }

    @Override
    public void updateStartLoadObvonoUrl(Uri uri) {
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.updateStartLoadObvonoUrl(uri);
        }

        nativeInterceptor.updateStartLoadObvonoUrl(uri);

        thirdPartyInterceptor.updateStartLoadObvonoUrl(uri);
    }

    @Override
    public void onReceivedTitle(String title) {
        for (ZZWapInterceptor interceptor : wapInterceptors) {
            interceptor.onReceivedTitle(title);
        }

        nativeInterceptor.onReceivedTitle(title);

        thirdPartyInterceptor.onReceivedTitle(title);
    }

    /**
     * Logs only in debug builds.
     */
    private void debugUri(Uri uri, String url, boolean handled) {
        if (LogUtils.DEBUG) {
            LogUtils.d("scheme:" + uri.getScheme(), "host:" + uri.getHost(), "path:" + uri.getPath(), "url:" + url, "canHandle:" + handled);
        }
    }
}
