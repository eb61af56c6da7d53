/*
 * Gift card or coupon shown as a grid entry, since it extends ZZGridEntity, and passed between
 * components as a Parcelable. writeToParcel writes the parent's fields first and then each own
 * field in a fixed order. The Parcel constructor reads them back in exactly the same order, so
 * adding or reordering a field means changing both methods together. Booleans travel as single
 * bytes.
 */
package com.obvono.biz.order.orderconfirm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OrderConfirmGiftCard extends ZZGridEntity implements Parcelable {

    public int cardNo;
    public int cid;
    public String couponName;
    public String couponType;
    public BaseImg coverInfo;
    public int createDate;
    public boolean delayCoupon;
    public int enabled;
    public int expirate;
    public int expireDate;
    public int getway;
    public int id;
    public boolean isExpire;
    public int price;
    public String tip;
    public int type;
    public int uid;
    public int worth;
    public boolean yongjiu;
    public boolean selected;

    public interface OrderConfirmGiftCardGetter {
        /**
         * Besides the card itself, implementers report whether the row is a gift card and supply
         * its grid option.
         */
        boolean isGiftCard();

        OrderConfirmGiftCard getOrderConfirmGiftCard();

        ZZGridOption getGridOption();
    }

    /**
     * The result depends on isExpire alone; no other field is checked.
     */
    public boolean isCanUse() {
        return !isExpire;
    }

    /**
     * Public no-argument constructor, separate from the protected one that reads a Parcel.
     */
    public OrderConfirmGiftCard() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the reading constructor calls super(in) before
        // reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.cardNo);
        dest.writeInt(this.cid);
        dest.writeString(this.couponName);
        dest.writeString(this.couponType);
        // The nested image is written as a Parcelable and read back below with BaseImg's class
        // loader so the Parcel can rebuild it.
        dest.writeParcelable(this.coverInfo, flags);
        dest.writeInt(this.createDate);
        // true becomes 1 and false 0; on reading, any non-zero byte counts as true.
        dest.writeByte(this.delayCoupon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enabled);
        dest.writeInt(this.expirate);
        dest.writeInt(this.expireDate);
        dest.writeInt(this.getway);
        dest.writeInt(this.id);
        dest.writeByte(this.isExpire ? (byte) 1 : (byte) 0);
        dest.writeInt(this.price);
        dest.writeString(this.tip);
        dest.writeInt(this.type);
        dest.writeInt(this.uid);
        dest.writeInt(this.worth);
        dest.writeByte(this.yongjiu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected OrderConfirmGiftCard(Parcel in) {
        super(in);
        this.cardNo = in.readInt();
        this.cid = in.readInt();
        this.couponName = in.readString();
        this.couponType = in.readString();
        this.coverInfo = in.readParcelable(BaseImg.class.getClassLoader());
        this.createDate = in.readInt();
        this.delayCoupon = in.readByte() != 0;
        this.enabled = in.readInt();
        this.expirate = in.readInt();
        this.expireDate = in.readInt();
        this.getway = in.readInt();
        this.id = in.readInt();
        this.isExpire = in.readByte() != 0;
        this.price = in.readInt();
        this.tip = in.readString();
        this.type = in.readInt();
        this.uid = in.readInt();
        this.worth = in.readInt();
        this.yongjiu = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances through this creator; newArray returns an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<OrderConfirmGiftCard> CREATOR = new Parcelable.Creator<OrderConfirmGiftCard>() {
        @Override
        public OrderConfirmGiftCard createFromParcel(Parcel source) {
            return new OrderConfirmGiftCard(source);
        }

        @Override
        public OrderConfirmGiftCard[] newArray(int size) {
            return new OrderConfirmGiftCard[size];
        }
    };
}
