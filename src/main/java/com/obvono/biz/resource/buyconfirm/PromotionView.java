/*
 * Holds promotion prices, a start and end time and display texts, and carries them between Android
 * components as a Parcelable. initFields derives originPriceDesc from the price fields, and
 * getCouponTitleShow joins the title with remaining-time text from DateTimeUtils.
 */
package com.obvono.biz.resource.buyconfirm;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.number.NumberUtils;

public class PromotionView implements ZZEntityInitializer, Parcelable {
    public String originPriceDesc;
    public double originalPrice;

    public double originalMaxPrice;
    public double originalMinPrice;
    public long startTime;
    public long endTime;
    public double price;
    public String slogan;
    public String title;
    public String leftTime;

    public String getOriginPriceDesc() {
        return originPriceDesc;
    }

    /**
     * Implements ZZEntityInitializer; the flag passed to the formatter is true only when
     * originalMaxPrice and originalMinPrice are exactly equal as doubles.
     */
    @Override
    public void initFields() {
        //初始化使用原始价格显示
        originPriceDesc = NumberUtils.getPriceWithYuanSigin(originalPrice, originalMaxPrice == originalMinPrice);
    }

    /**
     * With endTime 0 or less the title is returned as is, even when it is null; otherwise the
     * result is the title, a full-width comma and the getLeftTime text. The leftTime field is
     * neither read nor written here.
     */
    public String getCouponTitleShow() {
        String content = this.title;
        // 有结束时间时附加剩余时间，剩余时间为空则返回 null
        if (endTime > 0) {
            String time = DateTimeUtils.getLeftTime(endTime);
            content = time != null ? String.format("%s，%s", title, time) : null;
        }
        return content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, so this order must match the Parcel constructor field
        // for field.
        dest.writeLong(this.endTime);
        dest.writeLong(this.startTime);
        dest.writeDouble(this.originalMaxPrice);
        dest.writeDouble(this.originalMinPrice);
        dest.writeDouble(this.originalPrice);
        dest.writeDouble(this.price);
        dest.writeString(this.slogan);
        dest.writeString(this.title);
        dest.writeString(this.leftTime);
        dest.writeString(this.originPriceDesc);
    }

    public PromotionView() {
    }

    protected PromotionView(Parcel in) {
        this.endTime = in.readLong();
        this.startTime = in.readLong();
        this.originalMaxPrice = in.readDouble();
        this.originalMinPrice = in.readDouble();
        this.originalPrice = in.readDouble();
        this.price = in.readDouble();
        this.slogan = in.readString();
        this.title = in.readString();
        this.leftTime = in.readString();
        this.originPriceDesc = in.readString();
    }

    public static final Parcelable.Creator<PromotionView> CREATOR = new Parcelable.Creator<PromotionView>() {
        @Override
        public PromotionView createFromParcel(Parcel source) {
            return new PromotionView(source);
        }

        @Override
        public PromotionView[] newArray(int size) {
            return new PromotionView[size];
        }
    };
}
