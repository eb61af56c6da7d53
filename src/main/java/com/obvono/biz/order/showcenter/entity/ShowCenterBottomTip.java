/*
 * Carries one title string for the show-center bottom tip and makes it Parcelable so it can travel
 * in a Bundle or Intent; the nested getter interface lets a list row hand out both the tip and its
 * grid layout option.
 */
package com.obvono.biz.order.showcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShowCenterBottomTip implements Parcelable
{
    public String title;

    public static final Creator<ShowCenterBottomTip> CREATOR = new Creator<ShowCenterBottomTip>()
    {
        @Override
        public ShowCenterBottomTip createFromParcel(Parcel source)
        {
            return new ShowCenterBottomTip(source);
        }

        @Override
        public ShowCenterBottomTip[] newArray(int size)
        {
            return new ShowCenterBottomTip[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
    }

    public ShowCenterBottomTip()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected ShowCenterBottomTip(Parcel in)
    {
        // A null title written by writeString reads back as null, so the tip text may be absent
        // after a round trip.
        this.title = in.readString();
    }

    public interface ShowCenterBottomTipGetter
    {
        ShowCenterBottomTip getBottomTip();

        ZZGridOption getGridOption();
    }
}
