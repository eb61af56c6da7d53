/*
 * Carries a promotion's time window, prices, slogan and title, parcelled field by field in a fixed
 * order. initFields derives originPriceDesc from the original prices, and getCouponTitleShow joins
 * the title with the time left before endTime.
 */
package com.obvono.biz.show.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.obvono.lib.common.util.PriceUtils;
import com.obvono.lib.common.util.TimeUtils;

@Keep
public class PromotionView implements Parcelable {


  // 活动结束时间, time
  public long   endTime;
  // 活动开始时间, time
  public long   startTime;
  // sku原价最高, float
  public double originalMaxPrice;
  // sku原价最低, float
  public double originalMinPrice;
  // sku原价, float
  public double originalPrice;
  // sku售价, float
  public double price;
  // 活动标签, String
  public String slogan;
  // 促销标题, String
  public String title;
  // 剩余时间, String
  public String leftTime;
  // 计算字段-日常价格
  public String originPriceDesc;

  public String getOriginPriceDesc() {
    return originPriceDesc;
  }

  public void initFields() {
    // The flag is true when the maximum and minimum original prices are equal, for example 99.0
    // and 99.0. The result is stored in originPriceDesc, so this must run again after the prices
    // change.
    originPriceDesc = PriceUtils.formatPrice(originalPrice, originalMaxPrice == originalMinPrice);
  }

  @Nullable
  public String getCouponTitleShow() {
    // An endTime of 0 or less means there is no deadline, and the bare title is returned.
    // Otherwise the time left follows a full-width comma, so "Sale" and "3h" give "Sale，3h". If
    // getLeftTime returns null, this method returns null as well. The local leftTime shadows the
    // field, which this method does not read.
    if (endTime > 0) {
      String leftTime = TimeUtils.getLeftTime(endTime);
      if (leftTime != null) {
        return String.format("%s，%s", title, leftTime);
      }
      return null;
    }
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the parcel constructor below.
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

  public static final Creator<PromotionView> CREATOR = new Creator<PromotionView>() {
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
