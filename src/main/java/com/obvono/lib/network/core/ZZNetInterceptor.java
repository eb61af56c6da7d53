package com.obvono.lib.network.core;

import com.obvono.lib.network.entity.ZZNetResponse;

/**
 * 网络请求执行顺序拦截
 */
public interface ZZNetInterceptor {


    /**
     * 发送网络请求之前的回调(运行在工作线程中)
     *
     * @param zzNet
     * @return false , 中断本次请求 , true , 继续下一步操作
     * 方法运行在工作线程中。
     */
    boolean beforeSendNetRequestRunOnWorkThread(ZZNet zzNet);


    /**
     * 请求结束，回调给业务之前执行onDidCompleted（运行在工作线程中）
     *
     * @param zzNet
     * 方法运行在工作线程中。
     */
    void afterSendNetRequestRunOnWorkThread(ZZNet zzNet);


    /**
     * 在回调给业务侧「之前」的处理（可在此拦截最后的结果进行处理）
     *
     * @param zzNet
     * 方法运行在主线程中。
     */
    void beforeDidCompletedRunOnMainThread(final ZZNet zzNet, ZZNetResponse netResponse);


}
