/*
 * Holds one goods entry in the buy-confirm flow. It is filled from JSON by fastjson, where field
 * names match JSON keys except buyTargetSkuId, or from gift data by parseFromOrderGiftGoods, and
 * it travels between Android components as a Parcelable. Its display getters turn prices into
 * strings through two resource templates, price_start and price_tpl. Which template is used
 * depends on whether a promotion is present or whether the minimum and maximum prices differ. When
 * no Context is passed, the getters use the context from AppContextUtil.
 */
package com.obvono.biz.resource.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.biz.resource.entity.SkuImg;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Item implements Parcelable {

    public String headImg;//购物车大图
    public double price;//价格
    public long itemId;
    public double itemPresellVal;//预售付款金额
    public int perLimit;//限购
    public String saleIntroduction;
    public String slogan;
    public double minPrice;
    public double maxPrice;
    /**
     * Only element 0 is ever read, by getOriginPriceDisplay; a null or empty array means no
     * original price is shown.
     */
    public double minMaxPrice[];
    public double itemAfterDiscountPrice;
    public PromotionView promotionView;
    /**
     * A flag read from the data, kept apart from minNoEqualMaxPrice(), which recomputes the answer
     * from minPrice and maxPrice; getPriceDisplay and getOriginPriceDisplay use this flag.
     */
    public boolean minNoEqualMax;

    /**
     * 当前选中sku id
     */
    public int skuId;
    public Sku confirmedSku;

    /**
     * The JSON key itemDefaultSkuId is read into this field.
     */
    @JSONField(name = "itemDefaultSkuId")
    public int buyTargetSkuId;//立即购买时候，表示商品skuId；加入购物车的时候，表示suiteId

    public int amount;

    /**
     * 规格选项 属性列表 -- 即颜色：黑色 其中的属性项
     */
    public ArrayList<ConfirmOption> confirmOptionList;

    /**
     * 立即购买时表示属于哪个套餐
     */
    public int suiteId;

    /**
     * 立即购买时，表示商品id
     */
    public int suiteGoodsId;

    public long id;//加入购物车和立即购买都是goodsId
    public String title;//商品名称
    public int type;
    public boolean onsales;// 是否在售
    public String offShelfReason;//下架理由

    /**
     * Left out of JSON output, but still written to and read from the Parcel.
     */
    @JSONField(serialize = false)
    public int suiteindex;

    @JSONField(serialize = false)
    public String cartSkuOptions;

    /**
     * Narrows the long id by way of its decimal string; an id outside int range, such as
     * 3000000000, makes Integer.valueOf throw NumberFormatException.
     */
    public int getSuiteGoodsIdWhenNotFormCart() {
        return Integer.valueOf(String.valueOf(id));
    }

    /**
     * True only when the list exists and no option has more than one value. A null list gives
     * false, an empty list gives true, and an option whose values are null or hold one entry does
     * not change the result.
     */
    public boolean isOnlyOneValInOptionAttr() {
        boolean isOnlyOneValInOptionAttr = true;
        if (confirmOptionList != null) {
            for (ConfirmOption optionAttr : confirmOptionList) {
                if (optionAttr.optionValues != null && optionAttr.optionValues.size() > 1) {
                    isOnlyOneValInOptionAttr = false;
                    break;
                }
            }
        } else {
            isOnlyOneValInOptionAttr = false;
        }
        return isOnlyOneValInOptionAttr;
    }

    public String getDisplayPrice() {
        return getDisplayPrice(AppContextUtil.getContext());
    }

    public String getDiscountInfo() {
        return getDiscountInfo(1, AppContextUtil.getContext());
    }

    /**
     * The discount is (originalPrice - price) times num before formatting, e.g. 10 and 8 with num
     * 3 give 6; with no promotion the result is an empty string.
     */
    public String getDiscountInfo(int num, Context context) {
        if (promotionView == null)
            return "";

        String dispount = String.format(context.getString(R.string.biz_order_buyconfirm_price_discount),
                StringUtils.formateDouble((promotionView.originalPrice - promotionView.price) * num));
        return dispount;
    }

    public String getSingleDisplayOriginPrice() {
        return getDispayOriginPrice(1, AppContextUtil.getContext());
    }

    /**
     * Multiplies the promotion's original unit price by num, e.g. 12.5 with num 2 gives 25; empty
     * when there is no promotion.
     */
    public String getDispayOriginPrice(int num, Context context) {
        if (promotionView == null)
            return "";
        String price = StringUtils.formateDouble(promotionView.originalPrice * num);
        String displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), price);
        return displayPrice;
    }

    /**
     * A promotion wins: its price is shown with price_start; otherwise the plain price is shown
     * with price_tpl.
     */
    public String getDisplayPrice(Context context) {
        if (promotionView != null) {
            String displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), StringUtils.formateDouble(promotionView.price));
            return displayPrice;
        }
        String displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), StringUtils.formateDouble(price));
        return displayPrice;
    }

    /**
     * When min and max differ, minPrice is shown with price_start; otherwise price, not minPrice,
     * is shown with price_tpl.
     */
    public String getDisplayPriceInItem(Context context) {
        if (minNoEqualMaxPrice()) {
            String displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), StringUtils.formateDouble(minPrice));
            return displayPrice;
        }
        String displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), StringUtils.formateDouble(price));
        return displayPrice;
    }

    public boolean minNoEqualMaxPrice() {
        // Logs both bounds on every call.
        LogUtils.d("minPrice: " + minPrice + "; " + "maxPrice: " + maxPrice);
        // Exact double comparison, so 9.99 and 9.990000001 count as different.
        if (minPrice != maxPrice) {
            return true;
        }
        return false;
    }

    /**
     * Needs both the item-level promotionView and a promotion on the confirmed sku; either one
     * alone gives false.
     */
    public boolean hasPromotion() {
        if (promotionView != null) {
            if (confirmSkuHasPromotion() == true) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDiscount() {
        if (promotionView != null) {
            double afterDiscPrice = promotionView.price;
            // Strictly greater, so equal prices mean no discount.
            if (promotionView.originalPrice > afterDiscPrice) {
                return true;
            }
        }
        return false;
    }

    public boolean confirmSkuHasPromotion() {
        if (confirmedSku != null && confirmedSku.promotionView != null) {
            return true;
        }
        return false;
    }

    public String getPriceDisplay(Context context) {
        // Always formats itemAfterDiscountPrice; the minNoEqualMax flag, not a comparison of
        // minPrice and maxPrice, picks the template.
        String price = StringUtils.formateDouble(itemAfterDiscountPrice);

        String displayPrice;
        if (minNoEqualMax) {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), price);
            return displayPrice;
        }

        displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), price);
        return displayPrice;
    }

    public String getOriginPriceDisplay(Context context) {
        if (minMaxPrice == null || minMaxPrice.length == 0) {
            return "";
        }

        double originPrice = minMaxPrice[0];
        String price = StringUtils.formateDouble(originPrice);

        String displayPrice;
        if (minNoEqualMax) {
            displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_start), price);
            return displayPrice;
        }

        displayPrice = String.format(context.getString(R.string.biz_order_buyconfirm_price_tpl), price);
        return displayPrice;
    }

    /**
     * Maps giftName to title and the JSON itemId to id, leaving the itemId field at 0; headImg
     * copies defaultShowImg.
     */
    public static Item parseFromOrderGiftGoods(JSONObject jitem) {
        Item item = new Item();
        try {
            item.title = jitem.getString("giftName");
            item.id = jitem.getLongValue("itemId");
            item.minNoEqualMax = jitem.getBooleanValue("minNoEqualMax");
            item.amount = jitem.getIntValue("num");
            item.defaultShowImg = jitem.getString("defaultShowImg");
            item.headImg = item.defaultShowImg;
            item.confirmOptionList = ConfirmOption.parseConfirmOptions2(jitem);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public interface ItemGetter {
        Item getItem();
    }

    public Item() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buyTargetSkuId);
        dest.writeInt(this.amount);
        dest.writeLong(this.id);
        dest.writeDouble(this.itemAfterDiscountPrice);
        dest.writeDoubleArray(this.minMaxPrice);
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeInt(this.skuId);
        dest.writeInt(this.suiteId);
        dest.writeInt(this.suiteGoodsId);
        dest.writeInt(this.suiteindex);
        dest.writeString(this.cartSkuOptions);
        // writeParcelable also records null, so a missing sku or promotion reads back as null.
        dest.writeParcelable(this.confirmedSku, flags);
        dest.writeTypedList(this.confirmOptionList);
        dest.writeParcelable(this.promotionView, flags);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.headImg);
        dest.writeLong(this.itemId);
        dest.writeDouble(this.itemPresellVal);
        dest.writeInt(this.perLimit);
        dest.writeDouble(this.price);
        dest.writeString(this.saleIntroduction);
        dest.writeString(this.slogan);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeString(this.offShelfReason);
        dest.writeByte(this.onsales ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes; a new field has to go at the same position in
     * both methods.
     */
    protected Item(Parcel in) {
        this.buyTargetSkuId = in.readInt();
        this.amount = in.readInt();
        this.id = in.readLong();
        this.itemAfterDiscountPrice = in.readDouble();
        this.minMaxPrice = in.createDoubleArray();
        this.minNoEqualMax = in.readByte() != 0;
        this.skuId = in.readInt();
        this.suiteId = in.readInt();
        this.suiteGoodsId = in.readInt();
        this.suiteindex = in.readInt();
        this.cartSkuOptions = in.readString();
        this.confirmedSku = in.readParcelable(Sku.class.getClassLoader());
        this.confirmOptionList = in.createTypedArrayList(ConfirmOption.CREATOR);
        this.promotionView = in.readParcelable(PromotionView.class.getClassLoader());
        this.title = in.readString();
        this.type = in.readInt();
        this.headImg = in.readString();
        this.itemId = in.readLong();
        this.itemPresellVal = in.readDouble();
        this.perLimit = in.readInt();
        this.price = in.readDouble();
        this.saleIntroduction = in.readString();
        this.slogan = in.readString();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.offShelfReason = in.readString();
        this.onsales = in.readByte() != 0;
    }

    public String getOffShelfTip() {
        // A blank reason falls back to a fixed tip text.
        return StringUtils.isBlank(offShelfReason) ? "已下架" : offShelfReason;
    }

    public String defaultShowImg;

    public List<SkuImg> headerSkuShowImgs;
}
