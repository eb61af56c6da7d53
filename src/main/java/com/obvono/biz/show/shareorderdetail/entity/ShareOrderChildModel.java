/*
 * Holds one shared order's content, read from JSON and carried between Android components as a
 * Parcelable. initFields reorders images so that those matching cover come first, and copies the
 * nested item's title into itemTitle. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, so any added field must go into both at the same position.
 */
package com.obvono.biz.show.shareorderdetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.List;

public class ShareOrderChildModel implements Parcelable {

    public HomeCommentCacheModel mCommentCacheModel;

    public interface ShareOrderCenterContentModelGetter {
        ShareOrderChildModel getShareOrderCenterContentModel();

        ZZGridOption getGridOption();
    }

    /**
     * Mapped from the JSON key id, not showId.
     */
    @JSONField(name = "id")
    public int showId;

    public String avatar;
    public String userName;
    public String simpleAddress;

    public String simpleAddress4Show;
    public String userComment;
    public String itemActivityType;
    public String cover;
    public List<BaseImg> images;
    public ShareContentWrapper share;
    public ShareOrderItem item;
    public String oneLevelTagName;
    public String twoLevelTagName;
    public int itemId;
    public String itemTitle;
    public String seed;
    public boolean isRecommend;

    /**
     * Skipped when reading JSON, so it starts false on a JSON-built object, but it does travel
     * through the Parcel.
     */
    @JSONField(deserialize = false)
    public boolean isPreLoading;
    /**
     * Filled from the JSON key same.
     */
    @JSONField(name = "same")
    public List<HomeComment> commentList;

    /**
     * Moves each image whose md5 equals cover to the front and keeps the other images in order.
     * With images [A, B, C] and C matching, index 2 is removed and reinserted at 0, giving [C, A,
     * B]. Moving a match forward shifts only earlier elements, so the next index still holds an
     * unvisited image. Index 0 is skipped because it is already first, null entries are skipped,
     * and a blank md5 never matches, even when cover is blank.
     */
    public void initFields() {
        if (CollectionsUtil.isNotEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                BaseImg img = images.get(i);
                if (img != null && i > 0) {
                    String md5 = img.md5;
                    if (StringUtils.isNotBlank(md5) && md5.equals(cover)) {
                        images.remove(img);
                        images.add(0, img);
                    }
                }
            }
        }
        // Without an item, itemTitle keeps whatever value it already had.
        if (this.item != null) {
            this.itemTitle = this.item.title;
        }
    }

/// Parcelable ╃ ╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃╃

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; booleans go out as one byte
        // each.
        dest.writeInt(this.showId);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        dest.writeString(this.simpleAddress);
        dest.writeString(this.simpleAddress4Show);
        dest.writeString(this.userComment);
        dest.writeString(this.itemActivityType);
        dest.writeString(this.cover);
        dest.writeParcelable(this.mCommentCacheModel, flags);
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.oneLevelTagName);
        dest.writeString(this.twoLevelTagName);
        dest.writeInt(this.itemId);
        dest.writeString(this.itemTitle);
        dest.writeString(this.seed);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreLoading ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.commentList);
    }

    public ShareOrderChildModel() {
    }

    protected ShareOrderChildModel(Parcel in) {
        this.showId = in.readInt();
        this.avatar = in.readString();
        this.userName = in.readString();
        this.simpleAddress = in.readString();
        this.simpleAddress4Show = in.readString();
        this.userComment = in.readString();
        this.itemActivityType = in.readString();
        this.cover = in.readString();
        // Each nested Parcelable is read with its own class's loader.
        this.mCommentCacheModel = in.readParcelable(HomeCommentCacheModel.class.getClassLoader());
        // A null list written by writeTypedList comes back as null, not as an empty list.
        this.images = in.createTypedArrayList(BaseImg.CREATOR);
        this.share = in.readParcelable(ShareContentWrapper.class.getClassLoader());
        this.item = in.readParcelable(ShareOrderItem.class.getClassLoader());
        this.oneLevelTagName = in.readString();
        this.twoLevelTagName = in.readString();
        this.itemId = in.readInt();
        this.itemTitle = in.readString();
        this.seed = in.readString();
        this.isRecommend = in.readByte() != 0;
        this.isPreLoading = in.readByte() != 0;
        this.commentList = in.createTypedArrayList(HomeComment.CREATOR);
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShareOrderChildModel> CREATOR = new Creator<ShareOrderChildModel>() {
        @Override
        public ShareOrderChildModel createFromParcel(Parcel source) {
            return new ShareOrderChildModel(source);
        }

        @Override
        public ShareOrderChildModel[] newArray(int size) {
            return new ShareOrderChildModel[size];
        }
    };

/// Parcelable ╁ ╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁╁
}
