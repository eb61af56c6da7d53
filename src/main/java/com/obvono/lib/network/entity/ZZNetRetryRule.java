/*
 * Decides from a finished response whether the request may be sent again.
 */
package com.obvono.lib.network.entity;

public interface ZZNetRetryRule {

    /***
     * 返回true，进行重试，返回false，不能进行重试
     * @param zzNetResponse
     * @return
     */
    boolean needRetry(ZZNetResponse zzNetResponse);
}
