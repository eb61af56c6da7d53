/*
 * Holds one suite group in the cart: its checked state, quantity, name, original and suite prices,
 * and the CartItem children it contains. The fields marked serialize=false carry client-only
 * position, edit, validity and selection state.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CartSuite {
    public boolean checked;
    public int amount;
    public String expectPostTime;
    public String id;
    public String suiteId;
    public String suiteName;
    public double suiteOriginPrice;
    public double suitePrice;
    /**
     * The children are the suite's member items. A CartItem with a non-empty suiteId belongs to a
     * suite.
     */
    public ArrayList<CartItem> children;

    @JSONField(serialize = false)
    public boolean isFirst;
    @JSONField(serialize = false)
    public boolean isLast;
    @JSONField(serialize = false)
    public boolean isEdit;
    @JSONField(serialize = false)
    public boolean unshelve;
    @JSONField(serialize = false)
    public boolean userChecked;//suite base，只在离开购物车时使用。不对外提供。只对内进行增删改。

    public interface CartSuiteGetter {
        CartSuite getCartSuite();
    }
}
