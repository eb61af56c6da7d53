/*
 * Keep-annotated data holder with one public language string.
 */
package com.obvono.biz.account.entity;

import android.support.annotation.Keep;

@Keep
public class Wechat {
    public String language;
}
