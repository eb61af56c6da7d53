/*
 * Intercepts links tapped inside the WebView and, by exact match on the URL path, hands share,
 * open, login, router, order-comment, video and register requests to native code. It returns true
 * for each of these paths and false for any other. onCreate keeps the presenter and start URL, and
 * onReceivedTitle keeps the page title, which later goes into the WeChat mini-program path of a
 * share. A share request either posts straight to a WeChat platform from the current activity or
 * opens the native share screen through the presenter's view. handleApkDownload and isNewVersion
 * are public helpers that compare an APK file name against the build's version code.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.app.Activity;
import android.net.Uri;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obvono.android.lib_share.ShareHelper;
import com.obvono.android.lib_share.entity.ShareContent;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.resource.hybrid.ZZHybridTargetAction;
import com.obvono.biz.wap.R;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.build.BuildInfo;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;
import com.obvono.lib.version.manager.ZZVersionManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理WebView内点击链接后的跳转操作
 */

public class ZZWapNativeInterceptor implements ZZWapInterceptor {

    /**
     * Taken from onCreate; getView reads the view through its weak reference, so the view can be
     * null once it has been released.
     */
    private ZZWapContact.Presenter presenter;

    private long eventId;
    /**
     * The start URL from onCreate; handleShareAction passes it to ZZWapConfigUtils.isCosmoUrl to
     * pick the isWap flag for the share screen.
     */
    private String sourceUrl;
    //页面标题
    private String title;

    /**
     * canGotoNativeApp strips this host and wapHttpsHost from a tapped URL, so a wap-wrapped open
     * link is parsed from path_open onward.
     */
    private static final String wapHttpHost = "http://shop.example/";
    /**
     * wap页面https请求域名
     */
    private static final String wapHttpsHost = "https://shop.example/";

    /**
     * Matched with contains rather than equality, so the marker can sit anywhere in the URL,
     * including after a wap host.
     */
    private static final String path_open = "obvono-native://app/open";
    private static final String path_login = "obvono-native://app/login";

