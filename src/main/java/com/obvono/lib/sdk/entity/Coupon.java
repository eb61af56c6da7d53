/*
 * Plain public-field holder for one coupon, with no behaviour; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.obvono.lib.sdk.entity;

import android.support.annotation.Keep;

@Keep
public class Coupon {
    public String couponId;
    public String summary;
    public boolean isYongjiu;
    public boolean isTarget;
    public String targetItemId;
    public String targetItemName;
    public long endTime;
    public String endTimeStr;
    public int type;
    public int id;
}
