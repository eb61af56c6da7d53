/*
 * Invoice details chosen for an order. The type checks compare the int invType with the byte
 * constants. hasContent needs both the content and the payee. copyFrom overwrites every field,
 * including selected, from another instance.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.utils.text.StringUtils;

/**
 * 描述：开票信息
 */
public class OrderConfirmBill {
    /**
     * These are bytes but are compared with the int invType by widening; TYPE_SPECIAL is 4, so an
     * invType of 3 matches none of them.
     */
    public static final byte TYPE_NO = 0;
    public static final byte TYPE_PERSON = 1;
    public static final byte TYPE_COMPANY = 2;
    public static final byte TYPE_SPECIAL = 4;
    public String id;
    public int invType;
    public String invContent;
    public String invAccount;
    public String invBank;
    public String invAddress;
    public String invPayee;
    public String invPayerNo;
    public String invPhone;
    @JSONField(serialize = false) public boolean selected;

    public interface OrderConfirmBillGetter {
        OrderConfirmBill getOrderConfirmBill();
    }

    public boolean isSpecialInvoice() {
        return this.invType == TYPE_SPECIAL;
    }

    public boolean isPersonal() {
        return this.invType == TYPE_PERSON;
    }

    /**
     * Both fields must be non-empty; content set with an empty payee returns false.
     */
    public boolean hasContent() {
        return StringUtils.isNotEmpty(this.invContent) && StringUtils.isNotEmpty(this.invPayee);
    }

    /**
     * Copies all ten fields, so afterwards this instance matches the source field for field; a
     * null source throws NullPointerException.
     */
    public void copyFrom(OrderConfirmBill from) {
        id = from.id;
        invAccount = from.invAccount;
        invAddress = from.invAddress;
        invBank = from.invBank;
        invContent = from.invContent;
        invPayee = from.invPayee;
        invPayerNo = from.invPayerNo;
        invPhone = from.invPhone;
        invType = from.invType;
        selected = from.selected;
    }
}
