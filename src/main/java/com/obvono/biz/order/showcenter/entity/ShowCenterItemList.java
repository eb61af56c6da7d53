/*
 * Describes one order awaiting a comment: the coupon amount a comment can earn, the order id and
 * title, offline-state fields, and its goods, where each goods entry holds an amount, an id and an
 * image. The order and its nested Goods are both Parcelable, and ShowCenterEntity holds a list of
 * these orders, so the whole chain parcels together.
 */
package com.obvono.biz.order.showcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class ShowCenterItemList implements Parcelable
{
    public int     canGet;            // 评论可获得优惠券
    public int     itemId;            // 订单号id
    public String  itemTitle;         // 订单号
    public boolean paramOfflineState; // 订单是否处于线下状态
    public int     paramOgId;         // 订单或者线下标识
    public List<Goods> goods;           // 商品

    public static class Goods implements Parcelable
    {
        public int    amount;
        public int    id;
        public String img;

        public Goods()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes amount, id, img in the order the Goods(Parcel) constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(this.amount);
            dest.writeInt(this.id);
            dest.writeString(this.img);
        }

        @SuppressWarnings("WeakerAccess")
        protected Goods(Parcel in)
        {
            this.amount = in.readInt();
            this.id = in.readInt();
            this.img = in.readString();
        }

        public static final Creator<Goods> CREATOR = new Creator<Goods>()
        {
            @Override
            public Goods createFromParcel(Parcel source)
            {
                return new Goods(source);
            }

            @Override
            public Goods[] newArray(int size)
            {
                return new Goods[size];
            }
        };
    }

    public ShowCenterItemList()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.canGet);
        dest.writeInt(this.itemId);
        dest.writeString(this.itemTitle);
        // The flag is stored as byte 1 or 0, and the reader treats any non-zero byte as true, so
        // both sides must keep this single-byte encoding.
        dest.writeByte(this.paramOfflineState ? (byte) 1 : (byte) 0);
        dest.writeInt(this.paramOgId);
        // goods goes last through writeList, which records each Goods with its class name; reading
        // it needs the Goods class loader, and a null goods list comes back empty.
        dest.writeList(this.goods);
    }

    @SuppressWarnings("WeakerAccess")
    protected ShowCenterItemList(Parcel in)
    {
        this.canGet = in.readInt();
        this.itemId = in.readInt();
        this.itemTitle = in.readString();
        this.paramOfflineState = in.readByte() != 0;
        this.paramOgId = in.readInt();
        this.goods = new ArrayList<>();
        in.readList(this.goods, Goods.class.getClassLoader());
    }

    public static final Creator<ShowCenterItemList> CREATOR = new Creator<ShowCenterItemList>()
    {
        @Override
        public ShowCenterItemList createFromParcel(Parcel source)
        {
            return new ShowCenterItemList(source);
        }

        @Override
        public ShowCenterItemList[] newArray(int size)
        {
            return new ShowCenterItemList[size];
        }
    };

    /**
     * Lets a grid row hand out this order together with its layout option.
     */
    public interface ShowCenterItemListGetter
    {
        ZZGridOption getGridOption();

        ShowCenterItemList getItemList();
    }

}
