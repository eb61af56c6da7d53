/*
 * Holds one share-order entry parsed from JSON into its public fields, plus two values that JSON
 * never sets: the display type and the first-item flag. initFields derives the type from
 * totalImage after parsing, the reformer sets the first flag, and getScale gives the
 * width-to-height ratio for sizing an image cell. The class is Parcelable: it writes and reads
 * every field, the two derived ones included, in one fixed order.
 */
package com.obvono.biz.order.ordercomment.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class ShareOrderInfo implements ZZEntityInitializer, Parcelable {

    /**
     * This lets a list wrapper expose the share order it carries together with the grid option for
     * its cell.
     */
    public interface ShareOrderInfoGetter {
        ShareOrderInfo getShareOrderInfo();

        ZZGridOption getGridOption();
    }

    /*Type*/
    public class Type {
        /**
         * IMG and TEXT are the two values mType takes; mType starts as TEXT and initFields chooses
         * between them.
         */
        public static final int IMG = 10001;
        public static final int TEXT = 10002;
    }

    /* obj@user: start */
    public String userComment;
    public String userName;
    public boolean userSelected;
    public boolean isSelected;
    public List<BaseImg> images;
    public String cover;
    public int totalImage;
    public String orderGoodsId;
    public boolean offLine;
    public int width;
    public int height;
    public int canGetCoupon;
    public int canGetSelected;
    public int canGetShare;
    /* obj@user:End */

    /*mType*/
    @JSONField(deserialize = false)
    private int mType = Type.TEXT;

    /**
     * whether this is the first item of the first page
     */
    @JSONField(deserialize = false)
    private boolean isFirst;



    /**
     * This public no-arg constructor is what JSON parsing of the shows array instantiates.
     */
    public ShareOrderInfo() {
    }

    /**
     * set share order type
     *
     * @param type {@link Type}
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * get share order type
     *
     * @return {@link Type}
     */
    public int getType() {
        return mType;
    }

    /**
     * A totalImage of 0 gives TEXT, and any other value gives IMG. totalImage comes from JSON, so
     * this must run after parsing.
     */
    @Override
    public void initFields() {
        // Init Type
        setType(totalImage == 0 ? Type.TEXT : Type.IMG);
    }

    /**
     * set share order show first
     *
     * @param flag true when it is the first item
     */
    public void setFirst(boolean flag) {
        this.isFirst = flag;
    }

    /**
     * is share order show view first
     *
     * @return when is first return true
     */
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The ratio is width divided by height. For example, 600 by 800 gives 0.75; the float cast
     * keeps integer division from turning that into 0.
     */
    public float getScale() {
        // If either side is 0, the method returns 1.33 instead of Infinity or 0.
        if (this.height == 0 || this.width == 0) {
            return 1.33f;
        }
        return this.width / (float) this.height;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with booleans stored as
     * bytes. A new field has to be added at the same position in both methods.
     */
    protected ShareOrderInfo(Parcel in) {
        userComment = in.readString();
        userName = in.readString();
        userSelected = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        // The images list pairs with writeTypedList and is rebuilt through BaseImg.CREATOR.
        images = in.createTypedArrayList(BaseImg.CREATOR);
        cover = in.readString();
        totalImage = in.readInt();
        orderGoodsId = in.readString();
        offLine = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        canGetCoupon = in.readInt();
        canGetSelected = in.readInt();
        canGetShare = in.readInt();
        mType = in.readInt();
        isFirst = in.readByte() != 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userComment);
        dest.writeString(userName);
        dest.writeByte((byte) (userSelected ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(images);
        dest.writeString(cover);
        dest.writeInt(totalImage);
        dest.writeString(orderGoodsId);
        dest.writeByte((byte) (offLine ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(canGetCoupon);
        dest.writeInt(canGetSelected);
        dest.writeInt(canGetShare);
        // The derived mType and isFirst are parcelled too, so an unparcelled copy keeps its type
        // and first flag without calling initFields again.
        dest.writeInt(mType);
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use CREATOR to rebuild single instances and to allocate arrays of them.
     */
    public static final Creator<ShareOrderInfo> CREATOR = new Creator<ShareOrderInfo>() {
        @Override
        public ShareOrderInfo createFromParcel(Parcel in) {
            return new ShareOrderInfo(in);
        }

        @Override
        public ShareOrderInfo[] newArray(int size) {
            return new ShareOrderInfo[size];
        }
    };
}
