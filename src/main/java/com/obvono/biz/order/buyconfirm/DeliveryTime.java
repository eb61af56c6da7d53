/*
 * Pairs a SKU id with a quantity and serializes lists of these pairs into a JSON array string
 * built by hand.
 */
package com.obvono.biz.order.buyconfirm;

import com.obvono.biz.resource.buyconfirm.entity.Item;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTime {

    public int skuId;
    public int num;

    public DeliveryTime(int skuId, int num) {
        this.skuId = skuId;
        this.num = num;
    }

    @Override
    public String toString() {
        // Writes the JSON object by hand; skuId 7 with num 2 gives {"skuId":7,"num":2}.
        return "{\"skuId\":" + skuId + ",\"num\":" + num + "}";
    }

    /**
     * Joins entries with commas and closes the bracket after the last one, so two entries give
     * [{...},{...}], and an empty list gives [] through the size check below; a null list throws
     * NullPointerException.
     */
    public static String buildTimeParams(List<DeliveryTime> items) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DeliveryTime time = items.get(i);
            if (i < size - 1) {
                builder.append(time + ",");
            } else {
                builder.append(time + "]");
            }
        }
        if (size == 0) {
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * Each entity with a confirmed SKU yields one entry using the same count; entities without one
     * are skipped, so an empty list gives an empty result.
     */
    public static List<DeliveryTime> itemParseDeliverTime(List<Item> entities, int count) {
        List<DeliveryTime> result = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(entities)) {
            for (Item entity : entities) {
                if (entity.confirmedSku != null) {
                    Sku sku = entity.confirmedSku;
                    DeliveryTime deliveryTime = new DeliveryTime(sku.skuId, count);
                    result.add(deliveryTime);
                }
            }
        }
        LogUtils.d("id: " + result);
        return result;
    }
}
