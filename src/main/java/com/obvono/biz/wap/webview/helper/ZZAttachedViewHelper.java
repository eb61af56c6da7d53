/*
 * Drives the chrome around a web page from WebView page and chrome events: the nav bar, the back
 * and close views and up to three loading indicators. The constructor configures the nav bar once
 * from the shared ZZWapIntent. Each page start shows the indicator that fits the url and clears
 * the right text. Each page finish hides all indicators and re-reads query flags such as
 * appDisableClose and appShowRightX from the url. Progress updates feed both bars and re-register
 * the crash monitor. Title and nav flags are written back into wapIntent for the other holders.
 */
package com.obvono.biz.wap.webview.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.widget.navbar.ZZNavBarView;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.hybrid.interceptor.request.ZZRequestInterceptor;
import com.obvono.biz.wap.webview.callback.ZZWebChromeClientCallback;
import com.obvono.biz.wap.webview.entity.ZZWapIntent;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.version.crashreport.ZZCrashReport;
import com.obvono.lib.widget.refresh.LoadMoreCircleFooter;

import java.util.Map;

/**
 * Description: NavBar/progress-bar
 */
public class ZZAttachedViewHelper implements ZZRequestInterceptor, ZZWebChromeClientCallback {

    /**
     * Path on which the right image is forced hidden, exactly as if the url carried
     * appDisableClose=true.
     */
    private static final String path_wap_order_confirm = "/order/do";
    private final ZZNavBarView navBarView;
    private final ImageView backV;
    private final ImageView onlyCloseImg;
    private final ProgressBar progressbarV;
    private final ProgressBar progressbarH;
    private final LoadMoreCircleFooter circleLoading;
    /**
     * Counts finished loads; it is read before being incremented, so it is 0 while the first load
     * is handled.
     */
    private int pageFinishedCount = 0;
    private final WebViewCrashMonitor crashMonitor = new WebViewCrashMonitor();
    private ZZWapIntent wapIntent;

    public ZZAttachedViewHelper(FragmentActivity activity,
                                ZZNavBarView navBarView,
                                ImageView backV,
                                ImageView onlyCloseImg,
                                ProgressBar progressbarV,
                                ProgressBar progressbarH,
                                LoadMoreCircleFooter circleLoading,
                                ZZWapIntent wapIntent) {
        this.navBarView = navBarView;
        this.backV = backV;
        this.onlyCloseImg = onlyCloseImg;
        this.progressbarV = progressbarV;
        this.progressbarH = progressbarH;
        this.circleLoading = circleLoading;
        this.wapIntent = wapIntent;
        initNavBarView(activity);
    }

    private void initNavBarView(FragmentActivity activity) {
        // An explicit disableNavbar from the arguments skips both url checks; otherwise
        // appDisableNavbar=true in the url or a cosmo url turns it on, e.g. a webUrl with
        // ?appDisableNavbar=true sets the flag and the bar is hidden below.
        if (!wapIntent.disableNavbar) {
            String hideBar = StringUtils.findText(wapIntent.webUrl, "appDisableNavbar");
            if ("true".equals(hideBar)) {
                wapIntent.disableNavbar = true;
                if (LogUtils.DEBUG) {
                    LogUtils.d("强制隐藏导航栏");
                }
            }
            //cosmo所有页面都隐藏导航栏
            if (ZZWapConfigUtils.isCosmoUrl(wapIntent.webUrl)) {
                wapIntent.disableNavbar = true;
                if (LogUtils.DEBUG) {
                    LogUtils.d("cosmo强制隐藏导航栏");
                }
                // With the nav bar hidden on cosmo pages, the standalone back view is made visible
                // instead.
                backV.setVisibility(View.VISIBLE);
            }
        }
        // The bar is still initialised below even when gone, so its title and back state stay
        // configured.
        if (wapIntent.disableNavbar) {
            navBarView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(navBarView, View.GONE);
        }
        // 5: 导航栏类型
        navBarView.initViewWithType((byte) 5)
                .title(wapIntent.title);
        // disableClose hides the nav bar's back view; only otherwise is the activity attached to
        // the bar.
        if (wapIntent.disableClose) {
            navBarView.setBackVisibility(View.INVISIBLE);
        } else {
            navBarView.attachActivity(activity);
        }
    }

