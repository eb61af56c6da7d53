/*
 * Holds one comment or reply record together with its nested content, reference and image objects.
 * initFields normalizes a loaded record, and createCommentWrapper picks the grid row layout from
 * which parts are present. Comment and each nested type parcel themselves by writing and reading
 * their fields in one fixed order.
 */
package com.obvono.biz.show.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.obvono.biz.show.R;
import com.obvono.biz.show.detail.entity.CommentCount;
import com.obvono.lib.sdk.image.ImageUrlUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

import java.util.List;

/**
 * 评论
 */
@android.support.annotation.Keep
public class Comment implements Parcelable {

  public boolean            canReply;
  public boolean            comment;
  public String             content;
  public ContentObj         contentObj;
  public String             id;
  public String             commentId;
  public List<ItemCommentImg> itemCommentImgs;
  public String             reply;
  public String             replyId;
  public boolean            selected;
  public boolean            shaidan;
  public String             type;
  public String             userImg;
  public String             userName;
  public String             displayName;
  /**
   * Not parcelled; it stays null until initFields sets it to 0.
   */
  public Long               ctime;
  /**
   * Both flags start true. The parcel constructor sets them to true rather than reading them,
   * because writeToParcel does not write them.
   */
  public boolean            isReplyOrClose  = true;
  public boolean            showBorder      = true;

  /**
   * refId, refType and replyObj are not parcelled, so they are lost across a parcel round trip.
   */
  public String refId;
  public String refType;
  public Comment replyObj;

  public void isReplyOrCloseToggle() {
    isReplyOrClose = !isReplyOrClose;
  }

  public void setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
  }

  /**
   * Sets the row layout on wrapper.option, and every branch uses span size 1. If a replyObj is
   * present, the Q&A layout is chosen. Otherwise, a contentObj with a ref selects a reply layout.
   * In both remaining cases, a non-empty image list selects the image variant. Example: with no
   * replyObj, contentObj.ref set and an empty itemCommentImgs, the layout is
   * biz_show_item_comment_text_reply.
   */
  public static void createCommentWrapper(@NonNull ZZGridEntity wrapper, @NonNull Comment comment) {

    if (null != comment && null != comment.replyObj) {
      wrapper.option
          .setItemLayoutId(R.layout.biz_show_item_comment_text_qa)
          .setSpanSize(1);
    } else {
      // A null image list and an empty one both lead to the text-only layout.
      if (comment.contentObj == null || comment.contentObj.ref == null) {
        if (comment.itemCommentImgs == null) {
          wrapper.option
              .setItemLayoutId(R.layout.biz_show_item_comment_text)
              .setSpanSize(1);
        } else {
          wrapper.option
              .setItemLayoutId(comment.itemCommentImgs.isEmpty() ? R.layout.biz_show_item_comment_text : R.layout.biz_show_item_comment_text_img)
              .setSpanSize(1);
        }
      } else {
        if (comment.itemCommentImgs == null) {
          wrapper.option
              .setItemLayoutId(R.layout.biz_show_item_comment_text_reply)
              .setSpanSize(1);
        } else {
          wrapper.option
              .setItemLayoutId(comment.itemCommentImgs.isEmpty() ? R.layout.biz_show_item_comment_text_reply : R.layout.biz_show_item_comment_text_img_reply)
              .setSpanSize(1);
        }
      }
    }
  }

  /**
   * 初始化字段
   */
  public void initFields() {
    // id falls back to commentId, and userName falls back to displayName only when displayName is
    // non-null.
    if (this.id == null) {
      this.id = this.commentId;
    }
    if (this.userName == null && this.displayName != null) {
      this.userName = this.displayName;
    }
    // Only URLs that contain the fixed host prefix go through formatImageUrl; any other URL is
    // kept as it is.
    if (this.userImg != null && this.userImg.contains("http://img.store.example/")) {
      this.userImg = ImageUrlUtils.formatImageUrl(this.userImg);
    }
    // A null ctime becomes 0, so that later unboxing does not fail.
    if (ctime == null) {
      ctime = 0L;
    }
  }

  /**
   * Shaidan comments match select type 6 and the others match type 3. For example, shaidan true
   * with type 3 gives false. commentCount must be non-null.
   */
  public boolean canUpdate(CommentCount commentCount) {
    return (shaidan && commentCount.getSelectType() == 6) || (!shaidan && commentCount.getSelectType() == 3);
  }

  /**
   * The presence of ref here is what drives the choice of a reply layout in createCommentWrapper.
   */
  @Keep
  public static class ContentObj implements Parcelable {

    public String content;
    public String reNick;
    public Ref    ref;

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

    public ContentObj() {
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
     * Carries only the content string of the referenced comment.
     */
    @android.support.annotation.Keep
    public static class Ref implements Parcelable {
      public String content;

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
      }

      public Ref() {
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
   * Metadata for one attached image. The four fields are parcelled in the order md5, width,
   * height, userName.
   */
  @android.support.annotation.Keep
  public static class ItemCommentImg implements Parcelable {

    public String md5;
    public int    width;
    public int    height;
    public String userName;

    @Override
    public int describeContents() {
      return 0;
    }

    public void initFields() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.md5);
      dest.writeInt(this.width);
      dest.writeInt(this.height);
      dest.writeString(this.userName);
    }

    public ItemCommentImg() {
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
  }

  public Comment() {
    this.isReplyOrClose = true;
  }

  /**
   * Reads the fields in exactly the order that writeToParcel writes them. Any new field must be
   * added at the same position in both methods, or every later read shifts.
   */
  protected Comment(Parcel in) {
    this.isReplyOrClose = true;
    this.showBorder = true;
    // Booleans travel as single bytes, and any non-zero byte reads as true.
    this.canReply = in.readByte() != 0;
    this.comment = in.readByte() != 0;
    this.content = in.readString();
    this.contentObj = in.readParcelable(ContentObj.class.getClassLoader());
    this.id = in.readString();
    this.commentId = in.readString();
    // Pairs with writeTypedList, so a null list comes back as null.
    this.itemCommentImgs = in.createTypedArrayList(Comment.ItemCommentImg.CREATOR);
    this.reply = in.readString();
    this.replyId = in.readString();
    this.selected = in.readByte() != 0;
    this.shaidan = in.readByte() != 0;
    this.type = in.readString();
    this.userImg = in.readString();
    this.userName = in.readString();
    this.displayName = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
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
   * Lets list items expose the Comment they hold.
   */
  public interface CommentProvider {
    Comment getComment();
  }
}
