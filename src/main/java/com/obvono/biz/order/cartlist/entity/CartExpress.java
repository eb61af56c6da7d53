/*
 * Holds the shipping-fee promotion notice: a type code plus a preview text and an active text.
 */
package com.obvono.biz.order.cartlist.entity;

import com.obvono.lib.utils.text.StringUtils;

/**
 * cart pageinfo的快递信息
 */
public class CartExpress {
    public int type;//物流费用优惠活动0：否；1：预览；2：生效
    public String preDoc;//mInfo.type==1时候doc
    public String doc;//mInfo.type==2时候doc

    /**
     * Looks only at the texts and never at type, so either text being non-empty makes the notice
     * valid.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(preDoc) || StringUtils.isNotEmpty(doc);
    }
}
