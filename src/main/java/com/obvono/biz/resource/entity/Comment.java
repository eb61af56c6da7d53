/*
 * Models a comment or reply parsed from JSON and passed between Android components as a Parcel,
 * with nested image, content and quoted-reference objects. After deserialization, initFields fills
 * fallbacks for id, userName and ctime, and refreshes hideCommentTime from GlobConfig. Fields
 * marked deserialize = false, such as locationRect, shortItemCommentImgs and hideCommentTime, are
 * set only in code. Each Parcelable pairs a writeToParcel with a Parcel constructor that reads the
 * same fields in the same order, and only the fields written there survive a round trip.
 */
package com.obvono.biz.resource.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class Comment implements Parcelable, ZZEntityInitializer {

    //更多的类型
    public static class MoreType {
        public static final int MORE_SHOW = 1001;
        public static final int MORE_CLICK_DIS = 1002;
        public static final int MORE_LINES = 1003;
    }

    /**
     * Boxed, so a missing value stays null until initFields replaces it with 0.
     */
    public Long ctime;
    public String reply;
    public String replyId;
    public String refId;
    public String refType;
    public String commentId;
    public String content;
    public boolean comment;
    public Comment replyObj;
    public boolean selected;


    public ContentObj contentObj;

    public String id;
    public boolean canReply;
    public List<ItemCommentImg> itemCommentImgs;
    @JSONField(deserialize = false)
    public List<ItemCommentImg> shortItemCommentImgs;

    public String type;
    public boolean shaidan;
    public String optionTitle;
    public String userImg;
    public String userName;
    public String displayName;
    /**
     * 用来配置评论更多的几种模式
     *
     * @see MoreType
     */
    public int moreType;
    /**
     * Not read from JSON, so both constructors allocate an empty Rect to keep it non-null.
     */
    @JSONField(deserialize = false)
    public Rect locationRect;
    /**
     * Neither flag is parcelled, so the Parcel constructor reapplies these true defaults.
     */
    public boolean isReplyOrClose = true;
    public boolean showBorder = true;
    @JSONField(deserialize = false)
    public boolean hideCommentTime;

    public Comment() {
        this.locationRect = new Rect();
    }

    /**
     * Fills gaps left by the JSON: id falls back to commentId, userName to displayName only when
     * displayName is present, and ctime to 0. hideCommentTime is reread from GlobConfig on every
     * call. shortItemCommentImgs then points at the same list object as itemCommentImgs, and is
     * left untouched when that list is null or empty.
     */
    @Override
    public void initFields() {
        if (id == null) {
            this.id = commentId;
        }
        if (userName == null && displayName != null) {
            this.userName = displayName;
        }
        if (ctime == null) {
            this.ctime = 0L;
        }

        hideCommentTime = GlobConfig.getHideCommentTime();
        if (itemCommentImgs != null && itemCommentImgs.size() > 0) {
            shortItemCommentImgs = itemCommentImgs;
            LogUtils.d("img size: " + shortItemCommentImgs.size());
        }
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Fields that writeToParcel does not write, such as ctime, refId, refType, replyObj, moreType
     * and optionTitle, come back as defaults; ctime, for example, is null until initFields runs.
     */
    protected Comment(Parcel in) {
        isReplyOrClose = true;
        showBorder = true;
        this.locationRect = new Rect();
        this.canReply = in.readByte() != 0;
        this.comment = in.readByte() != 0;
        this.content = in.readString();
        // Needs the nested class loader because writeParcelable records the concrete class name; a
        // null contentObj reads back as null.
        this.contentObj = in.readParcelable(ContentObj.class.getClassLoader());
        this.id = in.readString();
        this.commentId = in.readString();
        // Rebuilt with ItemCommentImg.CREATOR; a null list written by writeTypedList reads back as
        // null, not as an empty list.
        this.itemCommentImgs = in.createTypedArrayList(ItemCommentImg.CREATOR);
        this.reply = in.readString();
        this.replyId = in.readString();
        this.selected = in.readByte() != 0;
        this.shaidan = in.readByte() != 0;
        this.type = in.readString();
        this.userImg = in.readString();
        this.userName = in.readString();
        this.displayName = in.readString();
    }

    /**
     * Flips the flag; because it starts true, the first call makes it false.
     */
    public void isReplyOrCloseToggle() {
        this.isReplyOrClose = !this.isReplyOrClose;
    }

    public void setShowBorder(boolean visible) {
        this.showBorder = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with Comment(Parcel): adding or moving a field needs the same
        // change there.
        dest.writeByte(this.canReply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.comment ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeParcelable(this.contentObj, flags);
        dest.writeString(this.id);
        dest.writeString(this.commentId);
        dest.writeTypedList(this.itemCommentImgs);
        dest.writeString(this.reply);
        dest.writeString(this.replyId);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shaidan ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.userImg);
        dest.writeString(this.userName);
        dest.writeString(this.displayName);
    }

    /**
     * One image attached to a comment. md5, size and userName are parcelled, while id, thumRect
     * and scaleImg are not, so after a Parcel round trip those three are null.
     */
    public static class ItemCommentImg implements Parcelable, ZZEntityInitializer {
        public String md5;//	String	图片md5
        public String id;
        public int width;//	Number	图片宽度
        public int height;//	Number	图片高度
        public String userName;


        /**
         * Empty body: no fields are derived after deserialization.
         */
        @Override
        public void initFields() {

        }

        public ItemCommentImg() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.md5);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.userName);
        }

        protected ItemCommentImg(Parcel in) {
            this.md5 = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.userName = in.readString();
        }

        public static final Creator<ItemCommentImg> CREATOR = new Creator<ItemCommentImg>() {
            @Override
            public ItemCommentImg createFromParcel(Parcel source) {
                return new ItemCommentImg(source);
            }

            @Override
            public ItemCommentImg[] newArray(int size) {
                return new ItemCommentImg[size];
            }
        };

        /**
         * View-side data set only in code; setThumBounds stores the caller's Rect object itself
         * rather than a copy.
         */
        @JSONField(deserialize = false)
        public Rect thumRect;
        @JSONField(deserialize = false)
        public BaseImg scaleImg;

        public void setThumBounds(Rect bounds) {
            this.thumRect = bounds;
        }
    }


    /**
     * Structured comment body holding the text, the nickname being replied to and an optional
     * quoted Ref, all parcelled in the order read back below.
     */
    public static class ContentObj implements Parcelable {
        public String content;//评论内容
        public String reNick;//string	回复评论的昵称(评论是对谁回复的)
        public Ref ref;//评论引用关联字段

        public ContentObj() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.reNick);
            dest.writeParcelable(this.ref, flags);
        }

        protected ContentObj(Parcel in) {
            this.content = in.readString();
            this.reNick = in.readString();
            this.ref = in.readParcelable(Ref.class.getClassLoader());
        }

        public static final Creator<ContentObj> CREATOR = new Creator<ContentObj>() {
            @Override
            public ContentObj createFromParcel(Parcel source) {
                return new ContentObj(source);
            }

            @Override
            public ContentObj[] newArray(int size) {
                return new ContentObj[size];
            }
        };

        /**
         * Quoted text of the referenced reply, parcelled as a single string.
         */
        public static class Ref implements Parcelable {
            public String content;//回复内容

            public Ref() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.content);
            }

            protected Ref(Parcel in) {
                this.content = in.readString();
            }

            public static final Creator<Ref> CREATOR = new Creator<Ref>() {
                @Override
                public Ref createFromParcel(Parcel source) {
                    return new Ref(source);
                }

                @Override
                public Ref[] newArray(int size) {
                    return new Ref[size];
                }
            };
        }
    }

    /**
     * Lets an item expose its Comment together with a ZZGridOption.
     */
    public interface CommentGetter {
        Comment getComment();
        ZZGridOption getGridOption();
    }
}
