/*
 * Holds one coupon row for the order coupon screens, filled by fastjson from server data and
 * passed between screens as a Parcelable. The enabled code drives the isCanUse, isFailedCanUse and
 * isYunFeiType checks, and the fields marked deserialize = false are screen-only state that
 * parsing leaves at their defaults. Rows nest through childCoupon, which both copy and the Parcel
 * round trip carry down recursively. Parceling depends on writeToParcel and the Parcel constructor
 * handling fields in exactly the same order, after the superclass's own data.
 */
package com.obvono.biz.order.ordercoupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.ArrayList;

public class OrderCoupon extends ZZGridEntity implements Parcelable, ZZEntityInitializer {
    public double discount;
    public int id;
    public String showName;
    public String subtype;
    public String tip;
    /**
     * Starts at -1 so a coupon that never receives a code matches none of the three checks below,
     * since isCanUse needs 1, isFailedCanUse 0 and isYunFeiType 2.
     */
    public int enabled = -1;//是否可用 2-优惠券抵消掉的运费 0-不可用的优惠券 1-可用的优惠券

    public int cid;

    public String couponType;//卡券类型
    public String couponName;//卡券名称（COUPON时显示）
    public int paramCouponType;//卡券值（COUPON时显示）
    public String couponUseLimit;//	卡券限制。自由叠加  0；不与任何卡券共享  1；
    // 只与折扣叠加 2；只与满减叠加 3
    public String targetName;
    public int useThisTime;//使用时实际抵消金额
    public String feeCouponTxt;//卡券文本描述
    public String showCouponSlogan;//展示标签
    public boolean isZhekou;//是否是折扣卡券
    public ArrayList<OrderCoupon> childCoupon;//子券列表

    /**
     * fastjson skips this field while parsing, so a parsed coupon keeps showType COUPON; the same
     * holds for alignType (Center), selected (false) and discountShow (null) below.
     */
    @JSONField(deserialize = false)
    public int showType = ShowType.COUPON;
    @JSONField(deserialize = false)
    public int alignType = AlignType.Center;
    public int price;
    @JSONField(deserialize = false)
    public boolean selected;//优惠券是否选中
    /**
     * 用来显示的折扣金额
     */
    @JSONField(deserialize = false)
    public String discountShow;

    /**
     * Row kinds stored in showType; the constructors that take a showType let callers build rows
     * other than the default COUPON, such as TITLE.
     */
    public static class ShowType {
        public static final int TITLE = 10001;
        public static final int COUPON = 10002;
    }

    public static class AlignType {
        public static final int Left = 20001;
        public static final int Center = 20002;
        public static final int Right = 20003;
    }

    public OrderCoupon() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, starting with the superclass's
     * data; a new field has to go at the same spot in both methods, or every later field is read
     * from the wrong bytes.
     */
    protected OrderCoupon(Parcel in) {
        super(in);
        discount = in.readDouble();
        id = in.readInt();
        showName = in.readString();
        subtype = in.readString();
        tip = in.readString();
        enabled = in.readInt();
        cid = in.readInt();
        couponType = in.readString();
        couponName = in.readString();
        paramCouponType = in.readInt();
        couponUseLimit = in.readString();
        targetName = in.readString();
        useThisTime = in.readInt();
        feeCouponTxt = in.readString();
        showCouponSlogan = in.readString();
        isZhekou = in.readByte() != 0;
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        childCoupon = in.createTypedArrayList(OrderCoupon.CREATOR);
        showType = in.readInt();
        alignType = in.readInt();
        price = in.readInt();
        selected = in.readByte() != 0;
        discountShow = in.readString();
    }

    /**
     * Builds a display-only row, such as a TITLE; enabled stays -1 so none of the usability checks
     * match it.
     */
    public OrderCoupon(String showName, int showType, int alignType) {
        this.showName = showName;
        this.showType = showType;
        this.alignType = alignType;
    }

    public OrderCoupon(String showName, int showType, int alignType, int enabled) {
        this.showName = showName;
        this.showType = showType;
        this.alignType = alignType;
        this.enabled = enabled;
    }