    /**
     * Returns null, so this helper supplies no resource response of its own and only watches page
     * events.
     */
    @Override
    public WebResourceResponse handleResourceRequest(WebView webView, String resourceUrl) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
        return false;
    }

    /**
     * Each new load clears any right-hand text left by the previous page's appNavRightText.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showProgressBar(url);
        navBarView.rightText(null);
        navBarView.setRightTextViewVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Indicators are hidden first, and the status handler runs before the increment, so on the
        // first finish the right image stays invisible.
        hideProgressBar();
        //页面finish之后需要执行的操作
        handleStatusWhenPageFinished(url);
        pageFinishedCount++;
    }

    /**
     * Missing keys or a null parameter map leave each flag null, which every later check treats as
     * not "true". Example: a url with path /order/do and query appNavRightText=Help yields
     * disableClose "true" from the path rule, so the right image is hidden and Help is shown as
     * right text.
     */
    private void handleStatusWhenPageFinished(String url) {
        String rightTxt = null;
        String disableBack = null;
        String disableClose = null;
        String rightImgTip = null;
        String showCloseImg = null;
        final String rightTextParamsKey = "appNavRightText";
        final String disableBackParamsKey = "appDisableBack";
        final String disableCloseParamsKey = "appDisableClose";
        final String rightImgTipParamsKey = "appNavRighTiptImage";
        final String showCloseImgParamsKey = "appShowRightX";
        Map<String, String> paramsMap = StringUtils.getQueryParams(url);
        if (paramsMap != null) {
            rightTxt = paramsMap.get(rightTextParamsKey);
            disableBack = paramsMap.get(disableBackParamsKey);
            disableClose = paramsMap.get(disableCloseParamsKey);
            rightImgTip = paramsMap.get(rightImgTipParamsKey);
            showCloseImg = paramsMap.get(showCloseImgParamsKey);
        }
        String path = Uri.parse(url).getPath();
        //订单页面特殊判断，强制设置为隐藏关闭按钮的状态
        disableClose = path_wap_order_confirm.equals(path) ? "true" : disableClose;
        handleNavBarViewStatus(rightTxt, disableClose, rightImgTip, showCloseImg);
        // Any value other than the exact string "true", including absence, clears appDisableBack
        // for this page.
        wapIntent.appDisableBack = "true".equals(disableBack);
    }

    /**
     * A page-level disableClose of "true" hides the right image and shows the right text if given,
     * else sets a tip drawable and dialog tag when appNavRighTiptImage=true. Otherwise the right
     * image follows the intent's disableClose and the load count, and the right text is cleared.
     */
    private void handleNavBarViewStatus(String rightTxt, String disableClose, String rightImgTip, String showCloseImg) {
        if ("true".equals(disableClose)) {
            navBarView.setRightImageViewVisibility(View.INVISIBLE);
            if (StringUtils.isNotEmpty(rightTxt)) {
                navBarView.rightText(rightTxt);
                navBarView.setRightTextViewVisibility(View.VISIBLE);
            } else if ("true".equals(rightImgTip)) {
                navBarView.setRightImageViewDrawable(R.drawable.biz_wap_navbar_tip_img);
                navBarView.setRightImgTag("right_img_type_wap_dialog");
            }
        } else {
            if (wapIntent.disableClose) {
                navBarView.setRightImageViewVisibility(View.INVISIBLE);
            } else {
                // Example: the first finished load keeps the right image hidden, and from the
                // second finish on it is visible.
                if (pageFinishedCount == 0) {
                    navBarView.setRightImageViewVisibility(View.INVISIBLE);
                } else {
                    navBarView.setRightImageViewVisibility(View.VISIBLE);
                }
            }
            navBarView.rightText(null);
            navBarView.setRightTextViewVisibility(View.INVISIBLE);
        }
        //设置关闭的图片是否可见
        if ("true".equals(showCloseImg)) {
            onlyCloseImg.setVisibility(View.VISIBLE);
        } else {
            onlyCloseImg.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one indicator per url: cosmo pages get progressbarH, other pages get circleLoading
     * when useCircleLoading is set, else progressbarV. Each view may be null and is then skipped.
     */
    private void showProgressBar(String url) {
        if (ZZWapConfigUtils.isCosmoUrl(url)) {
            //cosmo使用普通进度条
            if (progressbarV != null) {
                progressbarV.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressbarV, View.GONE);
            }
            if (progressbarH != null) {
                progressbarH.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbarH, View.VISIBLE);
            }
        } else if (wapIntent.useCircleLoading) {//Cosmo之外的页面都可使用圆形的进度条
            if (circleLoading != null) {
                circleLoading.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(circleLoading, View.VISIBLE);
            }
        } else {
            if (progressbarV != null) {
                progressbarV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbarV, View.VISIBLE);
            }
            if (progressbarH != null) {
                progressbarH.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressbarH, View.GONE);
            }
        }
    }

    private void hideProgressBar() {
        if (progressbarV != null) {
            progressbarV.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressbarV, View.GONE);
        }
        if (progressbarH != null) {
            progressbarH.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressbarH, View.GONE);
        }
        if (circleLoading != null) {
            circleLoading.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(circleLoading, View.GONE);
        }
    }

    /**
     * Null titles are ignored; otherwise the title is also saved into wapIntent so the shared
     * state matches the bar.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (title != null && navBarView != null) {
            wapIntent.title = title;
            navBarView.title(title);
        }
    }

    /**
     * The crash reporter is re-registered on every progress tick with the WebView that produced
     * it.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        setProgress(progressbarV, newProgress);
        setProgress(progressbarH, newProgress);
        crashMonitor.setWebView(webView);
        ZZCrashReport.setJavascriptMonitor(crashMonitor);
    }

    /**
     * Reaching 100 hides the bar even before the page finishes; lower values only move it.
     */
    private void setProgress(ProgressBar progressBar, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
            }
        }
    }

}
