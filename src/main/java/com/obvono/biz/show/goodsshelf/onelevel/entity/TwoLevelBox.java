/*
 * Holds one item of a second-level goods shelf as public fields, with plain get and set accessors
 * for most of them, and implements Parcelable so it can be placed in a Bundle or an Intent.
 * writeToParcel and the Parcel constructor are a matched pair. Each of the 28 fields is written
 * and then read back in one fixed sequence, so the two methods must change together. Nested values
 * use their own Parcelable code: the link target and the image go through readParcelable, and the
 * tag phrases go through TwoLevelPhrase.CREATOR. The nested getter interface lets a list row
 * supply both the box and its grid layout option.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

/**
 * Fields are public and the accessors only get or set them, so direct field access and accessor
 * calls reach the same storage. A new field also has to be added to both parcel methods, or it is
 * lost after a parcel round trip.
 */
public class TwoLevelBox implements Parcelable {
    public Box.GoTo goTo;
    public int id;
    public BaseImg image;
    public int imgType;
    public int isOff;
    public int linkType;
    public boolean minNoEqualMax;
    public int orderLong;
    public String pageName;
    public String pageUrl;
    public int price;
    public int originalPrice;
    public int priceType;
    public int refId;
    public int subrefId;
    public String refTitle;
    public int showColor;
    public int state;
    public String subRefOptions;
    public String subRefTitle;
    public String title;
    public List<String> colors;//颜色示例
    public int defaultShow;//当前选中
    /**
     * isBlank and isLeft have no accessors, so they can only be set and read through the public
     * fields. They are still carried across a parcel like the other fields.
     */
    public boolean isBlank;
    public boolean isLeft;
    /**
     * Parceled as a typed list, so every element must be a TwoLevelPhrase that can be rebuilt
     * through its CREATOR.
     */
    public List<TwoLevelPhrase> tags;
    public boolean isNotShowColorTag;
    public boolean originalMinNoEqualMax;


    public boolean isOriginalMinNoEqualMax() {
        return originalMinNoEqualMax;
    }

    public void setOriginalMinNoEqualMax(boolean originalMinNoEqualMax) {
        this.originalMinNoEqualMax = originalMinNoEqualMax;
    }


    public boolean isNotShowColorTag() {
        return isNotShowColorTag;
    }

