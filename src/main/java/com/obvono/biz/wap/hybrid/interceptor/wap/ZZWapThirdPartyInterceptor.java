/*
 * Decides, for each URL the web view is about to load, whether native code takes it over.
 * shouldOverrideUrlLoading sends any scheme other than obvono-native, http and https to the system
 * as a view intent. It sends two fixed customer-service chat URL prefixes to the native contact
 * page, but only when no contact-service address is configured and an activity is in front.
 * Returning false leaves loading to the web view, and the lifecycle callbacks here do nothing.
 */
package com.obvono.biz.wap.hybrid.interceptor.wap;

import android.app.Activity;
import android.net.Uri;

import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.wap.webview.ZZWapContact;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.text.StringUtils;

/**
 * 拦截系统Scheme与第三方客服URL
 */
public class ZZWapThirdPartyInterceptor implements ZZWapInterceptor {

    private long eventId;

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onCreate(ZZWapContact.Presenter presenter, String url, boolean newPage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri, String url, String originUrl) {
        // A URI with no scheme also lands here, because all three equals checks in isSystemScheme
        // fail on null.
        if (isSystemScheme(uri)) {
            IntentUtils.openView(ProxyFactory.getContext(), uri);
            // Returning true stops the web view from trying to load a scheme it cannot render
            // itself.
            return true;
        } else if (url.startsWith("https://static.meiqia.com/dist/standalone.html?eid=") || url.startsWith("https://obvono.udesk.cn/im_client/?web_plugin_id=")) {
            // 未配置客服跳转地址时，打开原生客服页面
            AppRouterConfig appRouterConfig = StartAdHandler.getAppRouterConfig();
            // Both contact-service fields must be empty. If either is set, or the config is null,
            // control falls through to return false and the web view loads the chat page itself.
            if (appRouterConfig != null && StringUtils.isEmpty(appRouterConfig.wap_app_contactService) && StringUtils.isEmpty(appRouterConfig.app_wap_contactService)) {
                // With no current activity there is nothing to start the contact page from, so the
                // chat URL is left to the web view.
                Activity activity = AppManager.getAppManager().currentActivity();
                if (activity != null) {
                    ZZUIBusDispatcher.gotoContactPage(activity);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void updateStartLoadObvonoWapUrl(Uri uri) {

    }

    @Override
    public void updateStartLoadObvonoUrl(Uri uri) {

    }

    /**
     * Returns true for any scheme outside the three handled in the app: tel or mailto yields true,
     * https yields false.
     */
    private boolean isSystemScheme(Uri uri) {
        String schemeStr = uri.getScheme();
        boolean unSupportSchemeFlag = !"obvono-native".equals(schemeStr) && !"http".equals(schemeStr) && !"https".equals(schemeStr);
        return unSupportSchemeFlag;
    }

    /**
     * 检测是否要禁止在网页中直接拨打电话，例如：订单确认页，影响交互
     */
    private boolean disableTelScheme(Uri uri) {
        // Only the exact scheme tel matches; a debug build also logs a warning.
        if ("tel".equals(uri.getScheme())) {
            if (LogUtils.DEBUG) {
                LogUtils.w("禁止在网页中直接拨打电话，例如：订单确认页，影响交互");
            }
            return true;
        }
        return false;
    }
}
