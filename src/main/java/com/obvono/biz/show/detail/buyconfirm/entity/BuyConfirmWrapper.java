/*
 * Carries one row of the buy-confirm grid, built on the grid entity, with two string-keyed SKU
 * maps, an item, a suite, a label and two flags, and moves it through a Parcel. writeToParcel
 * writes the base fields first, then each map as a count followed by key and value pairs, then the
 * remaining fields; the Parcel constructor reads them back in that same order. A change to one
 * side has to be mirrored on the other, or each later field is read from the wrong position.
 * CREATOR routes both of its methods to helpers that call the constructor or allocate the array.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ParcelCreator")
public class BuyConfirmWrapper extends ZZGridEntity implements Parcelable {


    public HashMap<String, Sku> skuMap;
    public HashMap<String, Sku> suiteMap;
    public Item item;
    public Suite suite;
    public String label;
    /**
     * Boxed Booleans, so they can be null; writeValue and readValue carry a null through the
     * parcel as well.
     */
    public Boolean selectable = false; //默认不可被选中
    public Boolean enabled = false; //默认不可用

    public BuyConfirmWrapper() {

    }

    protected BuyConfirmWrapper(Parcel in) {
        // Reads the base class fields first, matching the super.writeToParcel call that opens
        // writeToParcel.
        super(in);
        int sz = in.readInt();
        // A map is always created here, so a null map that was written as count 0 comes back as an
        // empty map rather than null.
        skuMap = new HashMap<String, Sku>(sz);
        for (int i = 0; i < sz; i++) {
            String key = in.readString();
            // Each value is read with the Sku class loader, pairing with writeParcelable on the
            // write side.
            Sku sku = in.readParcelable(Sku.class.getClassLoader());
            skuMap.put(key, sku);
        }
        sz = in.readInt();
        suiteMap = new HashMap<String, Sku>(sz);
        for (int i = 0; i < sz; i++) {
            String key = in.readString();
            Sku sku = in.readParcelable(Sku.class.getClassLoader());
            suiteMap.put(key, sku);
        }
        item = in.readParcelable(Item.class.getClassLoader());
        suite = in.readParcelable(Suite.class.getClassLoader());
        label = in.readString();
        selectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());


    }

    public static final Creator<BuyConfirmWrapper> CREATOR = new Creator<BuyConfirmWrapper>() {
        @Override
        public BuyConfirmWrapper[] newArray(int size) {
            return newArrayOf(size);
        }

        @Override
        public BuyConfirmWrapper createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        public BuyConfirmWrapper readFromParcel(Parcel in) {
            return new BuyConfirmWrapper(in);
        }

        public BuyConfirmWrapper[] newArrayOf(int size) {
            return new BuyConfirmWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null map is written as an empty one: a count of 0 followed by no entries.
        dest.writeInt(skuMap == null ? 0 : skuMap.size());
        for (Map.Entry<String, Sku> entry : (skuMap == null ? new HashMap<String, Sku>() : skuMap).entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeInt(suiteMap == null ? 0 : suiteMap.size());
        for (Map.Entry<String, Sku> entry : (suiteMap == null ? new HashMap<String, Sku>() : suiteMap).entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeParcelable(item, flags);
        dest.writeParcelable(suite, flags);
        dest.writeString(label);
        dest.writeValue(selectable);
        dest.writeValue(enabled);
    }
}
