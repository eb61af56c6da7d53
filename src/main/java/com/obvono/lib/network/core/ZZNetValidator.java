package com.obvono.lib.network.core;

import com.obvono.lib.network.entity.ZZNetResponse;

import java.util.Map;

/**
 * 所有的网络请求验证 Validator
 */
public interface ZZNetValidator {
    /**
     * 验证请求响应是否正确
     *
     * @param zzNet        验证对象
     * @param zzNetResponse 验证参数
     * @return 校验结果对象
     *
     * 方法运行在工作线程中。
     */
    ZZNetResponse isCorrectWithCallBackDataRunOnWorkThread(ZZNet zzNet, ZZNetResponse zzNetResponse);


    /**
     * 调用API时的验证错误处理
     *
     * @param zzNet 验证对象
     * @param params 验证参数
     * @return ZZNet.Success继续执行,否则 , 中断当前操作
     *
     * 方法运行在主线程中。
     */
    ZZNetResponse isCorrectWithParamsDataRunOnMainThread(ZZNet zzNet, Map<String, String> params);


}
