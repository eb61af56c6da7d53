/*
 * Lets other code add entries to the header map that HeadersIntercept builds.
 */
package com.obvono.lib.sdk.network.interceptor;

import java.util.Map;

/**
 * IHeadersIntercept
 */
public interface IHeadersIntercept {
    void appendExtraHeaders(Map<String, String> headers);
}
