/*
 * Base processor that turns a ZZNet's request type and parameter map into an OkHttp request. GET
 * types get the parameters URL-encoded into the query string, and POST types get them as a form
 * body. Subclasses supply handleResponse and may extend handleRequestParams after calling this
 * one. Parameters are read again from getParamsSource() each time a request is built.
 */
package com.obvono.lib.network.handler;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetProcessor;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 对Request中String类型的请求参数进行处理
 */
public abstract class ZZNetDefaultProcessor implements ZZNetProcessor {

    protected final ZZNet<?> zzNet;

    public ZZNetDefaultProcessor(ZZNet zzNet) {
        this.zzNet = zzNet;
    }


    @Override
    public void handleRequestParams(Request.Builder builder) {
        // All four ZZNetRequestType values are covered, so the builder always receives a URL and a
        // method here.
        switch (zzNet.getRequestType()) {
            case HttpsGet:
            case HttpGet:
                builder.url(createGetUrl()).get();
                break;
            case HttpsPost:
            case HttpPost:
                builder.url(zzNet.getUrl()).post(createRequestBody());
                break;
        }
    }


    /**
     * 创建请求需要使用的 ResquestBody
     * <p>方法运行在工作线程中。</p>
     *
     * @return RequestBody
     */
    private synchronized RequestBody createRequestBody() {
        switch (zzNet.getRequestType()) {
            case HttpsPost:
            case HttpPost:

                FormBody.Builder bodyBuilder = new FormBody.Builder();

                // Null values are dropped, but empty strings are still sent; the GET path also
                // skips the values StringUtils.isEmpty rejects.
                for (Map.Entry<String, String> entry : zzNet.getParamsSource().entrySet()) {
                    String value = entry.getValue();
                    if (value != null) {
                        bodyBuilder.add(entry.getKey(), value);
                    }
                }

                return bodyBuilder.build();
        }

        return null;
    }


    /**
     * 创建请求需要使用的URL
     *
     * @return String 基础URL
     */
    private String createGetUrl() {

        String baseUrl = zzNet.getUrl();
        String getParams = createGetParams();
        // A null query means there was nothing to append, so the plain URL is used.
        if (getParams != null) {
            StringBuilder stringBuilder = new StringBuilder(baseUrl);
            stringBuilder.append(getParams);
            baseUrl = stringBuilder.toString();
            stringBuilder.setLength(0);
        }

        return baseUrl;
    }

    /**
     * 生成GET请求参数
     *
     * @return String 用于在URL拼接的参数字符串
     */
    private synchronized String createGetParams() {

        Map<String, String> paramsSource = zzNet.getParamsSource();

        int count = 0;
        // An empty map yields no query at all rather than a lone '?'.
        if (paramsSource.size() == 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Keys are appended as given and only values are URL-encoded as UTF-8. The first kept pair
        // gets '?' and later pairs get '&'. Example: {a=1, b=x y} in that iteration order gives
        // ?a=1&b=x+y.
        for (Map.Entry<String, String> entry : paramsSource.entrySet()) {
            try {
                if (!StringUtils.isEmpty(entry.getValue())) {
                    if (count == 0) {
                        stringBuilder.append("?");
                    } else {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    count++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Every value was empty, so no '?' is emitted and the caller keeps the bare URL.
        if (count == 0) {
            return null;
        }

        String query = stringBuilder.toString();
        stringBuilder.setLength(0);

        if (LogUtils.DEBUG) {
            LogUtils.d(zzNet.getUrl(), query);
        }
        return query;
    }


}
