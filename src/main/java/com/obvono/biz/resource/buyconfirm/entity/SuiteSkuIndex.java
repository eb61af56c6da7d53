/*
 * Groups the skus and default sku of one goods entry in a buy-now response, and offers static
 * lookups by goodsID over a list of such entries. getGoodsSkuDict and getGoodsDefaultSku both go
 * through getGoodsSkuIndex, which picks the first entry whose goodsID matches.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.utils.collections.CollectionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 立即购买中商品对应的Sku
 */

public class SuiteSkuIndex implements Parcelable {

    /**
     * 默认sku -- 加入购物车和立即购买接口的该字段用于展示sku面板
     */
    public Sku defaultSku;

    public List<Sku> skus;

    public int itemID;
    public int goodsID;//商品在立即购买中goodsId 其实就是item下id字段

    /**
     * 根据goodsId从返回的数据中获取该goods对应的skus
     */
    public static Map<String, Sku> getGoodsSkuDict(int goodsId, List<SuiteSkuIndex> suiteSkuIndexs) {
        // A new map is built on each call; a blank list or no match returns it empty rather than
        // null.
        Map<String, Sku> skuDict = new HashMap<>();

        if (CollectionsUtil.isListBlank(suiteSkuIndexs)) {
            return skuDict;
        }

        SuiteSkuIndex suiteSkuIndex = getGoodsSkuIndex(goodsId, suiteSkuIndexs);
        if (suiteSkuIndex != null && suiteSkuIndex.skus != null) {
            for (Sku sku : suiteSkuIndex.skus) {
                // Keyed by each sku's options string; skus with the same options overwrite earlier
                // ones, so the last one wins.
                skuDict.put(sku.options, sku);
            }
        }

        return skuDict;
    }

    /*
     * 根据goodsId从返回的数据中获取该goods对应的defaultSku
     */
    public static Sku getGoodsDefaultSku(int goodsId, List<SuiteSkuIndex> suiteSkuIndexs) {
        if (CollectionsUtil.isListBlank(suiteSkuIndexs)) {
            return null;
        }

        // Null for a blank list, no matching goodsID, or a match whose defaultSku is null.
        Sku defaultSku = null;
        SuiteSkuIndex suiteSkuIndex = getGoodsSkuIndex(goodsId, suiteSkuIndexs);
        if (suiteSkuIndex != null) {
            defaultSku = suiteSkuIndex.defaultSku;
        }

        return defaultSku;
    }

    /*
     * 根据goodsId从返回的数据中获取该goods对应的skus数据
     */
    public static SuiteSkuIndex getGoodsSkuIndex(int goodsId, List<SuiteSkuIndex> suiteSkuIndexs) {
        SuiteSkuIndex index = null;
        if (CollectionsUtil.isListBlank(suiteSkuIndexs)) {
            return index;
        }

        // Linear scan; with duplicate goodsIDs, the first entry in list order is returned.
        for (SuiteSkuIndex i : suiteSkuIndexs) {
            if (i.goodsID == goodsId) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.defaultSku, flags);
        dest.writeTypedList(this.skus);
        dest.writeInt(this.itemID);
        dest.writeInt(this.goodsID);
    }

    public SuiteSkuIndex() {
    }

    protected SuiteSkuIndex(Parcel in) {
        this.defaultSku = in.readParcelable(Sku.class.getClassLoader());
        this.skus = in.createTypedArrayList(Sku.CREATOR);
        this.itemID = in.readInt();
        this.goodsID = in.readInt();
    }

    public static final Creator<SuiteSkuIndex> CREATOR = new Creator<SuiteSkuIndex>() {
        @Override
        public SuiteSkuIndex createFromParcel(Parcel source) {
            return new SuiteSkuIndex(source);
        }

        @Override
        public SuiteSkuIndex[] newArray(int size) {
            return new SuiteSkuIndex[size];
        }
    };
}
