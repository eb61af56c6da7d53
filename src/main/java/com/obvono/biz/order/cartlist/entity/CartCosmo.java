/*
 * Holds one bundle group in the cart: its checked state, amounts, cover image, plan prices and the
 * CartItem children bundled under it.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;

import java.util.ArrayList;

public class CartCosmo {
    public boolean checked;
    public int totalRealAmount;
    public int amount;
    public BaseImg cover;

    public double cosmoPlanOriginalPrice;
    public double cosmoPlanPrice;

    public String id;
    public String mirrorId;
    public String expectPostTime;
    public ArrayList<CartItem> children;

    /**
     * These three flags are excluded from fastjson serialization. They track edit mode, the user's
     * selection and whether the bundle counts as invalid in the list.
     */
    @JSONField(serialize = false)
    public boolean isEdit;
    @JSONField(serialize = false)
    public boolean userChecked;
    @JSONField(serialize = false)
    public boolean unshelve;

    public interface CartCosmoGetter {
        CartCosmo getCartCosmo();
    }
}
