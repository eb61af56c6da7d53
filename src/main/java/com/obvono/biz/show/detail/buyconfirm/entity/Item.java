/*
 * Models one goods line on the purchase-confirm screen and formats its prices for display.
 * Instances come from fastjson filling the public fields (those marked deserialize = false are
 * left for UI code to set), from parseFromOrderGiftGoods, or from the Parcel constructor reading
 * back what writeToParcel wrote in the same field order. Price formatters use the
 * biz_order_price_start template when minPrice differs from maxPrice and biz_order_price_tpl
 * otherwise. Discount formatters need promotionView.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.PromotionView;
import com.obvono.lib.common.util.StringUtils;
import com.obvono.lib.sdk.core.SdkConfig;

import java.util.ArrayList;

/**
 * 单品信息
 */
@Keep
public class Item implements Parcelable
{
    /**
     * 购买数量
     */
    public int amount;
    public long id;
    //折扣后价格
    public double itemAfterDiscountPrice;
    /**
     * 对应服务端的 minMaxPrice
     */
    public double[] minMaxPrice;
    //是否有价格范围
    public boolean minNoEqualMax;
    public String options;
    public int skuId;
    //套装id
    public int suiteId;
    //套装商品id
    public int suiteGoodsId;
    //确认界面用于显示的sku
    public Sku confirmedSku;

    /**
     * 当前选中的购物选项
     */
    public ArrayList<ConfirmOption> confirmOptionList;
    //打折之类的信息描述
    public PromotionView promotionView;

    public String title;
    public int type;
    public String headImg;
    public long itemId;
    /**
     * 预售价格
     */
    public double itemPresellVal;
    /**
     * 限购数量
     */
    public int perLimit;
    public double price;
    //促销文案
    public String saleIntroduction;
    //是否是预售结束商品
    public boolean end;
    //预售文案
    public String slogan;
    public double minPrice;
    public double maxPrice;
    /**
     * 商品不能被勾选
     */
    public boolean offShelfIsshow;
    /**
     * 商品不能被购买相关信息
     */
    public String offShelfReason;
    public String offShelfReasonWithDefault;
    /**
     * 目标skuid
     */
    public int buyTargetSkuId;

    public boolean onsales;
    //是否是现货
    public boolean xianhuo;
    public boolean zuoing;
    /**
     * Selection state set by UI code rather than parsed; it is still parceled, so it survives a
     * Parcel round trip.
     */
    @JSONField(deserialize = false)
    public boolean selected;
    @JSONField(deserialize = false)
    public double totalPrice;//这个是订单选择后的合计费用

    /**
     * 购物车中的用到了这个
     */
    @JSONField(deserialize = false)
    public String cartGroupId;

    @JSONField(deserialize = false)
    public boolean unshelve;//下架

    /**
     * Empty constructor used by parseFromOrderGiftGoods; numbers start at 0, booleans at false and
     * references at null.
     */
    public Item()
    {
    }

    /**
     * True only when both the item-level promotionView and the confirmed sku's promotionView
     * exist; an item with a promotion but no confirmedSku gives false.
     */
    public boolean hasPromotion()
    {
        return promotionView != null && confirmSkuHasPromotion();
    }

    /**
     * Saving is (originalPrice - price) times the amount argument, not the amount field; e.g.
     * originalPrice 100, price 80, amount 3 puts 60 into the discount template. Without
     * promotionView it returns an empty string.
     */
    public String getDiscountInfo(int amount, Context context)
    {
        if (promotionView == null)
        {
            return "";
        }
        return String.format(context.getString(R.string.biz_order_price_discount),
                StringUtils.formatPrice((promotionView.originalPrice - promotionView.price) * amount));
    }

    public String getDispayOriginPrice(int amount, Context context)
    {
        if (promotionView == null)
        {
            return "";
        }
        // Original unit price times the quantity, e.g. 50 × 2 = 100, shown with the range template
        // when minPrice and maxPrice differ.
        String price = StringUtils.formatPrice(promotionView.originalPrice * amount);
        return String.format(minNoEqualMaxPrice() ?
                context.getString(R.string.biz_order_price_start) :
                context.getString(R.string.biz_order_price_tpl), price);
    }

    /**
     * Single-unit variant that takes its Context from SdkConfig.
     */
    public String getDispayOriginPrice()
    {
        return getDispayOriginPrice(1, SdkConfig.getContext());
    }

    /**
     * 套装 -> 单品
     * 显示下单价格, 非原价
     */
    public String getDisplayPrice(Context context)
    {
        // In the range case it shows minPrice, otherwise price, so both fields must be filled for
        // the display to be right.
        return minNoEqualMaxPrice() ?
                String.format(context.getString(R.string.biz_order_price_start), StringUtils.formatPrice(minPrice)) :
                String.format(context.getString(R.string.biz_order_price_tpl), StringUtils.formatPrice(price));
    }

    /**
     * Exact double comparison of minPrice and maxPrice, independent of the minNoEqualMax field;
     * when neither was set both are 0.0 and the result is false.
     */
    public boolean minNoEqualMaxPrice()
    {
        return minPrice != maxPrice;
    }

    public String getDisplayPrice()
    {
        return getDisplayPrice(SdkConfig.getContext());
    }

