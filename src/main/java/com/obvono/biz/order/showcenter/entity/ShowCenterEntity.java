/*
 * Holds the whole show-center payload: the user's avatar, the coupon total already earned, the
 * trend feed, uncommented orders, example images, and the two comment documents with their rates.
 * writeToParcel and the Parcel constructor form one fixed sequence of fields, and the nested
 * getter pairs the payload with a grid option so a list row can expose it.
 */
package com.obvono.biz.order.showcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

public class ShowCenterEntity implements Parcelable
{
    public String                            avatar;                       // 用户头像
    public long                              getedCoupons;                 // 已获得晒单奖励优惠券总额
    public List<ShowCenterHeader.ChildTrend> commentsCouponTrends;         // 评论及优惠券
    public List<ShowCenterItemList>          notCommentedItems;            // 未评论商品
    public List<BaseImg>                     showExample;                  // 评论示例
    public String  thirdPartyCommentDoc; // 第三方评论
    public int     thirdPartyRate;
    public String  obvonoCommentDoc;
    public int     obvonoRate;
    public String  commentRule;          // 评价活动规则

    public ShowCenterEntity()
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
        dest.writeString(this.avatar);
        dest.writeLong(this.getedCoupons);
        // writeList tags every element with its class name, which is why the reader supplies
        // ChildTrend's and ShowCenterItemList's class loaders; a null list is written as a count
        // of -1 and reads back as an empty list, not null.
        dest.writeList(this.commentsCouponTrends);
        dest.writeList(this.notCommentedItems);
        // writeTypedList omits class names and is read back through BaseImg.CREATOR; unlike the
        // two lists above, a null showExample round-trips as null.
        dest.writeTypedList(this.showExample);
        dest.writeString(this.thirdPartyCommentDoc);
        dest.writeInt(this.thirdPartyRate);
        dest.writeString(this.obvonoCommentDoc);
        dest.writeInt(this.obvonoRate);
        dest.writeString(this.commentRule);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * field on one side only misaligns every later read.
     */
    @SuppressWarnings("WeakerAccess")
    protected ShowCenterEntity(Parcel in)
    {
        this.avatar = in.readString();
        this.getedCoupons = in.readLong();
        this.commentsCouponTrends = new ArrayList<>();
        in.readList(this.commentsCouponTrends, ShowCenterHeader.ChildTrend.class.getClassLoader());
        this.notCommentedItems = new ArrayList<>();
        in.readList(this.notCommentedItems, ShowCenterItemList.class.getClassLoader());
        this.showExample = in.createTypedArrayList(BaseImg.CREATOR);
        this.thirdPartyCommentDoc = in.readString();
        this.thirdPartyRate = in.readInt();
        this.obvonoCommentDoc = in.readString();
        this.obvonoRate = in.readInt();
        this.commentRule = in.readString();
    }

    public static final Creator<ShowCenterEntity> CREATOR = new Creator<ShowCenterEntity>()
    {
        @Override
        public ShowCenterEntity createFromParcel(Parcel source)
        {
            return new ShowCenterEntity(source);
        }

        @Override
        public ShowCenterEntity[] newArray(int size)
        {
            return new ShowCenterEntity[size];
        }
    };

    public interface ShowCenterEntityGetter
    {
        ZZGridOption getGridOption();

        ShowCenterEntity getEntity();
    }
}
