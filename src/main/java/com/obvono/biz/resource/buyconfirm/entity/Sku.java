package com.obvono.biz.resource.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.text.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One buyable variant of a goods item, read from the skuMap object of the detail and confirm
 * APIs (key = skuId). options holds its option pairs as ";nameId:valueId;nameId:valueId;".
 */
public class Sku implements Parcelable {

    public int skuId;
    public long itemId;
    public String options;
    /** The chosen option values as shown to the user, e.g. "黑色 M". */
    public String size;
    public double price;
    public int stock;
    public long expressTime;
    public String shippingContent;
    public String shippingContentLong;
    public String img;
    public String skuShowImg;
    public String longimg;
    public PromotionView promotionView;
    public int promotionLimit;
    public int promotionCanBuy;
    public int promotionBuyed;
    /** Price of this sku inside a suite, by suite goods id. */
    public HashMap<String, Double> discountMap;

    public Sku() {
    }

    /**
     * Reads every entry of a skuMap object; entries that are no sku object are left out.
     */
    public static HashMap<String, Sku> parseSkuMap(JSONObject skuMapObj) {
        HashMap<String, Sku> skuMap = new HashMap<>();
        if (skuMapObj != null) {
            for (String key : skuMapObj.keySet()) {
                Sku sku = skuMapObj.getObject(key, Sku.class);
                if (sku != null) {
                    if (sku.promotionView != null) {
                        sku.promotionView.initFields();
                    }
                    skuMap.put(key, sku);
                }
            }
        }
        return skuMap;
    }

    /**
     * The map is keyed by the sku id; an entry filed under another key is still found by its
     * skuId. Null when no sku has that id.
     */
    public static Sku getSkuFromMapById(Map<String, Sku> skuMap, int skuId) {
        if (skuMap == null) {
            return null;
        }
        Sku sku = skuMap.get(String.valueOf(skuId));
        if (sku == null) {
            for (Sku value : skuMap.values()) {
                if (value != null && value.skuId == skuId) {
                    return value;
                }
            }
        }
        return sku;
    }

    /**
     * The option pairs of options, e.g. ";3:15;4:20;" gives {"3:15", "4:20"}.
     */
    public Set<String> getKVOptionSet() {
        HashSet<String> set = new HashSet<>();
        if (options != null) {
            for (String kv : options.split(";")) {
                if (kv.length() > 0) {
                    set.add(kv);
                }
            }
        }
        return set;
    }

    public CharSequence getSize() {
        return size == null ? "" : size;
    }

    /** The price paid for one: the promotion price when there is a promotion. */
    private double getCurrentPrice() {
        return promotionView != null ? promotionView.price : price;
    }

    private double getOriginPrice() {
        return promotionView != null ? promotionView.originalPrice : price;
    }

    private static String formatPrice(Context context, double price) {
        return String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), StringUtils.formateDouble(price));
    }

    public String getShowPrice() {
        return getShowPrice(AppContextUtil.getContext());
    }

    public String getShowPrice(Context context) {
        return formatPrice(context, getCurrentPrice());
    }

    public String getShowOriginPrice() {
        return formatPrice(AppContextUtil.getContext(), getOriginPrice());
    }

    public String getShowPriceSum(int amount) {
        return formatPrice(AppContextUtil.getContext(), getCurrentPrice() * amount);
    }

    /**
     * A promotion is shown only when it lowers the price.
     */
    public boolean needShowPromotion() {
        return promotionView != null && promotionView.originalPrice > promotionView.price;
    }

    public String getOriginalSumPrice(int amount) {
        return formatPrice(AppContextUtil.getContext(), getOriginPrice() * amount);
    }

    /**
     * What the promotion saves on amount pieces, e.g. 120 instead of 100 for 3 pieces gives 60.
     */
    public String getDiscountSumPrice(int amount) {
        Context context = AppContextUtil.getContext();
        return String.format(context.getString(R.string.biz_order_buyconfirm_price_discount),
                StringUtils.formateDouble((getOriginPrice() - getCurrentPrice()) * amount));
    }

    public boolean hasDiscountMap(long suiteGoodsId) {
        return discountMap != null && discountMap.get(String.valueOf(suiteGoodsId)) != null;
    }

    /** The sku's price inside the suite of suiteGoodsId; its own price without one. */
    public String getShowPrice(long suiteGoodsId, Context context) {
        Double suitePrice = discountMap != null ? discountMap.get(String.valueOf(suiteGoodsId)) : null;
        return formatPrice(context, suitePrice != null ? suitePrice : getCurrentPrice());
    }

    public String getPriceOriginInSuite(long suiteGoodsId, Context context) {
        return formatPrice(context, price);
    }

    public int getPromotionLimit() {
        return promotionLimit;
    }

    public int getPromotionCanBuy() {
        return promotionCanBuy;
    }

    public int getPromotionBuyed() {
        return promotionBuyed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Sku(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.skuId);
        dest.writeLong(this.itemId);
        dest.writeString(this.options);
        dest.writeString(this.size);
        dest.writeDouble(this.price);
        dest.writeInt(this.stock);
        dest.writeLong(this.expressTime);
        dest.writeString(this.shippingContent);
        dest.writeString(this.shippingContentLong);
        dest.writeString(this.img);
        dest.writeString(this.skuShowImg);
        dest.writeString(this.longimg);
        dest.writeParcelable(this.promotionView, flags);
        dest.writeInt(this.promotionLimit);
        dest.writeInt(this.promotionCanBuy);
        dest.writeInt(this.promotionBuyed);
        dest.writeSerializable(this.discountMap);
    }

    @SuppressWarnings("unchecked")
    protected Sku(Parcel in) {
        this.skuId = in.readInt();
        this.itemId = in.readLong();
        this.options = in.readString();
        this.size = in.readString();
        this.price = in.readDouble();
        this.stock = in.readInt();
        this.expressTime = in.readLong();
        this.shippingContent = in.readString();
        this.shippingContentLong = in.readString();
        this.img = in.readString();
        this.skuShowImg = in.readString();
        this.longimg = in.readString();
        this.promotionView = in.readParcelable(PromotionView.class.getClassLoader());
        this.promotionLimit = in.readInt();
        this.promotionCanBuy = in.readInt();
        this.promotionBuyed = in.readInt();
        this.discountMap = (HashMap<String, Double>) in.readSerializable();
    }

    public static final Creator<Sku> CREATOR = new Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel source) {
            return new Sku(source);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
