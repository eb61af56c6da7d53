/*
 * A section title row carrying a title, comment text, an image, a rate, and three display switches
 * for the top divider, the bottom divider and the contact option, all off by default. It is
 * Parcelable, its setters only flip the switches after construction, and its getter interface
 * pairs it with a grid option.
 */
package com.obvono.biz.order.showcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class ShowCenterTitleHeader implements Parcelable
{
    public String  title;
    public String  commentDoc;
    public BaseImg image;
    public boolean isShowTopDivider    = false;
    public boolean isShowBottomDivider = false;
    public int rate;
    public boolean isShowContact = false;

    public static final Creator<ShowCenterTitleHeader> CREATOR = new Creator<ShowCenterTitleHeader>()
    {
        @Override
        public ShowCenterTitleHeader createFromParcel(Parcel source)
        {
            return new ShowCenterTitleHeader(source);
        }

        @Override
        public ShowCenterTitleHeader[] newArray(int size)
        {
            return new ShowCenterTitleHeader[size];
        }
    };

    public ShowCenterTitleHeader()
    {
    }

    /**
     * Reads rate first, even though it is declared after title, because writeToParcel writes it
     * first; the two methods must match field for field.
     */
    protected ShowCenterTitleHeader(Parcel in)
    {
        this.rate = in.readInt();
        this.title = in.readString();
        this.commentDoc = in.readString();
        // readParcelable uses BaseImg's class loader to resolve the class name that
        // writeParcelable stored, and a null image round-trips as null.
        this.image = in.readParcelable(BaseImg.class.getClassLoader());
        this.isShowTopDivider = in.readByte() != 0;
        this.isShowBottomDivider = in.readByte() != 0;
        this.isShowContact = in.readByte() !=0;
    }

    public void setShowTopDivider(boolean showTopDivider)
    {
        isShowTopDivider = showTopDivider;
    }

    public void setShowBottomDivider(boolean showBottomDivider)
    {
        isShowBottomDivider = showBottomDivider;
    }

    public void setShowContact(boolean showContact)
    {
        isShowContact = showContact;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.rate);
        dest.writeString(this.title);
        dest.writeString(this.commentDoc);
        dest.writeParcelable(this.image, flags);
        // Each switch takes one byte, 1 for true and 0 for false, in the order top divider, bottom
        // divider, contact.
        dest.writeByte(this.isShowTopDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowBottomDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowContact ? (byte) 1 : (byte) 0);
    }

    public interface ShowCenterTitleHeaderGetter
    {
        ZZGridOption getGridOption();

        ShowCenterTitleHeader getTitle();
    }
}
