/*
 * Holds one item for the buy-confirm screens: fastjson fills most fields from server JSON, and the
 * object travels between Android components as a Parcelable. The display helpers turn prices into
 * text through StringUtils.formatPrice and one of two string templates. A promotion, or the
 * minNoEqualMax flag, decides which template is used. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, so adding a field means changing both.
 * parseFromOrderGiftGoods builds an Item by hand from a gift JSON object.
 */
package com.obvono.biz.order.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.order.R;
import com.obvono.biz.order.buyconfirm.BuyConfirmParser;
import com.obvono.biz.order.common.entity.OrderGoodsOption;
import com.obvono.biz.order.common.entity.PromotionView;
import com.obvono.lib.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Item implements Parcelable {

    /**
     * Lets any class that wraps an Item hand it back through one method.
     */
    public interface ItemProvider {
        Item getItem();
    }

    /**
     * The JSON key itemDefaultSkuId is bound to this field, so renaming the field does not change
     * parsing, but the annotation must keep matching the key.
     */
    @JSONField(name = "itemDefaultSkuId")
    public int buyTargetSkuId;
    public int suiteGoodsId;
    public int suiteId;
    public int amount;
    public long id;
    public double itemAfterDiscountPrice;
    /**
     * Only element 0 is read in this class, both for the origin price text and, in gift parsing,
     * as the price.
     */
    public double[] minMaxPrice;
    /**
     * When true, the price helpers use biz_order_price_start instead of biz_order_price_tpl.
     */
    public boolean minNoEqualMax;
    public String options;
    public int skuId;
    public Sku confirmedSku;
    public ArrayList<ConfirmOption> confirmOptionList;
    public PromotionView promotionView;
    public String title;
    public int type;
    public String headImg;
    public long itemId;
    public double itemPresellVal;
    public int perLimit;
    public double price;
    public String saleIntroduction;
    public boolean end;
    public String slogan;
    /// 状态值
    public boolean onsales;
    public boolean offShelfIsshow;
    public String offShelfReason;
    public boolean zuoing;
    public boolean xianhuo;
    public String offShelfReasonWithDefault;

    /**
     * A null list gives false, and so does any option holding more than one value. An empty list,
     * or options whose optionValues are null or have at most one entry, give true. For example,
     * lists of sizes [1, 1] give true and [1, 2] give false.
     */
    public boolean isOnlyOneValInOptionAttr() {
        if (confirmOptionList != null) {
            for (ConfirmOption confirmOption : confirmOptionList) {
                if (confirmOption.optionValues != null
                        && confirmOption.optionValues.size() > 1) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The per-unit saving is multiplied by the count. With originalPrice 100, price 80 and number
     * 3, the text is built from 60. It returns an empty string when there is no promotion.
     */
    public String getDiscountInfo(int number, Context context) {
        if (promotionView == null) {
            return "";
        }
        double priceDiff = promotionView.originalPrice - promotionView.price;
        double price = priceDiff * number;
        return String.format(context.getString(R.string.biz_order_price_discount), StringUtils.formatPrice(price));
    }

    /**
     * True whenever a promotion is attached, even if its two prices are equal.
     */
    public boolean hasDiscount() {
        return promotionView != null;
    }

    /**
     * Multiplies the promotion's original unit price by the count. It always uses the start
     * template and returns an empty string without a promotion.
     */
    public String getDispayOriginPrice(int number, Context context) {
        if (promotionView == null) {
            return "";
        }
        double orignPrice = promotionView.originalPrice * number;
        String originPriceText = StringUtils.formatPrice(orignPrice);
        return String.format(context.getString(R.string.biz_order_price_start), originPriceText);
    }

    /**
     * Shows a unit price with no count applied: the promotion price in the start template, or else
     * this item's own price in the plain template.
     */
    public String getDisplayPrice(Context context) {
        if (promotionView != null) {
            String price = StringUtils.formatPrice(promotionView.price);
            return String.format(context.getString(R.string.biz_order_price_start), price);
        } else {
            String price = StringUtils.formatPrice(this.price);
            return String.format(context.getString(R.string.biz_order_price_tpl), price);
        }
    }

    /**
     * Formats itemAfterDiscountPrice and picks the template from minNoEqualMax, whatever the
     * promotion state.
     */
    public String getPriceDisplay(Context context) {
        String price = StringUtils.formatPrice(itemAfterDiscountPrice);

        if (minNoEqualMax) {
            return String.format(context.getString(R.string.biz_order_price_start), price);
        } else {
            return String.format(context.getString(R.string.biz_order_price_tpl), price);
        }
    }

    /**
     * Returns an empty string when there is no array or it has no elements, which avoids indexing
     * element 0.
     */
    public String getOriginPriceDisplay(Context context) {
        if (minMaxPrice == null || minMaxPrice.length == 0) {
            return "";
        }
        String price = StringUtils.formatPrice(minMaxPrice[0]);
        if (minNoEqualMax) {
            return String.format(context.getString(R.string.biz_order_price_start), price);
        } else {
            return String.format(context.getString(R.string.biz_order_price_tpl), price);
        }
    }

    // Buy Confirm
    @JSONField(deserialize = false)
    public double totalPrice;
    /**
     * These fields are skipped when fastjson reads JSON, so parsing leaves them at Java defaults,
     * but they are still written to and read from the parcel.
     */
    @JSONField(deserialize = false)
    public boolean selected; //是否选中
    @JSONField(deserialize = false)
    public List<OrderGoodsOption> selectedOptions;
    @JSONField(deserialize = false)
    public String cartGroupId;
    @JSONField(deserialize = false)
    public boolean unshelve;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buyTargetSkuId);
        dest.writeInt(this.suiteGoodsId);
        dest.writeInt(this.suiteId);
        dest.writeInt(this.amount);
        dest.writeLong(this.id);
        dest.writeDouble(this.itemAfterDiscountPrice);
        dest.writeDoubleArray(this.minMaxPrice);
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeString(this.options);
        dest.writeInt(this.skuId);
        // writeParcelable records the class as well as the object, so a null Sku or PromotionView
        // is allowed here.
        dest.writeParcelable(this.confirmedSku, flags);
        // The list is rebuilt in the Parcel constructor with ConfirmOption's class loader.
        dest.writeList(this.confirmOptionList);
        dest.writeParcelable(this.promotionView, flags);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.headImg);
        dest.writeLong(this.itemId);
        dest.writeDouble(this.itemPresellVal);
        dest.writeInt(this.perLimit);
        dest.writeDouble(this.price);
        dest.writeString(this.saleIntroduction);
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
        dest.writeString(this.slogan);
        dest.writeByte(this.onsales ? (byte) 1 : (byte) 0);
        dest.writeByte(this.offShelfIsshow ? (byte) 1 : (byte) 0);
        dest.writeString(this.offShelfReason);
        dest.writeByte(this.zuoing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xianhuo ? (byte) 1 : (byte) 0);
        dest.writeString(this.offShelfReasonWithDefault);
        dest.writeDouble(this.totalPrice);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.selectedOptions);
        dest.writeString(this.cartGroupId);
        dest.writeByte(this.unshelve ? (byte) 1 : (byte) 0);
    }

    /**
     * Used by parseFromOrderGiftGoods and by reflective JSON binding.
     */
    public Item() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote.
     */
    protected Item(Parcel in) {
        this.buyTargetSkuId = in.readInt();
        this.suiteGoodsId = in.readInt();
        this.suiteId = in.readInt();
        this.amount = in.readInt();
        this.id = in.readLong();
        this.itemAfterDiscountPrice = in.readDouble();
        this.minMaxPrice = in.createDoubleArray();
        this.minNoEqualMax = in.readByte() != 0;
        this.options = in.readString();
        this.skuId = in.readInt();
        this.confirmedSku = in.readParcelable(Sku.class.getClassLoader());
        // A list that was null when written comes back as an empty list, because readList adds
        // nothing for a negative count.
        this.confirmOptionList = new ArrayList<>();
        in.readList(this.confirmOptionList, ConfirmOption.class.getClassLoader());
        this.promotionView = in.readParcelable(PromotionView.class.getClassLoader());
        this.title = in.readString();
        this.type = in.readInt();
        this.headImg = in.readString();
        this.itemId = in.readLong();
        this.itemPresellVal = in.readDouble();
        this.perLimit = in.readInt();
        this.price = in.readDouble();
        this.saleIntroduction = in.readString();
        this.end = in.readByte() != 0;
        this.slogan = in.readString();
        this.onsales = in.readByte() != 0;
        this.offShelfIsshow = in.readByte() != 0;
        this.offShelfReason = in.readString();
        this.zuoing = in.readByte() != 0;
        this.xianhuo = in.readByte() != 0;
        this.offShelfReasonWithDefault = in.readString();
        this.totalPrice = in.readDouble();
        this.selected = in.readByte() != 0;
        // Unlike confirmOptionList, a null selectedOptions stays null, since createTypedArrayList
        // returns null for a list written as null.
        this.selectedOptions = in.createTypedArrayList(OrderGoodsOption.CREATOR);
        this.cartGroupId = in.readString();
        this.unshelve = in.readByte() != 0;
    }

    /**
     * Parcelable needs this factory to rebuild Items and arrays of Items from a parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Maps the gift keys onto item fields; giftObj's itemId goes into id, not itemId. Any
     * exception is printed and the partly filled Item is still returned. A missing minNoEqualMax
     * unboxes a null Boolean and throws, so the amount, prices and options are then never set, and
     * a null giftObj gives a blank Item.
     */
    public static Item parseFromOrderGiftGoods(JSONObject giftObj) {
        Item result = new Item();
        try {
            result.headImg = giftObj.getString("giftImage");
            result.title = giftObj.getString("giftName");
            result.id = giftObj.getLongValue("itemId");
            result.minNoEqualMax = giftObj.getBoolean("minNoEqualMax");
            result.amount = giftObj.getIntValue("num");
            String minMaxPriceStr = giftObj.getString("minMaxPrice");
            // minMaxPrice arrives as a JSON string. For example, "[12.5,20]" parses to a double
            // array whose element 0, 12.5, becomes both itemAfterDiscountPrice and price.
            if (StringUtils.isNotEmpty(minMaxPriceStr)) {
                result.minMaxPrice = JSON.parseObject(minMaxPriceStr, double[].class);
                if (result.minMaxPrice != null && result.minMaxPrice.length > 0) {
                    result.itemAfterDiscountPrice = result.minMaxPrice[0];
                    result.price = result.minMaxPrice[0];
                }
            }

            result.confirmOptionList = BuyConfirmParser.parseConfirmOptions(giftObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
