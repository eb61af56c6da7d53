/*
 * Public-field holder grouping a list of AdModel entries with counts, flags and strings about a
 * new popup layer and a share coupon, plus a server time.
 */
package com.obvono.biz.resource.entity.startad;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CartCountModel {
    public List<AdModel> ads;
    public boolean success;
    public int msgNotRead;
    public int count;
    public boolean showNewPop;//是有新的弹出层
    public String showNewPopKey;//新层的key
    public String showNewPopText;//新层显示的内容
    public boolean canGetAppShareCoupon;//是否在领取
    public long serverTime; // 服务器时间
    public String getAppSharCouponSlogan;
}
