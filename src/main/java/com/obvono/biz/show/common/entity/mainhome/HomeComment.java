/*
 * HomeComment extends BaseImg with a user comment entry: author name and avatar, address text,
 * cover, ids, item title, an image list and an imageType code. It also keeps view-side fields
 * (locRect, zoomWidth, oneLevelTagName, isLeft, boxIndex) that fastjson does not fill.
 * writeToParcel lets BaseImg write first and then appends its own fields. The Parcel constructor
 * reads them in that same order after super(in). HomeCommentGetter adds an isHomeComment flag
 * beside the grid option.
 */
package com.obvono.biz.show.common.entity.mainhome;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;

public class HomeComment extends BaseImg implements Parcelable{
    public class ImageType {
        public static final int HOME_TAB_SHOW = 10025;
        public static final int SHOW_DETAIL = 10024;
        // topic
        public static final int TOPIC_SHOW = 10023;
    }
    public String userName;
    public String avatar;
    public String simpleAddress;
    public String simpleAddress4Show;
    public String cover;
    public int id;
    public String userComment;
    public String seed;
    public String itemTitle;
    public int imageWidth;
    public int itemId;
    /**
     * Starts as SHOW_DETAIL (10024) until JSON or a Parcel overwrites it.
     */
    public int imageType = ImageType.SHOW_DETAIL;
    public ArrayList<BaseImg> images;

    @JSONField(deserialize = false)
    public Rect locRect;
    @JSONField(deserialize = false)
    public int zoomWidth;
    @JSONField(deserialize = false)
    public String oneLevelTagName;
    @JSONField(deserialize = false)
    public boolean isLeft;

    @JSONField(deserialize = false)
    public int boxIndex;

    public void setBoxIndex(int boxIndex) {
        this.boxIndex = boxIndex;
    }

    public int getBoxIndex() {
        return boxIndex;
    }

    /**
     * Returns 0 for both a null list and an empty one, so callers cannot tell the two apart.
     */
    public int getSize() {
        return images != null ? images.size() : 0;
    }

    /**
     * Returns the first entry of images, or null when CollectionsUtil.isNotEmpty rejects the list.
     */
    public BaseImg getTopCommentImg() {
        return CollectionsUtil.isNotEmpty(images) ? images.get(0) : null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, so the Parcel constructor must call super(in) before reading
        // anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeString(this.simpleAddress);
        dest.writeString(this.simpleAddress4Show);
        dest.writeString(this.cover);
        dest.writeString(this.userComment);
        dest.writeString(this.seed);
        dest.writeString(this.itemTitle);
        dest.writeInt(this.id);
        dest.writeInt(this.imageWidth);
        // writeParcelable also records the class, which is why the reader passes Rect's class
        // loader.
        dest.writeParcelable(this.locRect, flags);
        dest.writeInt(this.zoomWidth);
        dest.writeString(this.oneLevelTagName);
        // writeTypedList writes the size and then each BaseImg, and createTypedArrayList rebuilds
        // the list with BaseImg.CREATOR; a null list is written as -1 and read back as null.
        dest.writeTypedList(this.images);
        dest.writeInt(this.imageType);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemId);
        dest.writeInt(this.boxIndex);
    }

    public HomeComment() {
    }

    protected HomeComment(Parcel in) {
        super(in);
        this.userName = in.readString();
        this.avatar = in.readString();
        this.simpleAddress = in.readString();
        this.simpleAddress4Show = in.readString();
        this.cover = in.readString();
        this.userComment = in.readString();
        this.seed = in.readString();
        this.itemTitle = in.readString();
        this.id = in.readInt();
        this.imageWidth = in.readInt();
        this.locRect = in.readParcelable(Rect.class.getClassLoader());
        this.zoomWidth = in.readInt();
        this.oneLevelTagName = in.readString();
        this.images = in.createTypedArrayList(BaseImg.CREATOR);
        this.imageType = in.readInt();
        this.isLeft = in.readByte() != 0;
        this.itemId = in.readInt();
        this.boxIndex = in.readInt();
    }

    public static final Parcelable.Creator<HomeComment> CREATOR = new Parcelable.Creator<HomeComment>() {
        @Override
        public HomeComment createFromParcel(Parcel source) {
            return new HomeComment(source);
        }

        @Override
        public HomeComment[] newArray(int size) {
            return new HomeComment[size];
        }
    };

    /**
     * —————————————————————————
     * getter
     * —————————————————————————
     */
    public interface HomeCommentGetter {
        HomeComment getHomeComment();

        ZZGridOption getGridOption();

        boolean isHomeComment();
    }
}
