/*
 * Public-field holder for one ad element, nesting a JumpRefModel as its jump target.
 */
package com.obvono.biz.resource.entity.startad;

import android.support.annotation.Keep;

/**
 * 广告元素
 */
@Keep
public class AdModel {
    public String src;
    public JumpRefModel jump;
    public int width;
    public int height;
}
