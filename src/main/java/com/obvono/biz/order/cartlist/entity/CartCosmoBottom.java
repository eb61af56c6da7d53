/*
 * Marks the closing row of a bundle group in the list, with its id and validity. It also records
 * whether the group is an upper-level bundle and where the row sits.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class CartCosmoBottom {
    public boolean unshelve;
    public String id;
    public boolean isUp;//是否是上层满包

    @JSONField(serialize = false)
    public boolean isFirst;
    @JSONField(serialize = false)
    public boolean isLast;

    /**
     * Starts as an empty list, so code can add child wrappers right away without a null check.
     */
    public List<CartWrapper> cartCosmoChildren = new ArrayList<>();

    public interface CartCosmoBottomGetter {
        CartCosmoBottom getCartCosmoBottom();
    }
}
