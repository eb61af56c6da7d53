/*
 * Holds one buy-confirm entry, either a single item or a suite, plus an icon taken from its head
 * image and two maps from option-combination strings to Sku objects.
 * ConfirmOptionWrapper.converConfirmOptionList reads skuMap for items and suiteMap for suite
 * goods, using keys of the form ";name:value;". The entry is Parcelable, and the Parcel
 * constructor must read fields in exactly the order that writeToParcel writes them.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ParcelCreator")
@Keep
public class BuyConfirmWrapper extends ZZGridEntity {

    /**
     * The public constructors set exactly one of item and suite. isItem and isSuite test these
     * fields for null.
     */
    public Item item;
    public Suite suite;

    public String icon;
    public Boolean showSelectStyle = false;
    public Map<String, Sku> skuMap;
    public Map<String, Sku> suiteMap;

    public BuyConfirmWrapper() {
        super();
    }

    /**
     * Reads the superclass fields first. Then it reads the skuMap size and its key/Sku pairs, then
     * suiteMap the same way, then item, suite, icon and showSelectStyle. A new field must go at
     * the same place in writeToParcel.
     */
    protected BuyConfirmWrapper(Parcel in) {
        super(in);
        int skuMapSize = in.readInt();
        skuMap = new HashMap<String, Sku>(skuMapSize);
        for (int i = 0; i < skuMapSize; i++) {
            String key = in.readString();
            Sku value = in.readParcelable(Sku.class.getClassLoader());
            skuMap.put(key, value);
        }

        int suiteMapSize = in.readInt();
        suiteMap = new HashMap<String, Sku>(suiteMapSize);
        for (int i = 0; i < suiteMapSize; i++) {
            String key = in.readString();
            Sku value = in.readParcelable(Sku.class.getClassLoader());
            suiteMap.put(key, value);
        }

        item = in.readParcelable(Item.class.getClassLoader());
        suite = in.readParcelable(Suite.class.getClassLoader());

        icon = in.readString();
        // readValue paired with writeValue lets a null showSelectStyle come back as null.
        showSelectStyle = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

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
    public int describeContents() {
        return 0;
    }

    /**
     * Both maps must be non-null here, because their sizes are written unconditionally. The Item
     * and Suite constructors leave them unset, so the maps must be assigned before parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(skuMap.size());
        for (Map.Entry<String, Sku> entry : skuMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeInt(suiteMap.size());
        for (Map.Entry<String, Sku> entry : suiteMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeParcelable(item, flags);
        dest.writeParcelable(suite, flags);
        dest.writeString(icon);
        dest.writeValue(showSelectStyle);
    }

    /**
     * Parses tempSuitId as an int, and a non-numeric string throws NumberFormatException. Returns
     * the list position of the first suite entry whose suite.id equals that int, or -1 when none
     * matches. Item entries are skipped.
     */
    public static int findSuiteIndexById(List<BuyConfirmWrapper> wrapperList, String tempSuitId) {
        int id = Integer.valueOf(tempSuitId);

        int i = -1;
        for (BuyConfirmWrapper wrapper : wrapperList) {
            if (wrapper.isSuite() && wrapper.suite.id == id) {
                i = wrapperList.indexOf(wrapper);
                break;
            }
        }
        return i;
    }

    public static final Creator<BuyConfirmWrapper> CREATOR = new Creator<BuyConfirmWrapper>() {
        @Override
        public BuyConfirmWrapper createFromParcel(Parcel in) {
            return new BuyConfirmWrapper(in);
        }

        @Override
        public BuyConfirmWrapper[] newArray(int size) {
            return new BuyConfirmWrapper[size];
        }
    };
}
