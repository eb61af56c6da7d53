/*
 * Plain holder for a talk count and a recommend count.
 */
package com.obvono.biz.show.detail.entity;

import android.support.annotation.Keep;

@Keep
public class PresellCommentCount {
    public int talkCount;
    public int recommendCount;
}
