/*
 * Describes a bundle of goods, kept as a list of Item, with its prices, discount data and cart
 * state, filled from JSON and passed as a Parcelable. When suiteDicountInf is present, its prices
 * produce the price strings through NumberUtils. Otherwise suitePrice and originPrice are
 * formatted with price_start or price_tpl, chosen by minNoEqualMax. The discount strings fall back
 * between sources: discountPrice falls back to originPrice minus suitePrice, and the discount
 * info's difference falls back to discountMaxPrice. Fields marked deserialize false are never read
 * from JSON; callers set them.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.R;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;

public class Suite implements Parcelable {

    public double discountMaxPrice;
    public double discountPrice;
    public String headImg;
    public int id;
    public boolean minNoEqualMax;
    public double[] maxSuitePrices;
    public double[] minSuitePrices;
    public double originPrice;
    public int perLimit;
    public double price;
    public String slogan;
    public String saleIntroduction;
    public String suiteHeadImg;
    public double suitePrice;
    public SuiteDiscountInfo suiteDicountInf;
    public List<Item> suiteGoodses;//套餐中的商品数组
    /**
     * selected, cartGroupId and unshelve are skipped when reading JSON but are still parcelled.
     */
    @JSONField(deserialize = false)
    public boolean selected;
    @JSONField(deserialize = false)
    public String cartGroupId;
    @JSONField(deserialize = false)
    public boolean unshelve;
    public int amount;

    public String discountSlogan;

    /**
     * Returns 0 when the discount info or its nested discount is missing.
     */
    public int getSuiteCoupon() {
        if (suiteDicountInf != null && suiteDicountInf.discount != null) {
            return suiteDicountInf.discount.amount;
        }
        return 0;
    }

    public Suite() {
    }

    public String getPriceDisplay(Context context) {
        String displayPrice;
        // Discount info, when present, takes precedence over suitePrice and the minNoEqualMax
        // template choice.
        if (suiteDicountInf != null) {
            displayPrice = NumberUtils.getPriceWithYuanSigin(suiteDicountInf.suitePrice, true);
            return displayPrice;
        }
        String price = StringUtils.formateDouble(suitePrice);

        if (minNoEqualMax) {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), price);
        } else {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), price);
        }
        return displayPrice;
    }

    /**
     * Not parcelled, so it is lost when a Suite is rebuilt from a Parcel.
     */
    @JSONField(deserialize = false)
    public String suiteTipStr;

    public void setSuiteTipStr(String suiteTipStr) {
        this.suiteTipStr = suiteTipStr;
    }

    public String getSuiteTipStr() {
        return suiteTipStr;
    }

    public String getOriginPriceDisplay(Context context) {
        String displayPrice;
        // Same precedence as getPriceDisplay: the discount info's original price wins over
        // originPrice.
        if (suiteDicountInf != null) {
            displayPrice = NumberUtils.getPriceWithYuanSigin(suiteDicountInf.originPrice, true);
            return displayPrice;
        }
        String price = StringUtils.formateDouble(originPrice);

        if (minNoEqualMax) {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), price);
        } else {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), price);
        }
        return displayPrice;
    }

    /**
     * A positive discountPrice is used as is; zero or negative falls back to originPrice minus
     * suitePrice, e.g. 100 - 85 gives 15.
     */
    public String getDiscountInfo(Context context) {
        double dis = discountPrice;
        if (discountPrice <= 0) {
            dis = originPrice - suitePrice;
        }

        String dispount = context.getString(R.string.biz_order_buyconfirm_price_discount, StringUtils.formateDouble(dis));
        return dispount;
    }

    public double getMaxDiscountPrice() {
        return discountMaxPrice;
    }

    public String getCartDiscountInfo(Context context) {
        // Only originPrice is multiplied by amount and suitePrice is subtracted once, e.g. amount
        // 2, originPrice 50 and suitePrice 90 give 10.
        double dis = originPrice * amount - suitePrice;
        String dispount = context.getString(R.string.biz_order_buyconfirm_price_discount, StringUtils.formateDouble(dis));
        return dispount;
    }

    public String getMaxDiscountInfo(Context context, boolean needSlogan) {
        double disPrice = 0;
        if (suiteDicountInf != null) {
            // Positive only when the discount info holds a lower sale price, e.g. 120 and 99 give
            // 21; with no discount info disPrice stays 0.
            disPrice = suiteDicountInf.getDiscountPrice();
        }

        // Zero or negative falls back to discountMaxPrice.
        String price = StringUtils.formateDouble(disPrice <= 0 ? discountMaxPrice : disPrice);

        String maxSloganDefault = context.getString(R.string.biz_order_buyconfirm_price_discount_max);
        maxSloganDefault = StringUtils.isNotBlank(discountSlogan) ? discountSlogan : maxSloganDefault;
        // needSlogan true always uses the sku slogan resource and ignores discountSlogan; false
        // uses discountSlogan unless it is blank, else the default resource.
        String maxSlogan = needSlogan ? context.getString(R.string.biz_order_buyconfirm_price_discount_max_sku) : maxSloganDefault;

        // Slogan and amount are joined directly by the yuan sign, with no space.
        String displayPrice = maxSlogan + "¥" + price;
        return displayPrice;
    }

    public boolean isAllGoodsHasDefaultSku() {
        return false;
    }

    public static final Creator<Suite> CREATOR = new Creator<Suite>() {
        @Override
        public Suite createFromParcel(Parcel in) {
            return new Suite(in);
        }

        @Override
        public Suite[] newArray(int size) {
            return new Suite[size];
        }
    };

    public interface SuiteGetter {
        Suite getSuite();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.discountMaxPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.headImg);
        dest.writeInt(this.id);
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeDoubleArray(this.maxSuitePrices);
        dest.writeDoubleArray(this.minSuitePrices);
        dest.writeDouble(this.originPrice);
        dest.writeInt(this.perLimit);
        dest.writeDouble(this.price);
        dest.writeString(this.slogan);
        dest.writeTypedList(this.suiteGoodses);
        dest.writeString(this.saleIntroduction);
        dest.writeString(this.suiteHeadImg);
        dest.writeDouble(this.suitePrice);
        dest.writeParcelable(this.suiteDicountInf, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.cartGroupId);
        dest.writeByte(this.unshelve ? (byte) 1 : (byte) 0);
        dest.writeInt(this.amount);
        dest.writeString(this.discountSlogan);
    }

    protected Suite(Parcel in) {
        this.discountMaxPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.headImg = in.readString();
        this.id = in.readInt();
        this.minNoEqualMax = in.readByte() != 0;
        this.maxSuitePrices = in.createDoubleArray();
        this.minSuitePrices = in.createDoubleArray();
        this.originPrice = in.readDouble();
        this.perLimit = in.readInt();
        this.price = in.readDouble();
        this.slogan = in.readString();
        // Rebuilt with Item.CREATOR, so nested items lose whatever Item does not parcel.
        this.suiteGoodses = in.createTypedArrayList(Item.CREATOR);
        this.saleIntroduction = in.readString();
        this.suiteHeadImg = in.readString();
        this.suitePrice = in.readDouble();
        this.suiteDicountInf = in.readParcelable(SuiteDiscountInfo.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.cartGroupId = in.readString();
        this.unshelve = in.readByte() != 0;
        this.amount = in.readInt();
        this.discountSlogan = in.readString();
    }
}