    /**
     * Sets only showName and tip; showType stays COUPON and alignType stays Center.
     */
    public OrderCoupon(String title, String showTitle) {
        this.showName = title;
        this.tip = showTitle;
    }

    @Override
    public void initFields() {
        // Derives the display text from discount through NumberUtils; discountShow stays null
        // until this runs, and a later change to discount does not reach it unless this runs
        // again.
        discountShow = NumberUtils.getPriceWithYuanSigin(discount, true);
    }

    /**
     * Returns a new coupon with every field declared in this class copied; childCoupon is always a
     * fresh list, empty when the source list is null or empty, otherwise holding a recursive copy
     * of each child, so changing the copy's children leaves the source's children as they were.
     */
    public OrderCoupon copy() {
        OrderCoupon newCoupon = new OrderCoupon();
        newCoupon.discount = discount;
        newCoupon.id = id;
        newCoupon.showName = showName;
        newCoupon.subtype = subtype;
        newCoupon.tip = tip;
        newCoupon.enabled = enabled;
        newCoupon.cid = cid;
        newCoupon.couponType = couponType;
        newCoupon.couponName = couponName;
        newCoupon.paramCouponType = paramCouponType;
        newCoupon.couponUseLimit = couponUseLimit;
        newCoupon.targetName = targetName;
        newCoupon.useThisTime = useThisTime;
        newCoupon.feeCouponTxt = feeCouponTxt;
        newCoupon.isZhekou = isZhekou;
        newCoupon.showCouponSlogan = showCouponSlogan;
        newCoupon.childCoupon = new ArrayList<>();
        if (childCoupon != null && childCoupon.size() > 0) {
            for (OrderCoupon item : childCoupon) {
                newCoupon.childCoupon.add(item.copy());
            }
        }
        newCoupon.showType = showType;
        newCoupon.alignType = alignType;
        newCoupon.price = price;
        newCoupon.selected = selected;
        newCoupon.discountShow = discountShow;

        return newCoupon;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Example: enabled 1 gives true here, 0 makes isFailedCanUse true and 2 makes isYunFeiType
     * true; each of these codes matches exactly one check.
     */
    public boolean isCanUse() {
        return enabled == 1;
    }

    public boolean isFailedCanUse() {
        return enabled == 0;
    }

    public boolean isYunFeiType() {
        return enabled == 2;
    }

    public boolean isZhekouType() {
        return isZhekou;
    }

    @Override
    public String toString() {
        return "OrderCoupon{" +
                "discount=" + discount +
                ", id='" + id + '\'' +
                ", showName='" + showName + '\'' +
                ", subtype='" + subtype + '\'' +
                ", tip='" + tip + '\'' +
                ", selected=" + selected +
                ", discountShow='" + discountShow + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first because the Parcel constructor calls super(in) before reading
        // these fields; each boolean travels as one byte, 1 for true and 0 for false.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.discount);
        dest.writeInt(this.id);
        dest.writeString(this.showName);
        dest.writeString(this.subtype);
        dest.writeString(this.tip);
        dest.writeInt(this.enabled);
        dest.writeInt(this.cid);
        dest.writeString(this.couponType);
        dest.writeString(this.couponName);
        dest.writeInt(this.paramCouponType);
        dest.writeString(this.couponUseLimit);
        dest.writeString(this.targetName);
        dest.writeInt(this.useThisTime);
        dest.writeString(this.feeCouponTxt);
        dest.writeString(this.showCouponSlogan);
        dest.writeByte(this.isZhekou ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.childCoupon);
        dest.writeInt(this.showType);
        dest.writeInt(this.alignType);
        dest.writeInt(this.price);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountShow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel-based APIs such as getParcelableArrayListExtra rebuild coupons through the
     * Parcel constructor.
     */
    public static final Creator<OrderCoupon> CREATOR = new Creator<OrderCoupon>() {
        @Override
        public OrderCoupon createFromParcel(Parcel source) {
            return new OrderCoupon(source);
        }

        @Override
        public OrderCoupon[] newArray(int size) {
            return new OrderCoupon[size];
        }
    };
}
