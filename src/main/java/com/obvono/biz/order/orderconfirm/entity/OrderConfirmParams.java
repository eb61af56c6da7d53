/*
 * Two small parameter classes filled from Intent extras. SuiteParams reads suiteId, skuIds and
 * suiteNum, and ItemParams reads skuBuy and skuNum. Missing int extras default to 0, and a missing
 * skuIds is null. ItemParams has a private constructor, so it can only be built from an Intent.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.content.Intent;

public class OrderConfirmParams {

    public static class SuiteParams {
        public int suiteId;
        public String skuIds;
        public int suiteNum;

        public static SuiteParams newInstanceFromIntent(Intent data) {
            SuiteParams suiteParams = new SuiteParams();
            suiteParams.suiteId = data.getIntExtra("suiteId", 0);
            suiteParams.skuIds = data.getStringExtra("skuIds");
            suiteParams.suiteNum = data.getIntExtra("suiteNum", 0);
            return suiteParams;
        }
    }

    public static class ItemParams {
        public int skuBuy;
        public int skuNum;

        private ItemParams() {
        }

        public static ItemParams newInstanceFromIntent(Intent data) {
            ItemParams itemParams = new ItemParams();
            itemParams.skuBuy = data.getIntExtra("skuBuy", 0);
            itemParams.skuNum = data.getIntExtra("skuNum", 0);
            return itemParams;
        }
    }
}
