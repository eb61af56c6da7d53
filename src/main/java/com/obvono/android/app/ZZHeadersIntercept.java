/*
 * Adds an X-CartgoodsToken header to every outgoing request, carrying the cart token from
 * GlobConfig. When no token is stored, the header is sent with an empty value, so it is always
 * present.
 */
package com.obvono.android.app;

import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.lib.sdk.network.interceptor.IHeadersIntercept;
import com.obvono.lib.utils.text.StringUtils;

import java.util.Map;

/**
 * 实现 mainapp 的 ZZheader 拦截 功能
 */
public class ZZHeadersIntercept implements IHeadersIntercept {
    @Override
    public void appendExtraHeaders(Map<String, String> paramsApi) {
        String cartToken = GlobConfig.getCartToken();
        if (StringUtils.isNotEmpty(cartToken)) {
            paramsApi.put("X-CartgoodsToken", cartToken);
        } else {
            paramsApi.put("X-CartgoodsToken", "");
        }
    }
}
