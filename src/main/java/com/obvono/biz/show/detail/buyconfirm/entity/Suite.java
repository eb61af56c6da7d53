/*
 * Models a bundle of goods sold together, with its own prices and a nested list of Items. Price
 * strings use the range template when the parsed minNoEqualMax flag is set, and the discount falls
 * back to a computed difference. selected, cartGroupId and unshelve are not parsed; they are UI
 * state that, like the rest, crosses a Parcel in the order writeToParcel sets and the Parcel
 * constructor repeats.
 */
package com.obvono.biz.show.detail.buyconfirm.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.show.R;
import com.obvono.lib.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Suite implements Parcelable
{
    public double discountPrice;
    public String headImg;
    public int id;
    public boolean minNoEqualMax;
    public double originPrice;
    public int perLimit;
    public double price;
    public String slogan;
    /**
     * Goods in the bundle; parceled with writeList, so each Item is written with its class and
     * rebuilt through Item.CREATOR.
     */
    public List<Item> suiteGoodses;
    public String suiteHeadImg;
    public double suitePrice;
    public String saleIntroduction;

    @JSONField(deserialize = false)
    public boolean selected;
    /**
     * 购物车中的用到了这个
     */
    @JSONField(deserialize = false)
    public String cartGroupId;
    @JSONField(deserialize = false)
    public boolean unshelve;//下架
    public int amount;


    /**
     * Unlike Item, the range case comes from the minNoEqualMax field as delivered, not from
     * comparing two prices.
     */
    public String getPriceDisplay(Context context)
    {
        String suitePriceStr = StringUtils.formatPrice(suitePrice);
        return String.format(this.minNoEqualMax ?
                context.getString(R.string.biz_order_price_start) :
                context.getString(R.string.biz_order_price_tpl), suitePriceStr);
    }

    public String getOriginPriceDisplay(Context context)
    {
        String originPriceStr = StringUtils.formatPrice(originPrice);
        return String.format(this.minNoEqualMax ?
                context.getString(R.string.biz_order_price_start) :
                context.getString(R.string.biz_order_price_tpl), originPriceStr);
    }

    /**
     * 套装优惠， 以服务器给的为准，没有的话取差值
     */
    public String getDiscountInfo(Context context)
    {
        // A positive discountPrice from the server wins; otherwise the difference is used, e.g.
        // discountPrice 0, originPrice 120, suitePrice 99 gives 21.
        double discount = discountPrice > 0 ? discountPrice : (originPrice - suitePrice);
        // getString with a format argument fills the template the same way String.format does.
        return context.getString(R.string.biz_order_price_discount, StringUtils.formatPrice(discount));
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order in the Parcel constructor.
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.headImg);
        dest.writeInt(this.id);
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.originPrice);
        dest.writeInt(this.perLimit);
        dest.writeDouble(this.price);
        dest.writeString(this.slogan);
        dest.writeList(this.suiteGoodses);
        dest.writeString(this.suiteHeadImg);
        dest.writeDouble(this.suitePrice);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.cartGroupId);
        dest.writeByte(this.unshelve ? (byte) 1 : (byte) 0);
        // amount and saleIntroduction come last here, so the constructor must also read them last.
        dest.writeInt(this.amount);
        dest.writeString(this.saleIntroduction);
    }

    /**
     * Empty constructor; fields start at their defaults and suiteGoodses at null.
     */
    public Suite()
    {
    }

    protected Suite(Parcel in)
    {
        this.discountPrice = in.readDouble();
        this.headImg = in.readString();
        this.id = in.readInt();
        this.minNoEqualMax = in.readByte() != 0;
        this.originPrice = in.readDouble();
        this.perLimit = in.readInt();
        this.price = in.readDouble();
        this.slogan = in.readString();
        // readList fills a list supplied by the caller, so the list must exist before the call.
        this.suiteGoodses = new ArrayList<>();
        // Item's class loader lets the reader resolve the stored Item class.
        in.readList(this.suiteGoodses, Item.class.getClassLoader());
        this.suiteHeadImg = in.readString();
        this.suitePrice = in.readDouble();
        this.selected = in.readByte() != 0;
        this.cartGroupId = in.readString();
        this.unshelve = in.readByte() != 0;
        this.amount = in.readInt();
        this.saleIntroduction = in.readString();
    }

    public static final Creator<Suite> CREATOR = new Creator<Suite>()
    {
        @Override
        public Suite createFromParcel(Parcel source)
        {
            return new Suite(source);
        }

        @Override
        public Suite[] newArray(int size)
        {
            return new Suite[size];
        }
    };
}
