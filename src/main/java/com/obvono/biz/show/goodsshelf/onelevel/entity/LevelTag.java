/*
 * Holds one shelf category node, used both for first-level tags and for the second-level children
 * in twoLevelTags. Fields arrive from fastjson in an older shape or a newer one that initNewData
 * copies onto the older fields, while fields marked deserialize=false carry page state such as
 * selection, parent id and animation. clone gives a copy whose child list can change without
 * touching the original, and createFilterSecondData builds on it to mark the selected child. Every
 * field crosses Parcel in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.obvono.biz.show.goodsshelf.onelevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;

/**
 * 商品分类的实体
 */
public class LevelTag implements ZZEntityInitializer, Parcelable, Cloneable {

    public BaseImg image;
    public String tagId;                  // 标记id
    public String showName;               // 名称
    public boolean newIcon;               // 是否显示new标识
    public String iconNormal;             // 默认的标识
    public String iconSelected;            // 选中之后标识
    public ArrayList<LevelTag> children;        // 二级标签
    /**
     * The list the page reads; after initNewData it is the same list object as children, so a
     * change to one shows in the other.
     */
    public ArrayList<LevelTag> twoLevelTags;        // 二级标签
    public String relationNewBoxIds;      // 关联new标识ids
    public String iconMobile;             // 图片标识
    public boolean isLeft;                // 是否左侧分类标签。新的货架在用这个逻辑
    public boolean showFindMore;          // 主要是左侧的标签在使用   是否显示查看更多分类
    public boolean showTotal;             // 是否显示全部综合
    public int iconHeight;          // 宽高
    public int iconWidth;
    public String icon; // mobile上的text标识
    public int imgType; // 0是竖版图，1是长版图

    @Override
    public void initFields() {
    }

    /** Whether this tag has second-level tags, each of which gets its own page. */
    public boolean hasChildTag() {
        return twoLevelTags != null && !twoLevelTags.isEmpty();
    }

    /**
     * Any imgType other than 0 counts as not narrow.
     */
    public boolean isNarrowImg() {
        return imgType == 0;
    }

    /**
     * Implemented by OneLevelTagWrapper so grid code can reach both the tag and its grid option.
     */
    public interface LevelTagGetter {
        LevelTag getLevelTag();

        ZZGridOption getGridOption();
    }

    // 二级分类的包裹box数量
    public int boxesCount;
    // 二级分类的图文广告
    public String tagBannerUrl;
    // 新数据结构字段
    public BaseImg img;
    /**
     * Newer-shape fields; initNewData copies id, name and children onto tagId, showName and
     * twoLevelTags.
     */
    public int id;
    public String name;
    public int state;
    public int orderLong;
    public int parentId;
    public int detailId;

    // 页面逻辑使用字段
    @JSONField(deserialize = false)
    public boolean selected;
    /**
     * Excluded from JSON parsing; the reformer fills it from the parent's tagId.
     */
    @JSONField(deserialize = false)
    public String oneLevelTagId;

    @JSONField(deserialize = false)
    public int animType; // 动画类型，见 AnimType

    public ArrayList<TagBanner> banners;

    public LevelTag() {
        // The Parcel constructor does not run this and reads animType from the parcel instead.
        animType = AnimType.NONE;
    }

    /**
     * 新的数据变形字段
     */
    public void initNewData() {
        // For id 12 and name "Shoes", tagId becomes "12" and showName "Shoes". twoLevelTags takes
        // the children list itself, not a copy, and img and iconMobile change only when image is
        // set.
        showName = name;
        tagId = String.valueOf(id);
        twoLevelTags = children;
        if (image != null) {
            this.img = image;
            iconMobile = img.md5;
        }
    }

    /**
     * Values stored in animType and parcelled as a plain int.
     */
    public static class AnimType {
        public static final int NONE = 0;
        public static final int HIDE = 1;
        public static final int SHOW = 2;
    }


