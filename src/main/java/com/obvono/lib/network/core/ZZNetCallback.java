package com.obvono.lib.network.core;

import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

/**
 * 业务回调接口
 */
public interface ZZNetCallback {

    /**
     * 发送网络请求之前的回调，常用于动态生成要发送的请求参数。
     * <p>注意，此方法运行在主线程中</p>
     */
    void onWillStart(ZZNet zzNet);

    /**
     * 网络请求结束之后的回调
     * <p>此方法会在请求结束之后返回，无论成功与否。</p>
     * <p>注意，此方法运行在主线程中</p>
     *
     * @param zzNet 请求对象
     * @param netResponse 请求的初始结果对象（包含jsonString和errorType）
     */
    void onDidCompleted(ZZNet zzNet, ZZNetResponse netResponse);


    /**
     * 获取单次Api需要使用的参数。
     * <p>每次重发请求时，都会调用此方法生成最新的参数，直接使用参数构造请求！</p>
     * <p>注意，此方法运行在主线程中</p>
     *
     * @param zzNet  网络请求对象
     * @param params 单次请求需要使用的参数，自动合并参数到最终的请求对象中
     * @return true，使用当前参数进行发送请求，否则不在进行本次网络请求
     */
    boolean paramsForApi(ZZNet zzNet, Map<String, String> params);


}
