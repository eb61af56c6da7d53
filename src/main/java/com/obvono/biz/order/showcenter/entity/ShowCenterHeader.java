/*
 * A reduced form of the show-center data, holding only the earned coupon total and the trend feed,
 * made Parcelable for use as its own list row. ChildTrend, one feed entry of avatar, event text
 * and user name, is itself Parcelable, so the outer list can be written with writeList and rebuilt
 * with ChildTrend's class loader.
 */
package com.obvono.biz.order.showcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class ShowCenterHeader implements Parcelable
{
    public long                  getedCoupons;
    public List<ChildTrend>      commentsCouponTrends;

    public ShowCenterHeader()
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
        dest.writeLong(this.getedCoupons);
        // A null commentsCouponTrends is written as a -1 count and comes back as an empty
        // ArrayList, so the reader never sees null here.
        dest.writeList(this.commentsCouponTrends);
    }

    @SuppressWarnings("WeakerAccess")
    protected ShowCenterHeader(Parcel in)
    {
        this.getedCoupons = in.readLong();
        this.commentsCouponTrends = new ArrayList<>();
        in.readList(this.commentsCouponTrends, ChildTrend.class.getClassLoader());
    }

    public static final Creator<ShowCenterHeader> CREATOR = new Creator<ShowCenterHeader>()
    {
        @Override
        public ShowCenterHeader createFromParcel(Parcel source)
        {
            return new ShowCenterHeader(source);
        }

        @Override
        public ShowCenterHeader[] newArray(int size)
        {
            return new ShowCenterHeader[size];
        }
    };

    /**
     * Pairs the header with its grid option so a row can supply both through one interface.
     */
    public interface ShowCenterHeaderGetter
    {
        ZZGridOption getGridOption();

        ShowCenterHeader getHeader();
    }

    public static class ChildTrend implements Parcelable
    {
        public String  avatar; // 头像
        public String  doc;    // 事件
        public String  name;   // 用户名

        public ChildTrend()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The three strings are written as avatar, doc, name, and the Parcel constructor below
         * reads them in the same order; swapping either side would silently shift values between
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.avatar);
            dest.writeString(this.doc);
            dest.writeString(this.name);
        }

        @SuppressWarnings("WeakerAccess")
        protected ChildTrend(Parcel in)
        {
            this.avatar = in.readString();
            this.doc = in.readString();
            this.name = in.readString();
        }

        public static final Creator<ChildTrend> CREATOR = new Creator<ChildTrend>()
        {
            @Override
            public ChildTrend createFromParcel(Parcel source)
            {
                return new ChildTrend(source);
            }

            @Override
            public ChildTrend[] newArray(int size)
            {
                return new ChildTrend[size];
            }
        };
    }
}
