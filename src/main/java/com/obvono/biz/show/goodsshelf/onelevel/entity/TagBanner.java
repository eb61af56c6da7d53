/*
 * Holds a banner's md5, title, url and size, plus the id and name of the first-level category it
 * sits under. The two category fields are skipped by fastjson and filled by the reformer. Only the
 * other five fields cross Parcel.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class TagBanner implements Parcelable {
    
    public String md5;
    public String title;
    public String url;
    public int height;
    public int width;

    public float getImgScale() {
        // Width over height, so 750 by 300 gives 2.5. A zero or negative side falls back to 1.0,
        // which also avoids dividing by zero.
        if (this.width > 0 && this.height > 0) {
            return (float) this.width / (float) this.height;
        } else {
            return 1.0f;
        }
    }

    // 所属一级分类信息
    @JSONField(deserialize = false)
    public String oneLevelTagId;
    @JSONField(deserialize = false)
    public String oneLevelTagName;

    /**
     * Implemented by OneLevelTagWrapper.
     */
    public interface TagBannerGetter {
        ZZGridOption getGridOption();
        TagBanner getTagBanner();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads. oneLevelTagId and oneLevelTagName are not
        // written, so a parcelled copy comes back with them null.
        dest.writeString(this.md5);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
    }

    public TagBanner() {
    }

    protected TagBanner(Parcel in) {
        this.md5 = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
    }

    public static final Creator<TagBanner> CREATOR = new Creator<TagBanner>() {
        @Override
        public TagBanner createFromParcel(Parcel source) {
            return new TagBanner(source);
        }

        @Override
        public TagBanner[] newArray(int size) {
            return new TagBanner[size];
        }
    };
}
