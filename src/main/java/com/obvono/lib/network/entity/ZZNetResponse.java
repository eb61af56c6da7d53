/*
 * Mutable result that processors and validators fill in while a request runs. errorType starts as
 * Fail unless a constructor sets it, so any step that means success must write Success explicitly.
 */
package com.obvono.lib.network.entity;

/**
 * 请求最终结果对象（请求对象成功或者失败都会在Callback回调返回值携带）
 */
public class ZZNetResponse {
    /**
     * 响应消息的rawString
     **/
    public String rawString;


    /**
     * 本次请求的页码
     **/
    public int page;

    /**
     * 错误类型
     **/
    public ZZNetErrorType errorType = ZZNetErrorType.Fail;

    /**
     * 错误消息
     **/
    public String errorMsg;


    public ZZNetResponse() {
    }

    public ZZNetResponse(ZZNetErrorType errorType) {
        this.errorType = errorType;
    }

    public ZZNetResponse(ZZNetErrorType errorType, String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }
}
