/*
 * Implements ZZNetInterceptor with hooks that do nothing, so a subclass overrides only the hooks
 * it needs. The before-send hook returns false, and the after-send and before-completion hooks
 * have empty bodies.
 */
package com.obvono.lib.network.interceptor;

import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetInterceptor;
import com.obvono.lib.network.entity.ZZNetResponse;

/**
 * 一个简单的拦截器，所有方法都不做任何事，仅仅是为了方便避免每个实现重写所有方法.
 */
public class ZZNetSimpleInterceptor implements ZZNetInterceptor {
    @Override
    public boolean beforeSendNetRequestRunOnWorkThread(ZZNet net) {
        return false;
    }

    @Override
    public void afterSendNetRequestRunOnWorkThread(ZZNet net) {

    }

    @Override
    public void beforeDidCompletedRunOnMainThread(ZZNet net, ZZNetResponse response) {

    }
}
