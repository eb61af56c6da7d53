/*
 * A Parcelable model for one box on a home shelf, with price fields, tag list and display options.
 * getPhrases turns the HomeShelfPhrase tags into Box.Phrase entries, marking type 0 as
 * highlighted. The parcel carries id, goTo, title, image, the price fields, tags and boxIndex; the
 * display fields are not written and keep their field defaults after unparceling.
 */
package com.obvono.biz.show.mainhome.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.resource.entity.Box;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class HomeShelfBox implements Parcelable {
    public static final int show_view_type_home_catalog = 5;

    public int id;
    public Box.GoTo goTo;
    public String title;
    public BaseImg image;
    public int price;
    public int originalPrice;
    public boolean minNoEqualMax;
    public boolean originalMinNoEqualMax;
    public int priceType;
    public List<HomeShelfPhrase> tags;
    // 是否显示标签
    public boolean isShowTagLayout=true;
    public int bottomMargin = 0;//定义底部距离
    private int boxIndex;
    // box样式
    public int isShowViewType;
    // empty 显示名字
    public String emptyShowName;
    // empty 显示列表条目
    public int emptyShowNum;

    public boolean isBlank = false;

    /**
     * Filled by getPhrases from tags, and returned unchanged when tags is null or empty.
     */
    public Box.Phrase[] phrases;

    public HomeShelfBox() {
    }

    public void setIsShowViewType(int isShowViewType) {
        this.isShowViewType = isShowViewType;
    }

    /**
     * The array is rebuilt on every call while tags has entries. Example: tags [{"A", 0}, {"B",
     * 1}] gives [A highlighted, B not highlighted]. With no tags the previous array, or null, is
     * returned.
     */
    public Box.Phrase[] getPhrases() {
        if (tags != null && !tags.isEmpty()) {
            int size = tags.size();
            phrases = new Box.Phrase[size];
            for (int i = 0; i < size; i++) {
                HomeShelfPhrase HomeShelfPhrase = tags.get(i);
                Box.Phrase phrase = new Box.Phrase();
                phrase.highlight = (HomeShelfPhrase.type == 0);
                phrase.phrase = HomeShelfPhrase.name;
                phrases[i] = phrase;
            }
        }
        return phrases;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because a Parcel has no
     * field names; the booleans travel as one byte each, non-zero meaning true.
     */
    protected HomeShelfBox(Parcel in) {
        id = in.readInt();
        goTo = in.readParcelable(Box.GoTo.class.getClassLoader());
        title = in.readString();
        image = in.readParcelable(BaseImg.class.getClassLoader());
        price = in.readInt();
        originalPrice = in.readInt();
        minNoEqualMax = in.readByte() != 0;
        originalMinNoEqualMax = in.readByte() != 0;
        priceType = in.readInt();
        tags = in.createTypedArrayList(HomeShelfPhrase.CREATOR);
        boxIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(goTo, flags);
        dest.writeString(title);
        dest.writeParcelable(image, flags);
        dest.writeInt(price);
        dest.writeInt(originalPrice);
        dest.writeByte((byte) (minNoEqualMax ? 1 : 0));
        dest.writeByte((byte) (originalMinNoEqualMax ? 1 : 0));
        dest.writeInt(priceType);
        // Written as a typed list so the constructor can rebuild it with HomeShelfPhrase.CREATOR.
        dest.writeTypedList(tags);
        dest.writeInt(boxIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeShelfBox> CREATOR = new Creator<HomeShelfBox>() {
        @Override
        public HomeShelfBox createFromParcel(Parcel in) {
            return new HomeShelfBox(in);
        }

        @Override
        public HomeShelfBox[] newArray(int size) {
            return new HomeShelfBox[size];
        }
    };

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPrice() {
        return price;
    }

    public boolean isMinNoEqualMax() {
        return minNoEqualMax;
    }

    public boolean isOriginalMinNoEqualMax() {
        return originalMinNoEqualMax;
    }


    /**
     * True for an empty list too; only a null list gives false.
     */
    public boolean isNotNullTag() {
        return tags != null;
    }

    public int getBoxIndex() {
        return boxIndex;
    }

    public void setBoxIndex(int boxIndex) {
        this.boxIndex = boxIndex;
    }

    /**
     * Lets a caller supply a box together with its grid layout option as one object.
     */
    public interface ShelfBoxGetter {
        HomeShelfBox getShelfBox();

        ZZGridOption getGridOption();
    }
}
