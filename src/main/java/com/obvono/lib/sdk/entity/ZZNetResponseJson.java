/*
 * Holds the common fields of a network response, where isSuccess reports true when either the
 * success or the isok flag was set.
 */
package com.obvono.lib.sdk.entity;

/**
 * 网络请求返回结构体定义
 */
public class ZZNetResponseJson {

    private boolean success;
    private boolean isok;
    public String error;
    public String msg;
    public boolean needlogin;

    public ZZNetResponseJson() {
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public boolean isSuccess() {
        // Either flag counts, so a response that fills only isok still reads as successful.
        return success || isok;
    }
}
