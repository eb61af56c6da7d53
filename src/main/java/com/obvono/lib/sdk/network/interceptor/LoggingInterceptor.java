/*
 * Logs each request and its round-trip time when debug logging is on, and passes the response's
 * Date header to DateTimeUtils so local time follows the server.
 */
package com.obvono.lib.sdk.network.interceptor;

import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Log拦截器
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request request = chain.request();
        if (LogUtils.DEBUG) {
            LogUtils.d(String.format("Sending %s request %s", request.method(),
                    request.url()));
        }
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        if (LogUtils.DEBUG) {
            // Nanoseconds are divided by 1e6 to get milliseconds; for example, 12,345,678 ns
            // prints as 12.3ms.
            LogUtils.d(String.format("takeTime Received response for %s in %s responseCode: %s",
                    request.url(),
                    String.format("%.1fms", (t2 - t1) / 1e6d),
                    String.valueOf(response.code())));
        }
        if (response != null) {
            // The update is posted to the main handler so it runs on the main thread rather than
            // on OkHttp's thread. dateStr is passed as-is, null when the header is absent.
            final String dateStr = response.header("Date");
            ProxyFactory.getProxy().getAppMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DateTimeUtils.updateLocalTimeFromServer(dateStr);
                }
            });
        }
        return response;
    }
}
