/*
 * Checks the WAP screen and how its web view client handles links. A helper starts ZZWapActivity
 * with a "url" extra, after registering the core proxy and lifecycle callbacks that track open
 * activities. Tests then reach the platform WebView wrapped inside the SDK web view, so
 * Robolectric's shadow can report the last loaded URL and hand back the installed client. The
 * route config in StartAdHandler is static, so each link test sets an empty config before calling
 * the client and clears it in a finally block.
 */
package com.obvono.biz.wap.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.show.topic.TopicActivity;
import com.obvono.biz.wap.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;
import com.obvono.lib.utils.activity.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import shopbackend.ShopBackend;

/** The WAP route's screen shows the page in a web view under its navigation bar. */
@RunWith(RobolectricTestRunner.class)
public class ZZWapActivityTest {

    static {
        // the app's hosts are read once, when BaseAPI loads: the stand-in backend first
        ShopBackend.start(0);
    }

    @Test
    public void wapScreenLoadsThePageInAWebView() {
        // A URL that no route claims, so the screen has to load it in its own web view.
        String url = "https://m.shop.example/help/about";
        ZZWapActivity activity = wapScreenAt(url);

        // The container holds exactly one child, the SDK web view that the activity adds at
        // creation.
        ViewGroup container = activity.findViewById(R.id.biz_wap_wb_container);
        assertEquals(1, container.getChildCount());
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) container.getChildAt(0);
        // getView exposes the platform WebView underneath, and its shadow records the last loadUrl
        // call, so this checks the URL that was really loaded.
        android.webkit.WebView system = (android.webkit.WebView) webView.getView();
        assertEquals(url, shadowOf(system).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.biz_wap_navbar).isShown());
    }

    /**
     * Builds the activity through create, start and resume, then drains the main looper. Work the
     * screen posts during setup, such as the page load, has run by the time the caller asserts.
     */
    private static ZZWapActivity wapScreenAt(String url) {
        Application app = RuntimeEnvironment.getApplication();
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(app);
        // The app's lifecycle callbacks keep the activity stack that the web settings read.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { AppManager.getAppManager().addActivity(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { AppManager.getAppManager().removeActivity(a); }
        });
        // The screen reads the page to load from the "url" extra.
        Intent intent = new Intent(app, ZZWapActivity.class).putExtra("url", url);

        ZZWapActivity activity = Robolectric.buildActivity(ZZWapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void topicLinkWhoseTitleHoldsAPercentSignOpensTheTopic() {
        ZZWapActivity activity = wapScreenAt("https://m.shop.example/help/about");
        // An empty config lets the client route the topic link to its native screen instead of
        // leaving it on the web.
        StartAdHandler.setAppRouterConfig(new AppRouterConfig(), "{}");
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                ((ViewGroup) activity.findViewById(R.id.biz_wap_wb_container)).getChildAt(0)).getView();

        try {
            // the page's link to a topic titled "50%" (the % sent as %25)
            shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, BaseAPI.getWapHost() + "/topic/14_1?title=50%25");
        } finally {
            // Clearing in finally keeps this test's config from leaking into other tests, even
            // when the override throws.
            StartAdHandler.setAppRouterConfig(null, null);
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The link started the topic screen from the activity, as the activity's shadow shows.
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        // The title arrives as "50%", which shows the encoded query value was decoded exactly once
        // on its way to the extra.
        assertEquals("50%", next.getStringExtra("title"));
    }

    @Test
    public void payLinkWithANewPageOpensThePayPageOnceAndLoadsTheNewPage() throws Exception {
        ZZWapActivity activity = wapScreenAt("https://m.shop.example/help/about");
        StartAdHandler.setAppRouterConfig(new AppRouterConfig(), "{}");
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                ((ViewGroup) activity.findViewById(R.id.biz_wap_wb_container)).getChildAt(0)).getView();
        // The page that the pay link asks to show once the pay page has opened.
        String newPage = BaseAPI.getWapHost() + "/help/contact";

        try {
            // the page's pay link for order 1, which names the page to show once the pay page opens
            shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, BaseAPI.getWapHost()
                    + "/order/pay?orderID=1&orderSN=S1&orderAmount=259&appNewUrl=" + URLEncoder.encode(newPage, "UTF-8"));
        } finally {
            StartAdHandler.setAppRouterConfig(null, null);
        }

        // Exactly one activity is started: the second read finds the queue empty.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After opening the pay page, the client loads the new page in the same web view.
        assertEquals(newPage, shadowOf(system).getLastLoadedUrl());
    }
}
