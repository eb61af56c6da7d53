/*
 * Wraps either an Item or a Suite, one per constructor, together with SKU maps, an icon and
 * selection flags. isItem and isSuite tell which one is set, and findSuiteIndexById searches a
 * list of wrappers for a suite. The Parcel form holds both SKU maps, item, suite, icon and
 * showSelectStyle, but not suiteMapIndex or gaClicked.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买确认页面数据容器
 */

public class BuyConfirmWrapper extends ZZGridEntity implements Suite.SuiteGetter {
    /**
     * A wrapper built by the item or suite constructor starts with both maps null; writeToParcel
     * writes a null map as an empty one.
     */
    public Map<String, Sku> skuMap;
    public Map<String, Sku> suiteMap;
    /**
     * Not parceled, so a wrapper rebuilt from a Parcel has this null.
     */
    public Map<String, List<SuiteSkuIndex>> suiteMapIndex;
    public Item item;
    public Suite suite;
    public String icon;
    /**
     * A Boolean object, written with writeValue so that a null value also survives the Parcel
     * round trip.
     */
    public Boolean showSelectStyle = false;
    public boolean gaClicked; // 当前 Sku 加购是否点击过

    public BuyConfirmWrapper() {
    }

    /**
     * item must be non-null because headImg is read at once; suite stays null, so isItem is true
     * and isSuite false.
     */
    public BuyConfirmWrapper(Item item) {
        this.item = item;
        this.icon = item.headImg;
    }

    public BuyConfirmWrapper(Suite suite) {
        this.suite = suite;
        this.icon = suite.headImg;
    }

    public boolean isSuite() {
        return suite != null;
    }

    public boolean isItem() {
        return item != null;
    }

    @Override
    public Suite getSuite() {
        return suite;
    }

    /**
     * Parses suiteId with Integer.valueOf, so text such as "12a" throws NumberFormatException.
     * Returns the list index of the first suite wrapper whose suite.id matches, passing over item
     * wrappers, or -1; e.g. [item, suite 5, suite 7] with "7" gives 2.
     */
    public static int findSuiteIndexById(List<BuyConfirmWrapper> buyConfirmWrappers, String suiteId) {
        int targetId = Integer.valueOf(suiteId);
        for (BuyConfirmWrapper bcw : buyConfirmWrappers) {
            if (bcw.isSuite() && bcw.suite.id == targetId) {
                return buyConfirmWrappers.indexOf(bcw);
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each map goes out as a count followed by key and Sku pairs, and the Parcel constructor
        // reads them back in the same order.
        dest.writeInt(this.skuMap == null ? 0 : this.skuMap.size());
        if (this.skuMap != null) {
            for (Map.Entry<String, Sku> entry : this.skuMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeInt(this.suiteMap == null ? 0 : this.suiteMap.size());
        if (this.suiteMap != null) {
            for (Map.Entry<String, Sku> entry : this.suiteMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.suite, flags);
        dest.writeString(this.icon);
        dest.writeValue(this.showSelectStyle);
    }

    protected BuyConfirmWrapper(Parcel in) {
        super(in);
        this.showSelectStyle = false;
        int skuMapSize = in.readInt();
        this.skuMap = new HashMap<String, Sku>(skuMapSize);
        for (int i = 0; i < skuMapSize; i++) {
            String key = in.readString();
            Sku value = in.readParcelable(Sku.class.getClassLoader());
            this.skuMap.put(key, value);
        }
        int suiteMapSize = in.readInt();
        this.suiteMap = new HashMap<String, Sku>(suiteMapSize);
        for (int i = 0; i < suiteMapSize; i++) {
            String key = in.readString();
            Sku value = in.readParcelable(Sku.class.getClassLoader());
            this.suiteMap.put(key, value);
        }
        // The class loaders let readParcelable create Item and Suite; a null written by
        // writeParcelable comes back as null.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.suite = in.readParcelable(Suite.class.getClassLoader());
        this.icon = in.readString();
        this.showSelectStyle = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<BuyConfirmWrapper> CREATOR = new Parcelable.Creator<BuyConfirmWrapper>() {
        @Override
        public BuyConfirmWrapper createFromParcel(Parcel source) {
            return new BuyConfirmWrapper(source);
        }

        @Override
        public BuyConfirmWrapper[] newArray(int size) {
            return new BuyConfirmWrapper[size];
        }
    };
}
