/*
 * Public-field holder for a jump target, with main and sub reference types and ids.
 */
package com.obvono.biz.resource.entity.startad;

import android.support.annotation.Keep;

/**
 * 广告元素
 */
@Keep
public class JumpRefModel {
    /**
     * 跳转类型
     */
    public int msgRefType;
    public String msgRefStr;
    public String msgRefId;
    public String msgSubRefId;
    public int msgSubRefType;
}
