/*
 * Wraps a Sonic engine session around an X5 WebView page load. Callers run initSDK so the engine
 * exists, then initSession for the page URL, then setWebSettings and isClientReady once the
 * WebView is available. After that, onPageFinished and handleResourceRequest forward WebView
 * events to the bound session client, and recycle destroys the session. In offline mode the
 * session's network connection is replaced by OfflinePkgSessionConnection, which serves a local
 * asset file instead.
 */
package com.obvono.biz.wap.hybrid.sonic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicConstants;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;
import com.obvono.biz.wap.hybrid.interceptor.request.ZZRequestInterceptor;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用Sonic技术方案对webview显示进行代理的实现
 */
public class ZZSonicRequestInterceptor implements ZZRequestInterceptor
{
    /**
     * Null until initSession builds a session in a non-default mode, and again after recycle; the
     * WebView callbacks below do nothing while it is null.
     */
    private SonicSession sonicSession;
    //返回给是否使用sonic，sonic的三种返回模式
    public static final byte MODE_DEFAULT = 0;
    public static final byte MODE_SONIC = 1;
    public static final byte MODE_SONIC_WITH_OFFLINE_CACHE = 2;
    private static final byte PERMISSION_REQUEST_CODE_STORAGE = 1;
    /**
     * Bound to the session in initSession; it stays null in MODE_DEFAULT or when session creation
     * fails, which makes isClientReady return false.
     */
    private SonicSessionClientImpl sonicSessionClient = null;

    public void initSDK()
    {

        // createInstance runs only while the engine has no instance yet, so repeated calls keep
        // the first engine and its config.
        if (!SonicEngine.isGetInstanceAllowed())
        {
            Context context = ProxyFactory.getContext();
            SonicEngine.createInstance(new SonicRuntimeImpl(context), new SonicConfig.Builder().build());
        }
    }

    public void initSession(final Activity activity, final byte mode, String url)
    {
        // MODE_DEFAULT creates no session and leaves both fields null, so the page loads without
        // Sonic.
        if (mode != MODE_DEFAULT)
        {
            SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
            // Offline mode swaps in two interceptors: one that reports no cached data, and one
            // that supplies a connection reading the local asset instead of the network.
            if (MODE_SONIC_WITH_OFFLINE_CACHE == mode)
            {
                //disable the SonicSdk CacheInterceptor
                builder.setCacheInterceptor(new SonicCacheInterceptor(null)
                {
                    @Override
                    public String getCacheData(SonicSession session)
                    {
                        return null; // offline pkg does not need cache
                    }
                });
                /**
                 * set the SonicSessionConnectionInterceptor
                 */
                builder.setConnectionIntercepter(new SonicSessionConnectionInterceptor()
                {
                    @Override
                    public SonicSessionConnection getConnection(SonicSession session, Intent intent)
                    {
                        return new OfflinePkgSessionConnection(activity, session, intent);
                    }
                });
            }

            // step 1: createSession, preload
            sonicSession = SonicEngine.getInstance().createSession(url, builder.build());
            // step 2: bind client
            if (null != sonicSession)
            {
                sonicSessionClient = new SonicSessionClientImpl();
                sonicSession.bindClient(sonicSessionClient);
            }
            else
            {
                LogUtils.e("create session fail!");
            }
        }
    }

    public void setWebSettings(WebView mWebView, Intent intent)
    {

        // Drops the searchBoxJavaBridge_ object from the page, then exposes the session client to
        // page script under the name sonic, together with the load start time stored in the
        // intent.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        mWebView.addJavascriptInterface(new SonicJavaScriptInterface(sonicSessionClient, intent), "sonic");
    }

    /**
     * Must follow initSession and the WebView's creation. It binds the WebView and signals
     * readiness, returning true; false means no client exists, so nothing was bound.
     */
    public boolean isClientReady(WebView mWebView)
    {
        if (sonicSessionClient != null)
        {
            sonicSessionClient.bindWebView(mWebView);
            sonicSessionClient.clientReady();
            return true;
        }
        return false;
    }

    /**
     * Clears the field after destroying, so later callbacks skip Sonic and a second call does
     * nothing.
     */
    public void recycle()
    {
        if (sonicSession != null)
        {
            sonicSession.destroy();
            sonicSession = null;
        }
    }

    /**
     * pre load url, dont care about how to use session
     *
     * @param url page to preload
     */
    public boolean preCreateSession(String url)
    {
        // Uses a default session config, independent of the mode given to initSession; initSDK
        // must have created the engine first.
        SonicSessionConfig config = new SonicSessionConfig.Builder().build();
        return SonicEngine.getInstance().preCreateSession(url, config);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Never claims the URL, so the WebView always handles navigation itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap cosmoJS)
    {

    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (sonicSession != null)
        {
            sonicSession.getSessionClient().pageFinish(url);
        }
    }

    @Override
    public WebResourceResponse handleResourceRequest(WebView view, String url)
    {
        if (sonicSession != null)
        {
            // The client's response object is cast to the X5 WebResourceResponse type; without a
            // session the method returns null.
            return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
        }
        return null;
    }

    /**
     * Interceptor which reads local offline pkg web resource
     */
    private static class OfflinePkgSessionConnection extends SonicSessionConnection
    {

        /**
         * Weak so the connection does not keep the activity alive; once it is collected,
         * internalConnect returns the unknown-error code.
         */
        private final WeakReference<Context> context;

        public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent)
        {
            super(session, intent);
            this.context = new WeakReference<>(context);
        }

        @Override
        protected int internalConnect()
        {
            Context ctx = context.get();
            if (null != ctx)
            {
                try
                {
                    // Opens a fixed asset file and keeps the stream in the inherited
                    // responseStream field for internalGetResponseStream and disconnect; any
                    // failure falls through to the unknown-error result.
                    InputStream offlineHtmlInputStream = ctx.getAssets().open("sonic-demo-index.html");
                    responseStream = new BufferedInputStream(offlineHtmlInputStream);
                    return SonicConstants.ERROR_CODE_SUCCESS;
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }

            return SonicConstants.ERROR_CODE_UNKNOWN;
        }

        @Override
        protected BufferedInputStream internalGetResponseStream()
        {
            return responseStream;
        }

        @Override
        public void disconnect()
        {
            if (responseStream != null)
            {
                try
                {
                    responseStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields()
        {
            // The asset carries no headers, so the map is empty; getResponseHeaderField answers
            // empty for every key, and the status is always 200.
            return new HashMap<>(0);
        }

        @Override
        public int getResponseCode()
        {
            return HttpURLConnection.HTTP_OK;
        }

        @Override
        public String getResponseHeaderField(String key)
        {
            return "";
        }
    }

}
