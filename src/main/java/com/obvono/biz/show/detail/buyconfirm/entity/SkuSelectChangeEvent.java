/*
 * Carries one long target value, fixed at construction, as an event object.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.support.annotation.Keep;

@Keep
public class SkuSelectChangeEvent
{
    public long target;

    public SkuSelectChangeEvent(long target)
    {
        this.target = target;
    }
}
