package com.obvono.biz.resource.interceptor;

/**
 * 跳转绑定手机的接口
 */

public interface ZZBindPhoneInterceptor {

    /**
     * 跳转绑定手机
     */
    void onBindPhone();
}