    /**
     * Only the presenter and start URL are kept; shouldOverrideObvonoWapLink is ignored here.
     */
    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String startUrl, boolean shouldOverrideObvonoWapLink) {
        this.presenter = presenter;
        this.sourceUrl = startUrl;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReceivedTitle(String title) {
        // Keeps the latest title; until this is first called title is null, and String.format then
        // writes the text null into the mini-program path.
        this.title = title;
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void updateStartLoadObvonoUrl(Uri obvonoUrl) {

    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri obvonoWapUrl) {

    }

    @Override
    public void onPageFinished(String finishUrl) {
    }

    /**
     * The path checks are exact and run in order; each matched path returns true whatever its
     * handler achieves, e.g. /open still returns true when canGotoNativeApp finds no marker, and
     * /image is consumed without any action.
     */
    @Override
    public boolean shouldOverrideUrlLoading(Uri url, String urlString, String urlPath) {
        if ("/share".equals(urlPath)) {
            handleShareAction(urlString);
            return true;
        }

        if ("/open".equals(urlPath)) {
            canGotoNativeApp(urlString);
            return true;
        }

        if ("/login".equals(urlPath)) {
            ZZUIBusDispatcher.gotoLoginGroup();
            return true;
        }

        if ("/router".equals(urlPath)) {
            // The whole URL is turned into a target action and posted on the default EventBus, so
            // subscribers elsewhere do the navigation rather than this class.
            ZZHybridTargetAction targetAction = ZZHybridTargetAction.toAction(urlString);
            HybridEvent event = new HybridEvent();
            event.isTargetAction = true;
            event.targetAction = targetAction;
            EventBus.getDefault().post(event);
            return true;
        }

        if ("/order/comment/look".equals(urlPath)) {
            // The three comment paths differ only in the type constant; the boolean from
            // gotoOrderComment is dropped, so a URL without ogid is still consumed.
            gotoOrderComment(url, OrderExtConstants.SHARE_ORDER_SHOW);
            return true;
        }
        if ("/order/comment/send".equals(urlPath)) {
            gotoOrderComment(url, OrderExtConstants.SHARE_ORDER_SEND);
            return true;
        }
        if ("/order/comment/edit".equals(urlPath)) {
            gotoOrderComment(url, OrderExtConstants.SHARE_ORDER_MODIFY);
            return true;
        }
        if ("/image".equals(urlPath)) {
            //查看大图
            return true;
        }
        if ("/video".equals(urlPath)) {
            //播放视频
            handlePlayVideo(urlString);
            return true;
        }
        if ("/register".equals(urlPath)) {
            // The optional back query value becomes a full wap URL via BaseAPI.getWapUrl; when it
            // is absent or empty, null is passed as the return URL.
            String wapBackUrl = StringUtils.findText(urlString, "back");
            String webBackUrl = null;
            if (StringUtils.isNotEmpty(wapBackUrl)) {
                webBackUrl = BaseAPI.getWapUrl(wapBackUrl);
            }
            ZZUIBusDispatcher.gotoRegisterGroupV2(true, webBackUrl);
            return true;
        }

        return false;
    }

    /**
     * Needs a non-empty videoUrl query value and a current activity; if either is missing, nothing
     * happens and no message is shown.
     */
    private void handlePlayVideo(String urlString) {
        String videoUrl = StringUtils.findText(urlString, "videoUrl");
        if (StringUtils.isNotEmpty(videoUrl)) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                VideoPlayerActivity.gotoVideoPlayerActivity(activity, videoUrl);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Static, so it can be called without an instance. isOffline maps to 1 only for the exact text
     * true, otherwise 0, including when absent. Example: ?ogid=12&isOffline=true with
     * SHARE_ORDER_SEND calls gotoOrderComment("12", 1, SHARE_ORDER_SEND); a null uri, type -1 or
     * empty ogid returns false without navigating.
     */
    public static boolean gotoOrderComment(Uri uri, int type) {
        if (uri != null) {
            String ogid = null;
            String isOfflineStr = null;
            ogid = uri.getQueryParameter("ogid");
            isOfflineStr = uri.getQueryParameter("isOffline");
            if (type == -1 || StringUtils.isEmpty(ogid)) {
                return false;
            }
            ZZUIBusDispatcher.gotoOrderComment(ogid, "true".equals(isOfflineStr) ? 1 : 0, type);
            return true;
        }
        return false;
    }

    private void handleShareAction(String urlString) {
        // A non-empty shareType means a direct WeChat share from the current activity; an empty
        // one opens the share screen with all parsed parameters through the view.
        ShareContentWrapper shareContentWrapper = createShareParams(urlString);
        if (shareContentWrapper != null) {
            if (StringUtils.isNotEmpty(shareContentWrapper.shareType)) {//直接分享
                Activity activity = AppManager.getAppManager().currentActivity();
                if (activity != null && shareContentWrapper.wechat != null) {
                    ShareHelper shareHelper = new ShareHelper(activity);
                    // Only the exact value WechatSession targets a chat; any other non-empty
                    // shareType shares to Moments.
                    String platformString = "WechatSession".equals(shareContentWrapper.shareType) ? Wechat.NAME : WechatMoments.NAME;
                    // Built with the same format createShareParams uses for
                    // wechat.wechatMiniProgramPath.
                    String wechatMiniProgramPath = String.format("/pages/webview?title=%s&webview=%s", this.title, shareContentWrapper.wechat.link);
                    shareHelper.share(shareContentWrapper.wechat.title, shareContentWrapper.wechat.description,
                            shareContentWrapper.wechat.imageLink, shareContentWrapper.wechat.link,
                            platformString, System.nanoTime(), false, wechatMiniProgramPath, shareContentWrapper.getShareRedirectUrl(), shareContentWrapper.getShareCallbackUrl());
                }
            } else {//外部传入的分享数据
                ZZWapContact.View view = getView();
                if (shareContentWrapper != null && view != null) {
                    // isWap comes from the start URL of this page, not from the tapped share URL.
                    boolean isWap = ZZWapConfigUtils.isCosmoUrl(sourceUrl);
                    view.gotoShareActivity(isWap, shareContentWrapper);
                }
            }
        }
    }

    /**
     * Every field is a plain map lookup, so a missing query key leaves that field null, and the
     * Weibo content gets no title. Returns null when getQueryParams yields null or any step
     * throws; the exception is only printed.
     */
    public ShareContentWrapper createShareParams(String uriString) {
        ShareContentWrapper shareParams = null;
        try {

            Map<String, String> map = StringUtils.getQueryParams(uriString);
            if (map != null) {
                //微信和朋友圈参数
                ShareContent wechat = new ShareContent();
                wechat.title = map.get("shareWxTitle");
                wechat.description = map.get("shareWxDesc");
                wechat.imageLink = map.get("shareWxPic");
                wechat.link = map.get("shareWxUrl");
                wechat.wechatMiniProgramPath = String.format("/pages/webview?title=%s&webview=%s", this.title, wechat.link);

                //微博参数
                ShareContent weibo = new ShareContent();
                weibo.description = map.get("shareWbDesc");
                weibo.imageLink = map.get("shareWbPic");
                weibo.link = map.get("shareWbUrl");

                String shareRedirectUrl = map.get("shareRedirectUrl");
                String shareCallbackUrl = map.get("shareCallbackUrl");

                String shareType = map.get("shareType");
                shareParams = new ShareContentWrapper(wechat, weibo, shareRedirectUrl, shareCallbackUrl, shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareParams;
    }

    /**
     * 下载应用内的Apk
     *
     * @param url apk的下载链接
     * @return true表示已经处理
     */
    public boolean handleApkDownload(String url) {
        // Always returns true: a newer version is downloaded with a notification, otherwise the
        // lib_widget_is_final_new_version toast is shown.
        if (isNewVersion(url)) {
            ZZVersionManager.getInstance().downloadApkWithNotification(url, false);
        } else {
            ToastUtils.showRawToast(ProxyFactory.getContext(), R.string.lib_widget_is_final_new_version);
        }
        return true;
    }

    /**
     * The version code is the text between the last ".apk" and the last '-' before it. For example,
     * "app-v2-250.apk" gives 250, which is new when BuildInfo.VERSION_CODE is below 250. Text that
     * is not a number gives false.
     */
    public boolean isNewVersion(String url) {
        if (LogUtils.DEBUG) {
            LogUtils.d("url:" + url);
        }
        boolean isNewVersion = false;
        // With no .apk, indexEnd is -1 and lastIndexOf with a negative start index also returns
        // -1, so the check below fails and the result stays false.
        int indexEnd = url.lastIndexOf(".apk");
        int indexStart = url.lastIndexOf("-", indexEnd);
        if (indexStart != -1 && indexEnd != -1) {
            // A name like app-.apk gives empty text and is skipped; text such as v2 makes parseInt
            // throw, which is printed and leaves false.
            String versionCodeStr = url.substring(indexStart + 1, indexEnd);
            if (StringUtils.isNotEmpty(versionCodeStr)) {
                int versionCode = 0;
                try {
                    versionCode = Integer.parseInt(versionCodeStr);
                    if (LogUtils.DEBUG) {
                        LogUtils.d("versionCode:" + versionCode);
                    }

                    if (BuildInfo.VERSION_CODE < versionCode) {
                        isNewVersion = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isNewVersion;
    }

    /**
     * Null when there is no presenter yet or the weakly held view has been released.
     */
    private ZZWapContact.View getView() {
        if (presenter != null) {
            return presenter.getWeakView().get();
        }
        return null;
    }

    /**
     * 根据消息推送跳转App页面
     */
    private boolean canGotoNativeApp(String urlString) {
        // Login is tested before open, so a URL containing both markers goes to login.
        if (StringUtils.isEmpty(urlString)) {
            return false;
        }
        if (urlString.contains(path_login)) {
            ZZUIBusDispatcher.gotoLoginGroup();
            return true;
        }
        if (urlString.contains(path_open)) {
            urlString = urlString.replace(wapHttpHost, "").replace(wapHttpsHost, "");
            Uri parse = Uri.parse(urlString);
            String msgRefType = parse.getQueryParameter("msgRefType");
            String msgRefId = parse.getQueryParameter("msgRefId");
            String msgRefStr = parse.getQueryParameter("msgRefStr");
            // A missing or non-numeric msgRefType stays 0 and is still passed to handleMsgRediect.
            int msgRefTypeInt = 0;
            if (StringUtils.isNotEmpty(msgRefType)) {
                try {
                    msgRefTypeInt = Integer.parseInt(msgRefType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.d("msgRefType:" + msgRefType);
                LogUtils.d("msgRefId:" + msgRefId);
                LogUtils.d("msgRefStr:" + msgRefStr);
            }
            // The dispatcher's result is returned, but shouldOverrideUrlLoading ignores it.
            return ZZUIBusDispatcher.handleMsgRediect(msgRefTypeInt, msgRefId, msgRefStr);
        }
        return false;
    }

    @Override
    public void onStop() {

    }
}
