/*
 * Holds one cart line item parsed from JSON: its SKU, price, quantity, stock and prompt data.
 * Client-only flags track position in a group, edit and selection state, and bundle, suite or
 * invalid status. initFields normalizes the quantity and flattens the nested option lists into one
 * display string, optionStr.
 */
package com.obvono.biz.order.cartlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

/**
 * item对应的cart实体
 */

public class CartItem implements ZZEntityInitializer {
    public boolean checked;
    public int amount;
    public String id;
    public String suiteId;//该字段为空，表示item不是suite的child
    public String sku;
    public String item;
    public String skuImg;
    public String title;
    public String skuOptions;
    public List<List<CartOption>> optionArr;
    public int realAmount;

    //promptSlogan 商品失效不足提示
    public String promptSlogan;
    public double skuOriginalPrice;
    public double skuPrice;
    public String expectPostTime;

    @JSONField(serialize = false)
    public String suiteGoodsId;//cart order确认时，赠品只需要显示suite id 这个字符串
    @JSONField(serialize = false)
    public int index;
    @JSONField(serialize = false)
    public String optionStr;
    @JSONField(serialize = false)
    public boolean isFirst;
    @JSONField(serialize = false)
    public boolean isLast;
    @JSONField(serialize = false)
    public boolean userChecked;
    @JSONField(serialize = false)
    public boolean isEdit;
    @JSONField(serialize = false)
    public boolean isCosmo;

    public Item buyConfirmItem;

    //无论是否有效还是无效，都用unshelve来作为cart列表无效判断tag
    //user的品牌合辑和满包，当用户不是vip时，无效
    //item的连带购买和后台清空无效数据，购物车无效
    @JSONField(serialize = false)
    public boolean unshelve;
    //赠品也有互斥，且互斥不同，显示也不同。因此加入suite的互斥情况
    @JSONField(serialize = false)
    public boolean isSuite;

    public interface CartItemGetter {
        CartItem getCartItem();
    }

    @Override
    public void initFields() {
        // A missing or zero quantity is treated as one unit, so the display and the totals never
        // show zero.
        if (amount == 0) {
            amount = 1;
        }
        // optionStr is left untouched when optionArr is null or empty.
        if (optionArr != null && optionArr.size() > 0) {
            StringBuilder options = new StringBuilder();
            for (List<CartOption> optionList : optionArr) {
                // A null inner list is skipped rather than aborting the whole join.
                if (optionList != null) {
                    for (CartOption option : optionList) {
                        // Only non-empty values are joined, each followed by a slash. For example,
                        // [["Red",""],["XL"]] builds "Red/XL/".
                        if (StringUtils.isNotEmpty(option.value)) {
                            options.append(option.value);
                            options.append("/");
                        }
                    }
                }
            }
            optionStr = options.toString();
            options.setLength(0);
            // Drops the single trailing separator, so "Red/XL/" becomes "Red/XL". If every value
            // was empty, optionStr stays "".
            if (optionStr.endsWith("/")) {
                optionStr = optionStr.substring(0, optionStr.length() - 1);
            }
        }
    }
}
