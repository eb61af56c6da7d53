/*
 * Carries the comment target reference and input options, and is Parcelable so it can be saved
 * with fragment state. Only enableOrderComment, refId, refType, showKeyboard, target and commentId
 * go into the parcel, and they are read back in that same order. isUpdateOrderPhoto and the photo
 * event are kept in memory only, so they come back as false and null after unparcelling.
 */
package com.obvono.biz.show.sendcomment;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class SendCommentParams implements Parcelable {
    /**
     * Kept in memory only, so it is false after a restore.
     */
    private boolean isUpdateOrderPhoto = false;
    public String refId;       //引用的id
    public int refType;        //引用的类型
    public boolean enableOrderComment;//是否启用订单晒图
    public boolean showKeyboard;
    public long target;
    public String commentId;
    /**
     * Kept in memory only, so it is null after a restore.
     */
    private SendCommentOrderPhotoEvent mPhotoEvent;

    public SendCommentParams() {
    }

    public SendCommentParams(String refId, int refType, String commentId) {
        this.refId = refId;
        this.refType = refType;
        this.commentId = commentId;
    }

    public void setEnableOrderComment(boolean enableOrderComment) {
        this.enableOrderComment = enableOrderComment;
    }

    public boolean isEnableOrderComment() {
        return enableOrderComment;
    }

    public boolean isUpdateOrderPhoto() {
        return isUpdateOrderPhoto;
    }

    public void setUpdateOrderPhoto(boolean updateOrderPhoto) {
        isUpdateOrderPhoto = updateOrderPhoto;
    }

    public SendCommentOrderPhotoEvent getPhotoEvent() {
        return mPhotoEvent;
    }

    public void setPhotoEvent(SendCommentOrderPhotoEvent photoEvent) {
        this.mPhotoEvent = photoEvent;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to either side
     * must be matched on the other.
     */
    protected SendCommentParams(Parcel in) {
        this.enableOrderComment = in.readByte() != 0;
        this.refId = in.readString();
        this.refType = in.readInt();
        this.showKeyboard = in.readByte() != 0;
        this.target = in.readLong();
        this.commentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.enableOrderComment ? (byte) 1 : (byte) 0);
        dest.writeString(this.refId);
        dest.writeInt(this.refType);
        dest.writeByte(showKeyboard ? (byte) 1 : (byte) 0);
        dest.writeLong(this.target);
        dest.writeString(this.commentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SendCommentParams> CREATOR = new Parcelable.Creator<SendCommentParams>() {
        @Override
        public SendCommentParams createFromParcel(Parcel source) {
            return new SendCommentParams(source);
        }

        @Override
        public SendCommentParams[] newArray(int size) {
            return new SendCommentParams[size];
        }
    };

    /**
     * Lets a list entry expose these params together with its grid option.
     */
    public interface SendCommentParamsGetter {
        SendCommentParams getSendCommentParams();

        ZZGridOption getGridOption();
    }
}