    @Override
    public LevelTag clone() {
        // super.clone copies every field by reference; what makes the copy independent is
        // cloneTwoLevelTags, which gives it its own list of cloned children. children, banners,
        // img and image stay shared with the original. Because LevelTag implements Cloneable,
        // super.clone does not throw here, so the null result is not reached.
        LevelTag tagClone = null;
        try {
            tagClone = (LevelTag) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (tagClone != null) {
            tagClone.tagId = this.tagId;
            tagClone.showName = this.showName;
            tagClone.newIcon = this.newIcon;
            tagClone.iconNormal = this.iconNormal;
            tagClone.iconSelected = this.iconSelected;
            cloneTwoLevelTags(tagClone);
            tagClone.relationNewBoxIds = this.relationNewBoxIds;
            tagClone.iconHeight = this.iconHeight;
            tagClone.iconWidth = this.iconWidth;
            tagClone.icon = this.icon;
            tagClone.selected = this.selected;
            tagClone.oneLevelTagId = this.oneLevelTagId;
        }
        return tagClone;
    }

    /**
     * 过滤显示二级标签
     *
     * @param selectedTagId 二级标签id
     */
    public LevelTag createFilterSecondData(String selectedTagId, boolean oneLevelTagIsSelected) {
        // Works on a clone so the caller's tag and children keep their flags. If showTotal is set
        // and children exist, an "all" child goes first, and the loop then sets selected on each
        // child whose tagId equals selectedTagId and clears the rest, the inserted one included.
        // Example: children A("1") and B("2") with showTotal and id "2" give All false, A false, B
        // true, while id "9" gives All true through the fallback. An empty list makes size -1, so
        // nothing is marked.
        LevelTag tagResult = null;

        tagResult = this.clone();
        ArrayList<LevelTag> twoLevelTagsResult = tagResult.twoLevelTags;

        // 添加一个全部分类项目
        if (twoLevelTagsResult != null) {
            if (tagResult.showTotal) {
                // 显示全部分类。
                if (CollectionsUtil.isNotEmpty(twoLevelTagsResult)) {

                    twoLevelTagsResult.add(0, LevelTag.createAllLevelTag(oneLevelTagIsSelected));
                }
            }

            int size = twoLevelTagsResult.size() - 1;
            LogUtils.d("size: " + (size + 1));
            int findCount = 0;
            for (int i = 0; i <= size; i++) {
                LevelTag item = CollectionsUtil.getItem(twoLevelTagsResult, i);
                if (item != null) {
                    if (selectedTagId != null && selectedTagId.equals(item.tagId)) {
                        item.selected = true;
                        findCount++;
                    } else {
                        item.selected = false;
                    }
                }
                // Checked inside the loop at the last index so the fallback to child 0 runs once,
                // after every child has been compared.
                if (findCount == 0 && i == size) {
                    LevelTag item1 = CollectionsUtil.getItem(twoLevelTagsResult, 0);
                    if (item1 != null) {
                        item1.selected = true;
                    }
                    LogUtils.d("没有适配的index");
                }
            }
        }
        return tagResult;
    }

    // 创建“全部”二级标签
    public static LevelTag createAllLevelTag(boolean selected) {
        // The label comes from the string resource via ProxyFactory's context. tagId is TAGID_ALL,
        // the value selection compares against.
        LevelTag levelTag = new LevelTag();
        levelTag.showName = ProxyFactory.getContext().getString(R.string.biz_show_twoleveltag_all);
        levelTag.tagId = TAGID_ALL;
        levelTag.selected = selected;
        return levelTag;
    }

    // “全部”标签的id
    public static final String TAGID_ALL = "-1";

    /**
     * Clones each non-null child recursively, so grandchildren are copied too; null entries are
     * dropped, and a null source list leaves the copy's list null.
     */
    private void cloneTwoLevelTags(LevelTag tagClone) {
        if (tagClone != null) {
            if (this.twoLevelTags != null) {
                ArrayList<LevelTag> twoLevelTemps = new ArrayList<>(this.twoLevelTags.size());
                for (LevelTag item : this.twoLevelTags) {
                    if (item != null) {
                        twoLevelTemps.add(item.clone());
                    }
                }
                tagClone.twoLevelTags = twoLevelTemps;
            }
        }
    }


    // 移除最后一项（“其他”）
    public void removeLastOther() {
        try {
            // Removes in place, so when initNewData has run, children loses its last entry too; a
            // null or empty list does nothing.
            ArrayList<LevelTag> twoTags = this.twoLevelTags;
            if (CollectionsUtil.isNotEmpty(twoTags)) {
                int lastIndex = twoTags.size() - 1;
                if (lastIndex >= 0) {
                    twoTags.remove(lastIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field. Booleans go as a byte of 1 or
        // 0, and lists use writeTypedList so LevelTag.CREATOR and TagBanner.CREATOR can rebuild
        // them.
        dest.writeString(this.tagId);
        dest.writeString(this.showName);
        dest.writeByte(this.newIcon ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconNormal);
        dest.writeString(this.iconSelected);
        dest.writeTypedList(this.twoLevelTags);
        dest.writeString(this.relationNewBoxIds);
        dest.writeString(this.iconMobile);
        dest.writeInt(this.iconHeight);
        dest.writeInt(this.iconWidth);
        dest.writeString(this.icon);
        dest.writeInt(this.boxesCount);
        dest.writeString(this.tagBannerUrl);
        dest.writeByte(this.showTotal ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.img, flags);
        dest.writeByte(this.showFindMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeInt(this.orderLong);
        dest.writeTypedList(this.children);
        dest.writeInt(this.parentId);
        dest.writeInt(this.detailId);
        dest.writeParcelable(this.image, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.oneLevelTagId);
        dest.writeInt(this.animType);
        dest.writeTypedList(this.banners);
        dest.writeInt(this.imgType);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
    }

    protected LevelTag(Parcel in) {
        // Reads in the order writeToParcel wrote. twoLevelTags and children come back as two
        // separate lists even when they were one object before.
        this.tagId = in.readString();
        this.showName = in.readString();
        this.newIcon = in.readByte() != 0;
        this.iconNormal = in.readString();
        this.iconSelected = in.readString();
        this.twoLevelTags = in.createTypedArrayList(LevelTag.CREATOR);
        this.relationNewBoxIds = in.readString();
        this.iconMobile = in.readString();
        this.iconHeight = in.readInt();
        this.iconWidth = in.readInt();
        this.icon = in.readString();
        this.boxesCount = in.readInt();
        this.tagBannerUrl = in.readString();
        this.showTotal = in.readByte() != 0;
        this.img = in.readParcelable(BaseImg.class.getClassLoader());
        this.showFindMore = in.readByte() != 0;
        this.id = in.readInt();
        this.name = in.readString();
        this.state = in.readInt();
        this.orderLong = in.readInt();
        this.children = in.createTypedArrayList(LevelTag.CREATOR);
        this.parentId = in.readInt();
        this.detailId = in.readInt();
        this.image = in.readParcelable(BaseImg.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.oneLevelTagId = in.readString();
        this.animType = in.readInt();
        this.banners = in.createTypedArrayList(TagBanner.CREATOR);
        this.imgType = in.readInt();
        this.isLeft = in.readByte() != 0;
    }

    public static final Creator<LevelTag> CREATOR = new Creator<LevelTag>() {
        @Override
        public LevelTag createFromParcel(Parcel source) {
            return new LevelTag(source);
        }

        @Override
        public LevelTag[] newArray(int size) {
            return new LevelTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