    /**
     * 套装中显示价格
     */
    public String getPriceDisplayInSuite(Context context)
    {
        // Shows itemAfterDiscountPrice, but the template choice still depends on minPrice and
        // maxPrice.
        String price = StringUtils.formatPrice(itemAfterDiscountPrice);
        return minNoEqualMaxPrice() ?
                String.format(context.getString(R.string.biz_order_price_start), price) :
                String.format(context.getString(R.string.biz_order_price_tpl), price);

    }

    public String getOriginPriceDisplay(Context context)
    {
        // The first element of minMaxPrice is taken as the lowest price; a null or empty array
        // yields an empty string. The template comes from minPrice and maxPrice, not from the
        // array.
        if (minMaxPrice != null && minMaxPrice.length != 0)
        {
            String minPrice = StringUtils.formatPrice(minMaxPrice[0]);
            return this.minNoEqualMaxPrice() ?
                    String.format(context.getString(R.string.biz_order_price_start), minPrice) :
                    String.format(context.getString(R.string.biz_order_price_tpl), minPrice);
        }
        return "";
    }


    /**
     * Copies image, name, id, range flag and quantity from a gift entry. Any exception stops the
     * remaining assignments and is only logged, so the caller still gets an Item whose unreached
     * fields keep their defaults; a null argument gives a blank Item.
     */
    public static Item parseFromOrderGiftGoods(JSONObject gitf)
    {
        Item ret = new Item();
        try
        {
            ret.headImg = gitf.getString("giftImage");
            ret.title = gitf.getString("giftName");
            ret.id = gitf.getLongValue("itemId");
            ret.minNoEqualMax = gitf.getBoolean("minNoEqualMax");
            ret.amount = gitf.getIntValue("num");
            // minMaxPrice arrives as JSON text and is parsed into a double array; e.g.
            // "[19.9,29.9]" sets both prices below to 19.9.
            String priceJson = gitf.getString("minMaxPrice");
            if (StringUtils.isNotEmpty(priceJson))
            {
                ret.minMaxPrice = JSON.parseObject(priceJson, double[].class);
                if (ret.minMaxPrice != null && ret.minMaxPrice.length > 0)
                {
                    //取价格区间中最低的那个
                    ret.itemAfterDiscountPrice = ret.minMaxPrice[0];
                    // minPrice and maxPrice are not set here, so they stay 0.0 and the display
                    // methods use the plain single-price template for gifts.
                    ret.price = ret.minMaxPrice[0];
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    public String getOffShelfTip()
    {
        // A null or empty reason falls back to a fixed default text.
        return StringUtils.isEmpty(offShelfReason) ? "已下架" : offShelfReason;
    }

    /**
     * 当前确认的sku是否有促销信息
     */
    public boolean confirmSkuHasPromotion()
    {
        return confirmedSku != null && confirmedSku.promotionView != null;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes every field, UI-only ones included, in a fixed order that the Parcel constructor
     * reads back one for one; a new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.amount);
        dest.writeLong(this.id);
        dest.writeDouble(this.itemAfterDiscountPrice);
        // writeDoubleArray accepts null, and createDoubleArray then gives null back.
        dest.writeDoubleArray(this.minMaxPrice);
        // Booleans travel as one byte each, 1 for true, and are read back as != 0.
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeString(this.options);
        dest.writeInt(this.skuId);
        dest.writeInt(this.suiteId);
        dest.writeInt(this.suiteGoodsId);
        dest.writeParcelable(this.confirmedSku, flags);
        // Pairs with createTypedArrayList(ConfirmOption.CREATOR) on the read side.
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
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
        dest.writeString(this.slogan);
        dest.writeInt(this.buyTargetSkuId);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeByte(this.offShelfIsshow ? (byte) 1 : (byte) 0);
        dest.writeString(this.offShelfReason);
        dest.writeString(this.offShelfReasonWithDefault);
        dest.writeByte(this.onsales ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xianhuo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.zuoing ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.totalPrice);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.cartGroupId);
        dest.writeByte(this.unshelve ? (byte) 1 : (byte) 0);
    }

    protected Item(Parcel in)
    {
        this.amount = in.readInt();
        this.id = in.readLong();
        this.itemAfterDiscountPrice = in.readDouble();
        this.minMaxPrice = in.createDoubleArray();
        this.minNoEqualMax = in.readByte() != 0;
        this.options = in.readString();
        this.skuId = in.readInt();
        this.suiteId = in.readInt();
        this.suiteGoodsId = in.readInt();
        // The class loader lets readParcelable find the stored class's CREATOR.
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
        this.end = in.readByte() != 0;
        this.slogan = in.readString();
        this.buyTargetSkuId = in.readInt();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.offShelfIsshow = in.readByte() != 0;
        this.offShelfReason = in.readString();
        this.offShelfReasonWithDefault = in.readString();
        this.onsales = in.readByte() != 0;
        this.xianhuo = in.readByte() != 0;
        this.zuoing = in.readByte() != 0;
        this.totalPrice = in.readDouble();
        this.selected = in.readByte() != 0;
        this.cartGroupId = in.readString();
        this.unshelve = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild Items and arrays of Items from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>()
    {
        @Override
        public Item createFromParcel(Parcel source)
        {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size)
        {
            return new Item[size];
        }
    };
}
