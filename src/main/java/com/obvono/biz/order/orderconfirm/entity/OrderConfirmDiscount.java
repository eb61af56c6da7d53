/*
 * Discount shown on the confirm page. The selected state is private behind an accessor pair.
 * selected and isLast are both excluded from fastjson serialization, so they exist only on the
 * client.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 描述：优惠信息的实体类
 */
public class OrderConfirmDiscount {
    public double roleDiscount;
    public String title;
    public String bigTitle;
    public String slogan;
    @JSONField(serialize = false) public boolean isLast;
    @JSONField(serialize = false) private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
