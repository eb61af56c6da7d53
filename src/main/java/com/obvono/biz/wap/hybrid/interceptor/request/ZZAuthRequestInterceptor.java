/*
 * Serves requests to the login endpoint by reissuing them natively as HTTPS POST and streaming the
 * reply back to the WebView through a pipe. shouldOverrideUrlLoading records the URL of the latest
 * navigation in currentGetUrl. handleResourceRequest treats a login request whose URL is a prefix
 * of that recorded URL as the navigation's own GET and leaves it to the WebView. Any other login
 * request gets a response backed by a PipedInputStream, whose paired output stream AuthApiCallback
 * fills once the network call completes.
 */
package com.obvono.biz.wap.hybrid.interceptor.request;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.wap.hybrid.utils.MimeUtils;
import com.obvono.biz.wap.hybrid.utils.Utils;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.utils.log.LogUtils;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ZZAuthRequestInterceptor implements ZZRequestInterceptor {
    /**
     * Matched as a prefix, so login URLs with a query or a deeper path are also handled.
     */
    private static final String path_login = "https://login.shop.example/login";
    /**
     * State shared by the two callbacks: it is set on navigation and cleared after every resource
     * request that does not become a native POST.
     */
    private String currentGetUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView continue; only the URL is remembered.
        currentGetUrl = url;
        LogUtils.w("currentGetUrl===", currentGetUrl);
        return false;
    }

    @Override
    public WebResourceResponse handleResourceRequest(WebView view, String url) {
        if (url != null && url.startsWith(path_login)) {
            //先判断是不是GET请求，只处理POST请求
            if (currentGetUrl != null && currentGetUrl.startsWith(url)) {
                LogUtils.w("登录GET请求");
            } else {
                LogUtils.w("登录POST请求");
                // The MIME type is guessed from the URL's extension; for an extension-less path
                // the result depends on MimeUtils.
                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeUtils.guessMimeTypeFromExtension(ext);

                try {
                    PipedOutputStream out = new PipedOutputStream();
                    // The two pipe ends are connected before the response is built, so the WebView
                    // reads from in while the callback writes to out; reads wait until data
                    // arrives or out is closed.
                    PipedInputStream in = new PipedInputStream(out);
                    WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", in);

                    // The wildcard CORS header is only attached when Utils.hasLollipop is true.
                    if (Utils.hasLollipop()) {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Access-Control-Allow-Origin", "*");
                        response.setResponseHeaders(headers);
                    }

                    // The request is sent and the response returned at once; the body arrives
                    // later through the callback.
                    sendRequest(url, out);

                    return response;
                } catch (Exception e) {
                    // On failure, execution falls through to clearing currentGetUrl and returning
                    // null, so the WebView loads the URL itself.
                    e.printStackTrace();
                }
            }
        }

        // Also reached for every non-login URL, so any subresource load after a navigation erases
        // the recorded navigation URL.
        currentGetUrl = null;

        return null;
    }

    private void sendRequest(String url, PipedOutputStream out) {
        // Posts to the same URL the page requested, with needLogin off and a strong callback.
        new ZZNet.Builder()
                .url(url)
                .requestType(ZZNetRequestType.HttpsPost)
                .needLogin(false)
                .enableStrongCallbak(true)
                .callback(new AuthApiCallback(out))
                .build()
                .sendRequest();
    }

    /**
     * Writes the raw reply body, if any, into the pipe, then flushes and closes it so the WebView
     * sees the end of the stream.
     */
    private static final class AuthApiCallback implements ZZNetCallback {
        private PipedOutputStream out;

        public AuthApiCallback(PipedOutputStream out) {
            this.out = out;
        }

        @Override
        public void onWillStart(ZZNet net) {

        }

        @Override
        public boolean paramsForApi(ZZNet net, Map<String, String> params) {
            // Leaves params unchanged.
            return true;
        }

        @Override
        public void onDidCompleted(ZZNet net, ZZNetResponse response) {
            byte[] result = null;
            if (response.rawString != null) {
                LogUtils.w("rawString===" + response.rawString);
                // A null rawString leaves result null, so nothing is written and the WebView sees
                // an empty body.
                result = response.rawString.getBytes();
            }

            try {
                if (result != null) {
                    out.write(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the write fails, so the reader always reaches end of stream
                // instead of waiting on an open pipe.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
