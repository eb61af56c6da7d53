package com.obvono.lib.network.entity;

/**
 * 网络错误类型
 * <p>可以通过method{@link ZZNetCallback#onDidCompleted(ZZNet, ZZNetResponse)}取得错误值</p>
 */
public enum ZZNetErrorType {

    /**
     * 首先设置默认值,以便于debug
     **/
    Default,

    /**
     * 需要登录
     **/
    NeedLogin,

    /**
     * 请求成功(针对业务:通过validator验证的结果)
     **/
    Success,

    /**
     * 失败(针对网络请求错误时回调的结果)
     **/
    Fail,

    /**
     * 请求参数验证错误
     **/
    ParamsError,

    /**
     * 网络请求超时
     **/
    Timeout,

    /**
     * 无网络
     **/
    NoNetWork,

    /**
     * 返回结果json解析错误
     **/
    JSONInValid,

    /**
     * 未包含任何响应结果
     **/
    NoResponse,

    /**
     * 返回服务器异常
     **/
    ServerError,

    /**
     * 打断点续传的网络请求
     **/
    Interrupt,

    /**
     * 取消了本次网络请求
     **/
    Canceled,
}
