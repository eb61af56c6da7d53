/*
 * Line item of a confirmed order. initFields turns an amount of 0 into 1 and flattens optionArr
 * into a slash-joined optionStr. The fields marked serialize = false hold client-side state, such
 * as list position, suite and cosmo membership, and are not written back by fastjson.
 */
package com.obvono.biz.order.orderconfirm.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.cartlist.entity.CartOption;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

public class OrderConfirmItem implements ZZEntityInitializer {

    public boolean checked;
    public String suiteId;
    public String id;
    public String item;
    public String sku;
    public String title;
    public String skuOptions;
    public String skuImg;
    public String promptSlogan;
    public int amount;
    public int realAmount;
    public double skuPrice;
    public double skuOriginalPrice;
    public String expectPostTime;
    public List<List<CartOption>> optionArr;
    @JSONField(serialize = false) public int index;
    @JSONField(serialize = false) public boolean isSuite;
    @JSONField(serialize = false) public boolean isFirst;
    @JSONField(serialize = false) public boolean isLast;
    @JSONField(serialize = false) public boolean isCosmo;
    @JSONField(serialize = false) public String suiteGoodsId;
    @JSONField(serialize = false) public String optionStr;

    public interface OrderConfirmItemGetter {
        OrderConfirmItem getOrderConfirmItem();
    }

    @Override
    public void initFields() {
        // Only exactly 0 is replaced; a negative amount is left unchanged.
        if (this.amount == 0) {
            this.amount = 1;
        }

        // optionStr stays null when optionArr is null or empty.
        if (this.optionArr != null && optionArr.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Null inner lists are skipped, and each non-empty value is followed by "/".
            for (List<CartOption> cartOptions : this.optionArr) {
                if (cartOptions == null) {
                    continue;
                }
                for (CartOption op : cartOptions) {
                    if (StringUtils.isNotEmpty(op.value)) {
                        sb.append(op.value);
                        sb.append("/");
                    }
                }
            }
            optionStr = sb.toString();
            // Clearing the builder has no effect on optionStr, which was already copied out.
            sb.setLength(0);

            // The trailing slash is trimmed, so "Red/L/" becomes "Red/L"; if no value was
            // non-empty, optionStr ends up as "".
            if (optionStr.endsWith("/")) {
                optionStr = optionStr.substring(0, optionStr.length() - 1);
            }
        }
    }

    /**
     * Uses the same fixed id check as the gift entity, applied to item; a null item gives false.
     */
    public boolean isGiftCard() {
        return "300253".equals(this.item);
    }
}
