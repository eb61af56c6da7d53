/*
 * Plain holder for a target value, an item, a suite and SKU maps; the trailing comments give skuId
 * as the key of the suite maps.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import java.util.HashMap;
import java.util.List;

/**
 * 购买确认页面参数
 */

public class BuyConfirmParams {
    public long target;
    public Item item;
    public Suite suite;
    public HashMap<String, Sku> skuMap;
    public HashMap<String, Sku> suiteSkuMap;// skuId,suiteSKU
    public HashMap<String, List<SuiteSkuIndex>> suiteSkuMapIndex;// skuId,List<SuiteSkuIndex>
}
