/*
 * Holds the header row of a bundle group: its rule and preview texts and a numeric selection
 * state. initFields turns that state into the boolean checkAll, and the other client-only flags
 * are kept out of serialization.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;

public class CartCosmoHeader implements ZZEntityInitializer {
    public int checked;
    public String[] cosmoPromotionList;//满包的满减规则
    public String[] promotionPreView;//满包的提示，不跟满减规则一块用。只用显示一块就可以。

    @JSONField(serialize = false)
    public boolean unshelve;
    @JSONField(serialize = false)
    public boolean userChecked;//免费体验包，进入编辑态时，点击全选，则加此属性判断，编辑状态不需要更改逻辑
    @JSONField(serialize = false)
    public boolean isEdit;
    //1=没选中,2=全选中,3=部分选中
    @JSONField(serialize = false)
    public boolean checkAll;

    @Override
    public void initFields() {
        // Only a checked value of 2 sets checkAll. The values 1 and 3, and the default 0 when the
        // field is absent, all leave it false.
        checkAll = checked == 2;
    }

    public interface CartCosmoHeaderGetter {
        CartCosmoHeader getCartCosmoHeader();
    }
}