    /**
     * Together with isNotShowColorTag(), this setter forms the bean property notShowColorTag,
     * while the field keeps the name isNotShowColorTag.
     */
    public void setNotShowColorTag(boolean notShowColorTag) {
        isNotShowColorTag = notShowColorTag;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setDefaultShow(int defaultShow) {
        this.defaultShow = defaultShow;
    }

    public int getDefaultShow() {
        return defaultShow;
    }

    public void setGoTo(Box.GoTo goTo) {
        this.goTo = goTo;
    }

    public Box.GoTo getGoTo() {
        return goTo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setImage(BaseImg image) {
        this.image = image;
    }

    public BaseImg getImage() {
        return image;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getImgType() {
        return imgType;
    }

    public void setIsOff(int isOff) {
        this.isOff = isOff;
    }

    public int getIsOff() {
        return isOff;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setMinNoEqualMax(boolean minNoEqualMax) {
        this.minNoEqualMax = minNoEqualMax;
    }

    public boolean isMinNoEqualMax() {
        return minNoEqualMax;
    }

    public void setOrderLong(int orderLong) {
        this.orderLong = orderLong;
    }

    public int getOrderLong() {
        return orderLong;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefTitle(String refTitle) {
        this.refTitle = refTitle;
    }

    public String getRefTitle() {
        return refTitle;
    }

    public void setShowColor(int showColor) {
        this.showColor = showColor;
    }

    public int getShowColor() {
        return showColor;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setSubRefOptions(String subRefOptions) {
        this.subRefOptions = subRefOptions;
    }

    public String getSubRefOptions() {
        return subRefOptions;
    }

    public void setSubRefTitle(String subRefTitle) {
        this.subRefTitle = subRefTitle;
    }

    public String getSubRefTitle() {
        return subRefTitle;
    }

    public void setSubrefId(int subrefId) {
        this.subrefId = subrefId;
    }

    public int getSubrefId() {
        return subrefId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves every number at 0, every flag false and every reference null. The protected Parcel
     * constructor is the other way to create a box.
     */
    public TwoLevelBox() {
    }

    /**
     * Implemented by list rows that wrap a box, pairing it with the ZZGridOption that describes
     * its grid cell.
     */
    public interface TwoLevelBoxGetter {
        public TwoLevelBox getTwoLevelBox();

        public ZZGridOption getGridOption();
    }

    /**
     * Parcelable requires this static field, which the framework finds by name to rebuild boxes;
     * it delegates to the protected Parcel constructor.
     */
    public static final Creator<TwoLevelBox> CREATOR = new Creator<TwoLevelBox>() {
        @Override
        public TwoLevelBox createFromParcel(Parcel source) {
            return new TwoLevelBox(source);
        }

        @Override
        public TwoLevelBox[] newArray(int size) {
            return new TwoLevelBox[size];
        }
    };


    /**
     * Returning 0 declares that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: the Parcel constructor reads the same types in the same
        // sequence, and one mismatch would shift every value read after it.
        dest.writeInt(this.id);
        // flags is passed on so nested Parcelables see the same write context. A null goTo or
        // image is written as null and comes back as null.
        dest.writeParcelable(this.goTo, flags);
        // writeStringList with createStringArrayList, and writeTypedList with
        // createTypedArrayList, turn a null list back into null rather than an empty list.
        dest.writeStringList(this.colors);
        dest.writeTypedList(this.tags);
        dest.writeString(this.title);
        dest.writeString(this.subRefTitle);
        dest.writeInt(this.defaultShow);
        dest.writeParcelable(this.image, flags);
        dest.writeInt(this.imgType);
        dest.writeInt(this.isOff);
        dest.writeInt(this.linkType);
        dest.writeInt(this.orderLong);
        dest.writeString(this.pageName);
        dest.writeString(this.pageUrl);
        dest.writeInt(this.price);
        dest.writeInt(this.originalPrice);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.minNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeByte(this.originalMinNoEqualMax ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priceType);
        dest.writeInt(this.refId);
        dest.writeInt(this.subrefId);
        dest.writeString(this.refTitle);
        dest.writeInt(this.showColor);
        dest.writeInt(this.state);
        dest.writeString(this.subRefOptions);
        dest.writeByte(this.isBlank ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotShowColorTag ? (byte) 1 : (byte) 0);
    }

    /**
     * Protected, so only CREATOR and subclasses rebuild a box this way; its reads must mirror
     * writeToParcel field for field.
     */
    protected TwoLevelBox(Parcel in) {
        this.id = in.readInt();
        // Passing the class loader of Box.GoTo lets the nested object's class be resolved while
        // unparceling.
        this.goTo = (Box.GoTo) in.readParcelable(Box.GoTo.class.getClassLoader());
        this.colors = in.createStringArrayList();
        // Builds a new ArrayList, rebuilding each element through TwoLevelPhrase.CREATOR.
        this.tags = in.createTypedArrayList(TwoLevelPhrase.CREATOR);
        this.title = in.readString();
        this.subRefTitle = in.readString();
        this.defaultShow = in.readInt();
        this.image = (BaseImg) in.readParcelable(BaseImg.class.getClassLoader());
        this.imgType = in.readInt();
        this.isOff = in.readInt();
        this.linkType = in.readInt();
        this.orderLong = in.readInt();
        this.pageName = in.readString();
        this.pageUrl = in.readString();
        this.price = in.readInt();
        this.originalPrice = in.readInt();
        this.minNoEqualMax = in.readByte() != 0;
        this.originalMinNoEqualMax = in.readByte() != 0;
        this.priceType = in.readInt();
        this.refId = in.readInt();
        this.subrefId = in.readInt();
        this.refTitle = in.readString();
        this.showColor = in.readInt();
        this.state = in.readInt();
        this.subRefOptions = in.readString();
        this.isBlank = in.readByte() != 0;
        this.isLeft = in.readByte() != 0;
        this.isNotShowColorTag = in.readByte() != 0;
    }
}
